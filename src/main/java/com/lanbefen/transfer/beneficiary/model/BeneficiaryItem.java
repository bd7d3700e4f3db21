/*
 * Gson fills each field from the reply key named in its @SerializedName, such as "BeneficiaryID"
 * for beneficiaryId. There are no setters, so the getters only return what was parsed. Every field
 * is a boxed type, so a key the reply leaves out reads back as null.
 */
package com.lanbefen.transfer.beneficiary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One beneficiary of the sender being served, with the sender's name and remaining limit.
 */
public class BeneficiaryItem {

    @Expose
    @SerializedName("BeneficiaryID")
    private Integer beneficiaryId;

    @Expose
    @SerializedName("SenderID")
    private Integer senderId;

    @Expose
    @SerializedName("BeneficiaryName")
    private String name;

    /**
     * Kept as a String, so an account number with leading zeros keeps them as the reply sent them.
     */
    @Expose
    @SerializedName("AccountNo")
    private String accountNumber;

    @Expose
    @SerializedName("IFSCCode")
    private String ifsc;

    @Expose
    @SerializedName("BankName")
    private String bankName;

    @Expose
    @SerializedName("Mobile")
    private String mobile;

    @Expose
    @SerializedName("IsVerified")
    private Boolean verified;

    @Expose
    @SerializedName("SenderName")
    private String senderName;

    @Expose
    @SerializedName("BeneficiaryCode")
    private String beneficiaryCode;

    @Expose
    @SerializedName("Amount")
    private Double amount;

    public Integer getBeneficiaryId() {
        return beneficiaryId;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public String getName() {
        return name;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getBankName() {
        return bankName;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Returns Boolean rather than boolean, so unboxing it in a condition throws
     * NullPointerException when IsVerified was absent.
     */
    public Boolean isVerified() {
        return verified;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getBeneficiaryCode() {
        return beneficiaryCode;
    }

    /**
     * Null when the reply has no Amount key, so callers must check before any arithmetic.
     */
    public Double getAmount() {
        return amount;
    }
}
