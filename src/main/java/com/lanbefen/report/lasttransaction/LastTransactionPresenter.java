/*
 * ReportFetcher's onPostExecute calls exactly one of onError, onTransactionsResponse or onFailure
 * per request, always on the main thread.
 */
package com.lanbefen.report.lasttransaction;

/**
 * Loads the latest transactions; ReportFetcher reports back through the on methods.
 */
public interface LastTransactionPresenter {

    void start();

    void onError(String errorMessage);

    void loadTransactions();

    void onTransactionsResponse(String result);

    void onFailure(String result);
}
