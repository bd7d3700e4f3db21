/*
 * Runs one report call on a background thread with Retrofit's blocking execute. It then sorts the
 * reply on the main thread into exactly one of three listener calls, chosen by the reply's status.
 */
package com.lanbefen.task;

import android.os.AsyncTask;

import com.lanbefen.constants.Messages;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.api.ApiService;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.model.GenericResponse;
import com.lanbefen.report.lasttransaction.LastTransactionPresenter;

import retrofit2.Response;

/**
 * Calls one report method in the background; execute takes the encrypted request, the token and
 * the method name. The reply body, still encrypted, goes to the listener on the main thread.
 */
public class ReportFetcher extends AsyncTask<String, Void, GenericResponse> {

    /**
     * Must be assigned before execute, because onPostExecute calls it with no null check.
     */
    public LastTransactionPresenter listener;

    @Override
    protected GenericResponse doInBackground(String... params) {
        try {
            ApiService service = ApiService.retrofit.create(ApiService.class);
            // The method name in params[2] goes first to report, followed by the request in
            // params[0] and the token in params[1].
            Response<GenericResponse> response = service.report(params[2], params[0], params[1]).execute();
            return response.code() == 200 ? response.body() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(GenericResponse result) {
        // A non-200 code, a thrown exception and a missing status all end as onError with the
        // generic message. Any status other than SUCCESS, compared ignoring case, passes its body
        // to onFailure.
        if (result == null || result.getStatus() == null) {
            listener.onError(Messages.GENERIC_ERROR);
        } else if (result.getStatus().equalsIgnoreCase("SUCCESS")) {
            listener.onTransactionsResponse(result.getBody());
        } else {
            listener.onFailure(result.getBody());
        }
    }
}
