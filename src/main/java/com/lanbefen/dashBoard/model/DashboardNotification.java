/*
 * Gson fills totalCommission from the TotalCommission key, and the getter returns null when the
 * reply lacks that key.
 */
package com.lanbefen.dashBoard.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Today's total commission.
 */
public class DashboardNotification {

    @Expose
    @SerializedName("TotalCommission")
    private Double totalCommission;

    public Double getTotalCommission() {
        return totalCommission;
    }
}
