/*
 * Gson fills message from the reply's "Message" key. It stays null when the key is absent, and
 * nothing else sets it.
 */
package com.lanbefen.transfer.beneficiary.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The message of a sender lookup reply, such as "Sender Not Found".
 */
public class StatusResponse {

    @Expose
    @SerializedName("Message")
    private String message;

    public String getMessage() {
        return message;
    }
}
