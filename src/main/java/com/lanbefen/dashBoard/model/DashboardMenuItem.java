/*
 * Gson fills the two counts from the SuccessCount and FailCount keys. A missing key leaves its
 * Integer null, and the getters return it unchanged.
 */
package com.lanbefen.dashBoard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Today's count of successful and failed transactions.
 */
public class DashboardMenuItem {

    @Expose
    @SerializedName("SuccessCount")
    private Integer successCount;

    @Expose
    @SerializedName("FailCount")
    private Integer failCount;

    public Integer getSuccessCount() {
        return successCount;
    }

    public Integer getFailCount() {
        return failCount;
    }
}
