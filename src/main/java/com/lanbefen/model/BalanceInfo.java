/*
 * Gson maps the Balance and DMRBalance keys to the two Double fields. A missing key leaves its
 * field null, and the getters return that null.
 */
package com.lanbefen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's two wallets: main (recharge) and money transfer (DMR).
 */
public class BalanceInfo {

    @Expose
    @SerializedName("Balance")
    private Double balance;

    @Expose
    @SerializedName("DMRBalance")
    private Double dmrBalance;

    public Double getBalance() {
        return balance;
    }

    public Double getDmrBalance() {
        return dmrBalance;
    }
}
