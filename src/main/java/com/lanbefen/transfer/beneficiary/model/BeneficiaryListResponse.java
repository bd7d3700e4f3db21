/*
 * Gson fills this reply's status and result and parses each element of Beneficiaries into a
 * BeneficiaryItem.
 */
package com.lanbefen.transfer.beneficiary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Sender lookup reply: its status and the sender's beneficiaries.
 */
public class BeneficiaryListResponse {

    /**
     * Read from "Status", "status" or "STATUS"; if more than one of them appears, Gson keeps the
     * last one it reads.
     */
    @Expose
    @SerializedName(value = "Status", alternate = {"status", "STATUS"})
    private String status;

    @Expose
    @SerializedName("Result")
    private String result;

    @Expose
    @SerializedName("Beneficiaries")
    private List<BeneficiaryItem> beneficiaries;

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    /**
     * Null, not an empty list, when the reply carries no Beneficiaries key.
     */
    public List<BeneficiaryItem> getBeneficiaries() {
        return beneficiaries;
    }
}
