package com.lanbefen.balanceRequest.balanceRequest;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that the menus open; its content is not part of this program yet.
 */
public class BalanceRequestActivity extends AppCompatActivity {
}
