/*
 * Sends one encrypted transfer request through Retrofit and turns the asynchronous reply into
 * exactly one MessageCallback call. The status and body fields decide which call that is. The
 * callback field must be set before requestTransfer is called.
 */
package com.lanbefen.eMoneyTransfer.eMoneyTransfer;

import com.lanbefen.constants.Messages;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.api.ApiService;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.api.MessageCallback;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.model.GenericResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferApiClient {

    /**
     * Public and null by default; the presenter assigns itself here just before calling
     * requestTransfer.
     */
    public MessageCallback callback = null;

    public void requestTransfer(final String encryptedRequest, final String tokenHeader) {
        ApiService service = ApiService.retrofit.create(ApiService.class);
        Call<GenericResponse> result = service.moneyTransfer(encryptedRequest, tokenHeader);
        result.enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                try {
                    // Responses other than 200 reach no callback. Exceptions while reading the
                    // body are only printed.
                    if (response.code() == 200) {
                        // "SUCCESS" with a non-empty body goes to showSuccess. A status other than
                        // "FAILURE" with an empty body goes to showFailure with that empty body.
                        // Every other combination goes to showInfo.
                        if (response.body().getStatus().equalsIgnoreCase("SUCCESS") && !response.body().getBody().equals("")) {
                            callback.showSuccess(response.body().getBody());

                        } else if (!response.body().getStatus().equalsIgnoreCase("FAILURE") && response.body().getBody().equals("")) {
                            callback.showFailure(response.body().getBody());
                        } else {
                            callback.showInfo(response.body().getBody());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Transport errors report the fixed requestFailed message rather than the exception's
            // text.
            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                callback.showFailure(Messages.requestFailed);

            }
        });

    }
}
