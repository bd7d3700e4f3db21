/*
 * Is handed the decoded wallet list after a successful balance load; MainActivity implements it.
 */
package com.lanbefen.balance;

import com.lanbefen.model.BalanceInfo;

import java.util.ArrayList;

/**
 * Receives the wallets a BalancePresenter loaded.
 */
public interface ActivityCallbacks {

    void onBalanceLoaded(ArrayList<BalanceInfo> balances);
}
