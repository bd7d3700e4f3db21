/*
 * Sends GetSuccessFailCount or GetTotalCommission through one shared method, whose boolean decides
 * which callback methods receive the reply. The caller supplies the request text and key data
 * already built, and the reply body is passed on without decoding. Each call makes one network
 * request and, when it finishes, calls exactly one callback method.
 */
package com.lanbefen.dashBoard.request;

import com.lanbefen.constants.Messages;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.api.ApiService;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.model.GenericResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the dashboard's encrypted requests and routes each reply to the callback by its Status.
 */
public class DashboardRequest {

    /**
     * Must be set before a request is made.
     */
    public DashboardCallback callback = null;

    public void requestSuccessFail(String request, String keyData) {
        send("GetSuccessFailCount", request, keyData, true);
    }

    public void requestTotalCommission(String request, String keyData) {
        send("GetTotalCommission", request, keyData, false);
    }

    private void send(String method, String request, String keyData, final boolean successFail) {
        ApiService service = ApiService.retrofit.create(ApiService.class);
        Call<GenericResponse> call = service.report(method, request, keyData);
        call.enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                GenericResponse body = response.body();
                // A non-200 code, a missing body or a missing Status all count as a failed fetch.
                // Checking the body before getStatus avoids dereferencing null.
                if (response.code() != 200 || body == null || body.getStatus() == null) {
                    callback.onFetchFailed(Messages.GENERIC_ERROR);
                } else if (body.getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (successFail)
                        callback.onSuccessFailResponse(body.getBody());
                    else
                        callback.onTotalCommissionResponse(body.getBody());
                } else if (successFail) {
                    callback.onSuccessFailFailure(body.getBody());
                } else {
                    callback.onTotalCommissionFailure(body.getBody());
                }
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                // Network errors and unreadable replies get the same generic text, so the view
                // cannot tell them apart from a bad status code.
                callback.onFetchFailed(Messages.GENERIC_ERROR);
            }
        });
    }
}
