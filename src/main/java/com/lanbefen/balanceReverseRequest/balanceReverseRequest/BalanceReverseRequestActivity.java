package com.lanbefen.balanceReverseRequest.balanceReverseRequest;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that the menus open; its content is not part of this program yet.
 */
public class BalanceReverseRequestActivity extends AppCompatActivity {
}
