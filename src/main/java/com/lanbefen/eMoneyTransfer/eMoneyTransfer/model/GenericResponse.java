/*
 * Gson model for each ApiService reply: a status string and a body string, each read from its key
 * in capitalized, lower or upper case.
 */
package com.lanbefen.eMoneyTransfer.eMoneyTransfer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenericResponse {

    @Expose
    @SerializedName(value = "Status", alternate = {"status","STATUS"})
    private String status;

    /**
     * The body is held as a raw string, so callers parse any nested content themselves.
     */
    @Expose
    @SerializedName(value = "Body", alternate = {"body","BODY"})
    private String body;

    public String getBody() {
        return body;
    }

    public String getStatus() {
        return status;
    }
}
