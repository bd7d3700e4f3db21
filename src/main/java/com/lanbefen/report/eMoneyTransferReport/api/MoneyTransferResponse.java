/*
 * Holds the Status and Body that Gson reads from every money-transfer reply.
 */
package com.lanbefen.report.eMoneyTransferReport.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoneyTransferResponse {

    /**
     * The alternate names let Gson accept Body, body or BODY in the JSON.
     */
    @Expose
    @SerializedName(value = "Body", alternate = {"body", "BODY"})
    private String body;

    @Expose
    @SerializedName(value = "Status", alternate = {"status", "STATUS"})
    private String status;

    /**
     *
     * @return
     * The body
     */
    public String getBody() {
        return body;
    }

    /**
     *
     * @return
     * The status
     */
    public String getStatus() {
        return status;
    }

}
