/*
 * Gson fills status from any of three spellings of the key, and message from "Message". A field
 * the reply lacks stays null, and there are no setters.
 */
package com.lanbefen.transfer.beneficiary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to an OTP submitted for the sender.
 */
public class ResendOtpResponse {

    @Expose
    @SerializedName(value = "Status", alternate = {"status", "STATUS"})
    private String status;

    @Expose
    @SerializedName("Message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
