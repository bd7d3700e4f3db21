/*
 * Gson fills the bank name and IFSC from the BankName and IFSCCode keys. toString returns the name
 * as it is, so an item without a name gives null.
 */
package com.lanbefen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A bank the backend knows, with the IFSC to suggest for it.
 */
public class BankItem {

    @Expose
    @SerializedName("BankName")
    private String bankName;

    @Expose
    @SerializedName("IFSCCode")
    private String ifsc;

    public String getBankName() {
        return bankName;
    }

    public String getIfsc() {
        return ifsc;
    }

    /**
     * The suggestion list filters and shows items by this text.
     */
    @Override
    public String toString() {
        return bankName;
    }
}
