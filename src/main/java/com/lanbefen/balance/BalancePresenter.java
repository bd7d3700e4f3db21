/*
 * Starts a wallet load that returns nothing; the caller waits for the callback.
 */
package com.lanbefen.balance;

/**
 * Loads the user's wallets; the result comes back through ActivityCallbacks.
 */
public interface BalancePresenter {

    void loadBalance();
}
