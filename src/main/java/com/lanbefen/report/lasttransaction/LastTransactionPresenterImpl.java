/*
 * Loads the last transactions for LastTransactionView through a ReportFetcher and turns the
 * replies into view calls. loadTransactions starts the fetcher with this presenter as its
 * listener. onTransactionsResponse decrypts a reply and parses it into TransactionItem objects for
 * the view, and onFailure decrypts an error text and shows it. start and onLoaded do nothing.
 */
package com.lanbefen.report.lasttransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbefen.model.TransactionItem;
import com.lanbefen.network.ApiClient;
import com.lanbefen.network.TokenProvider;
import com.lanbefen.task.ReportFetcher;

import java.util.ArrayList;

public class LastTransactionPresenterImpl implements LastTransactionPresenter {

    LastTransactionView view;

    public LastTransactionPresenterImpl(LastTransactionView view) {

        this.view = view;

    }

    @Override
    public void start() {

    }

    @Override
    public void onError(String errorMessage) {

        view.showError(errorMessage);

    }

    @Override
    public void loadTransactions() {

        String accessToken = new TokenProvider().getToken();
        ReportFetcher fetcher = new ReportFetcher();
        // The listener is assigned before execute, which receives no request data, the token and
        // the method name LastTransaction.
        fetcher.listener = LastTransactionPresenterImpl.this;
        String encryptedData = "";
        String method = "LastTransaction";
        fetcher.execute(encryptedData, accessToken, method);

        // This runs as soon as execute returns, not when the data arrives.
        onLoaded();

    }

    public void onLoaded() {


    }

    @Override
    public void onTransactionsResponse(String result) {

        ApiClient apiClient = new ApiClient();
        ArrayList<TransactionItem> recentTransactionItems = null;

        Gson gson = new Gson();

        try {

            String decryptedData = apiClient.decrypt(result);
            recentTransactionItems = gson.fromJson(decryptedData, new TypeToken<ArrayList<TransactionItem>>(){}.getType());

            // A null result, such as decrypted text that Gson reads as null, makes no view call.
            // Malformed text throws and is only printed.
            if(recentTransactionItems != null) {

                view.showTransactions(recentTransactionItems);

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    @Override
    public void onFailure(String result) {

        ApiClient apiClient = new ApiClient();

        try {

            String decryptedData = apiClient.decrypt(result);
            // The decrypted failure text is shown to the user as it is.
            view.showError(decryptedData);

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

}
