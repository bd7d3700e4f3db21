/*
 * Holds the five keys of one transaction row as Gson fills them. amount is a Double, while the
 * date stays the backend's text and is never parsed here. An absent key leaves its field null, and
 * the getter returns it as it is.
 */
package com.lanbefen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of the user's latest transactions.
 */
public class TransactionItem {

    @Expose
    @SerializedName("TransID")
    private String transId;

    @Expose
    @SerializedName("ConsumerNo")
    private String consumerNo;

    @Expose
    @SerializedName("Amount")
    private Double amount;

    @Expose
    @SerializedName("Status")
    private String status;

    @Expose
    @SerializedName("DateTime")
    private String dateTime;

    public String getTransId() {
        return transId;
    }

    public String getConsumerNo() {
        return consumerNo;
    }

    public Double getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getDateTime() {
        return dateTime;
    }
}
