/*
 * Declares the two dashboard loads; each returns nothing and answers later.
 */
package com.lanbefen.dashBoard;

/**
 * The dashboard's two loads; results go to the DashboardView.
 */
public interface DashboardApi {

    void fetchSuccessFailCount();

    void fetchTotalCommission();
}
