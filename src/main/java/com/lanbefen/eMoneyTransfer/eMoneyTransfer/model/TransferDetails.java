/*
 * Gson model for one money-transfer record, mapping the service's capitalized JSON keys onto
 * read-only fields. There are no setters, so the values come only from deserialization.
 */
package com.lanbefen.eMoneyTransfer.eMoneyTransfer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferDetails {

    /**
     * Boxed Integer rather than int, so a missing or null MoneyTransferID stays null, and callers
     * unboxing it must check first.
     */
    @Expose
    @SerializedName("MoneyTransferID")
    private Integer moneyTransferId;

    @Expose
    @SerializedName("SenderNumber")
    private String senderNumber;

    @Expose
    @SerializedName("ConsumerNo")
    private String consumerNo;

    @Expose
    @SerializedName("TransID")
    private String transId;

    /**
     * Kept as the server's raw text and never parsed into a date here, so formatting and ordering
     * are left to callers.
     */
    @Expose
    @SerializedName("DateTime")
    private String dateTime;

    @Expose
    @SerializedName("Status")
    private String status;

    /**
     * Amount, discount and closing balance are boxed Doubles and read back as null when the key is
     * absent, so a getter can return null.
     */
    @Expose
    @SerializedName("Amount")
    private Double amount;

    @Expose
    @SerializedName("DiscountAmt")
    private Double discountAmt;

    @Expose
    @SerializedName("ClosingBalance")
    private Double closingBalance;

    @Expose
    @SerializedName("IFSCCode")
    private String ifscCode;

    @Expose
    @SerializedName("BankName")
    private String bankName;

    public Double getAmount() {
        return amount;
    }

    public Double getClosingBalance() {
        return closingBalance;
    }

    public String getConsumerNo() {
        return consumerNo;
    }

    public String getDateTime() {
        return dateTime;
    }

    public Double getDiscountAmt() {
        return discountAmt;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public Integer getMoneyTransferId() {
        return moneyTransferId;
    }

    public String getSenderNumber() {
        return senderNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getTransId() {
        return transId;
    }
}
