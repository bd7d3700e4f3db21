/*
 * Sends the three report requests through MoneyTransferApi and routes each reply to the
 * ReportPresenter held in callback. Every method enqueues an asynchronous call and sorts the
 * outcome the same way. HTTP 200 with Status SUCCESS and a non-empty Body goes to a success
 * callback specific to that method; FAILURE with a non-empty Body goes to onFailureResponse; any
 * other 200 reply passes its Status to onError. Non-200 codes, network failures and exceptions
 * send Messages.GENERIC_ERROR to onError. The Body is forwarded as received, and decryption is
 * left to the presenter.
 */
package com.lanbefen.report.eMoneyTransferReport.api;

import com.lanbefen.constants.Messages;
import com.lanbefen.logging.DebugLogger;
import com.lanbefen.report.eMoneyTransferReport.ReportPresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyTransferRemote {

    /**
     * Must be assigned before a request starts, since every reply path calls it without a check.
     */
    public ReportPresenter callback = null;

    public void sendRefundOtp(String request, String keyData) {

        // A proxy is built from the shared retrofit instance on each call, so the same HTTP client
        // and its timeouts are reused.
        MoneyTransferApi api = MoneyTransferApi.retrofit.create(MoneyTransferApi.class);
        Call<MoneyTransferResponse> call = api.sendOtpRefund(request, keyData);
        // enqueue returns at once. On Android, Retrofit runs these callbacks on the main thread,
        // so the presenter may update views directly.
        call.enqueue(new Callback<MoneyTransferResponse>() {

            DebugLogger logger = new DebugLogger();

            @Override
            public void onResponse(Call<MoneyTransferResponse> call, Response<MoneyTransferResponse> response) {

                try {

                    // Only exactly 200 is accepted; another 2xx code such as 201 also ends as a
                    // generic error. Checking the code first also avoids reading body(), which is
                    // null for error codes.
                    if(response.code() == 200) {

                        // Status is compared ignoring case. A SUCCESS or FAILURE with an empty
                        // Body falls to the last branch. A null Status or Body throws, and the
                        // catch below reports the generic error.
                        if(response.body().getStatus().equalsIgnoreCase("SUCCESS")
                                && !response.body().getBody().equals("")) {

                            logger.log("onResponseBody", response.body().getBody());
                            callback.onRefundOtpSent(response.body().getBody());

                        } else  if(response.body().getStatus().equalsIgnoreCase("FAILURE")
                                && !response.body().getBody().equals("")) {

                            logger.log("onResponseBodyF", response.body().getBody());
                            callback.onFailureResponse(response.body().getBody());

                        } else {

                            logger.log("onResponseBodyElse", response.body().getBody());
                            // The Status text itself is what onError receives: Status "PENDING"
                            // gives onError("PENDING"), and SUCCESS with an empty Body gives
                            // onError("SUCCESS").
                            callback.onError(response.body().getStatus());

                        }

                    } else {

                        callback.onError(Messages.GENERIC_ERROR);

                    }


                } catch (Exception e) {

                    e.printStackTrace();
                    // This catch also covers exceptions thrown from the presenter callbacks called
                    // above, in which case the presenter then receives a generic error as well.
                    callback.onError(Messages.GENERIC_ERROR);

                }

            }

            @Override
            public void onFailure(Call<MoneyTransferResponse> call, Throwable t) {

                // Retrofit calls onFailure for I/O errors and for replies Gson cannot convert. The
                // message may be null and is logged as is.
                logger.log("onFailure", t.getMessage());
                callback.onError(Messages.GENERIC_ERROR);

            }

        });

    }

    public void searchTransactions(String request, String keyData) {

        MoneyTransferApi api = MoneyTransferApi.retrofit.create(MoneyTransferApi.class);
        Call<MoneyTransferResponse> call = api.selectSearch(request, keyData);
        call.enqueue(new Callback<MoneyTransferResponse>() {

            @Override
            public void onResponse(Call<MoneyTransferResponse> call, Response<MoneyTransferResponse> response) {

                try {

                    DebugLogger logger = new DebugLogger();

                    if(response.code() == 200) {

                        if(response.body().getStatus().equalsIgnoreCase("SUCCESS")
                                && !response.body().getBody().equals("")) {

                            logger.log("onResponseTxReportBody", response.body().getBody());
                            // The SUCCESS body goes to onTransactionsLoaded, which parses it as a
                            // list of transfers.
                            callback.onTransactionsLoaded(response.body().getBody());

                        } else if(response.body().getStatus().equalsIgnoreCase("FAILURE")
                                && !response.body().getBody().equals("")) {

                            logger.log("onResponseBodyF", response.body().getBody());
                            callback.onFailureResponse(response.body().getBody());

                        } else {

                            // A Status that is neither SUCCESS nor FAILURE, or an empty Body,
                            // passes the Status text on, as the other calls do.
                            callback.onError(response.body().getStatus());

                        }

                    } else {

                        // An HTTP error code carries no usable body here, so only the generic
                        // message is passed on.
                        callback.onError(Messages.GENERIC_ERROR);

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    callback.onError(Messages.GENERIC_ERROR);

                }

            }

            @Override
            public void onFailure(Call<MoneyTransferResponse> call, Throwable t) {

               // Network and conversion failures of the search both end in the generic error.
               new DebugLogger().log("onTxReportFailure", t.getMessage());
                callback.onError(Messages.GENERIC_ERROR);

            }

        });

    }

    public void verifyRefundOtp(String request, String keyData) {

        MoneyTransferApi api = MoneyTransferApi.retrofit.create(MoneyTransferApi.class);
        Call<MoneyTransferResponse> call = api.verifyOtpRefund(request, keyData);
        call.enqueue(new Callback<MoneyTransferResponse>() {

            DebugLogger logger = new DebugLogger();

            @Override
            public void onResponse(Call<MoneyTransferResponse> call, Response<MoneyTransferResponse> response) {

                try {

                    if (response.code() == 200) {

                        if (response.body().getStatus().equalsIgnoreCase("SUCCESS")
                                && !response.body().getBody().equals("")) {

                            logger.log("onRefundResponseBody", response.body().getBody());
                            // A successful verification is delivered to onRefundOtpVerified.
                            callback.onRefundOtpVerified(response.body().getBody());

                        } else if (response.body().getStatus().equalsIgnoreCase("FAILURE")
                                && !response.body().getBody().equals("")) {

                            logger.log("onResponseBodyF", response.body().getBody());
                            // All three calls share onFailureResponse, so the presenter cannot
                            // tell from this call which request failed.
                            callback.onFailureResponse(response.body().getBody());

                        } else {

                           logger.log("onResponseBodyElse", response.body().getBody());
                            // As in the other two calls, the raw Status is passed on when no
                            // branch above matched.
                            callback.onError(response.body().getStatus());

                        }

                    } else {

                        callback.onError(Messages.GENERIC_ERROR);

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    callback.onError(Messages.GENERIC_ERROR);

                }

            }

            @Override
            public void onFailure(Call<MoneyTransferResponse> call, Throwable t) {

               logger.log("onFailure", t.getMessage());
                callback.onError(Messages.GENERIC_ERROR);

            }

        });

    }

}
