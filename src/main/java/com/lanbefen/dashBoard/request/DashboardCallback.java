/*
 * Splits the outcome of each dashboard request into its own success and failure methods, plus
 * general fetch-state methods; DashboardRequest picks one of them for each reply.
 */
package com.lanbefen.dashBoard.request;

/**
 * Replies of DashboardRequest. The response and failure methods get the reply body still
 * encrypted; the fetch methods get plain text.
 */
public interface DashboardCallback {

    void onSuccessFailResponse(String data);

    void onTotalCommissionResponse(String data);

    void onFetchStarted(String message);

    void onFetchFailed(String message);

    void onSuccessFailFailure(String data);

    void onTotalCommissionFailure(String data);

    void onDashboardSuccess(String message);
}
