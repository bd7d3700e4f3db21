/*
 * Sends the add-sender and beneficiary network requests and reports each outcome through one of
 * two callback fields. Every public method creates an ApiService from the shared
 * ApiService.retrofit, enqueues one asynchronous call with keyData and, except fetchBanks, a
 * request string, and returns at once. fetchBanks and the two registration methods report to
 * senderCallback; resendOtp and verifyRegistration report to beneficiaryCallback. Reply bodies are
 * passed on as raw strings without parsing. In every method a non-200 code or a transport failure
 * yields Messages.GENERIC_ERROR.
 */
package com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.presenter;

import com.lanbefen.constants.Messages;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.api.ApiService;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.model.GenericResponse;
import com.lanbefen.logging.DebugLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddSenderBeneficiaryPresenter {

    /**
     * This is the target for the fetchBanks, addBeneficiary and addSenderBeneficiary results. It
     * is public and starts null, so it must be set before those calls, because every reply path
     * dereferences it.
     */
    public AddSenderCallback senderCallback = null;
    /**
     * This is the target for the resendOtp and verifyRegistration results, and it follows the same
     * rule of being set before the call.
     */
    public AddBeneficiaryCallback beneficiaryCallback = null;


    /**
     * Requests the bank list with keyData. On a 200 reply whose status is SUCCESS and whose body
     * is non-empty, the body string goes unparsed to onBanksLoaded.
     */
    public void fetchBanks(String keyData) {

        // A fresh service proxy is built on each call, and neither it nor the Call is stored on
        // the presenter, so the presenter keeps no handle for cancelling the request.
        ApiService service = ApiService.retrofit.create(ApiService.class);

        Call<GenericResponse> result = service.getBanks(keyData);
        // enqueue does not block; the outcome arrives later in onResponse or onFailure.
        result.enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                // Any exception in here is printed and swallowed, and the caller then gets no
                // callback at all. Examples are a null body on a 200 reply, a null status or body
                // string, or a null senderCallback.
                try {

                    DebugLogger logger = new DebugLogger();
                    if (response.code() == 200) {

                        // The check ignores case, so "success" also matches. On a 200 reply with
                        // any other status, or with SUCCESS and an empty body, fetchBanks makes no
                        // callback.
                        if (response.body().getStatus().equalsIgnoreCase("SUCCESS")
                                && !response.body().getBody().equals("")) {

                            String result = response.body().getBody();
                            logger.log("onResponseBody", result);
                            senderCallback.onBanksLoaded(response.body().getBody());

                        }



                    } else {
                        // Any non-200 code, for example 401 or 500, is reported only as the
                        // generic message.
                        senderCallback.onError(Messages.GENERIC_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                // A network failure here is logged and reaches the callback with the generic
                // message.
                DebugLogger logger = new DebugLogger();
                logger.log("onFailure", t.getMessage());
                senderCallback.onError(Messages.GENERIC_ERROR);
            }
        });
    }

    /**
     * Sends the request and keyData to beneficiaryRegistration. Its reply mapping matches
     * addSenderBeneficiary, and both report to senderCallback.
     */
    public void addBeneficiary(String request, String keyData) {

        ApiService service = ApiService.retrofit.create(ApiService.class);

        Call<GenericResponse> result = service.beneficiaryRegistration(request, keyData);
        result.enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                try {

                    // A reply other than 200 reports the generic error.
                    if (response.code() == 200) {

                        // A 200 reply splits three ways. SUCCESS with a body goes to
                        // onRegistrationSuccess(body), FAILURE with a body goes to
                        // onRegistrationFailed(body), and anything else goes to onError. For
                        // example, status "Failure" with body "" passes neither test and ends in
                        // onError("Failure").
                        if (response.body().getStatus().equalsIgnoreCase("SUCCESS")
                                && !response.body().getBody().equals("")) {

                            senderCallback.onRegistrationSuccess(response.body().getBody());

                        } else if (response.body().getStatus().equalsIgnoreCase("FAILURE")
                                && !response.body().getBody().equals("")) {

                            senderCallback.onRegistrationFailed(response.body().getBody());



                        } else {
                            // The raw status word is passed here rather than a message, so onError
                            // can receive text such as "PENDING" or "FAILURE".
                            senderCallback.onError(response.body().getStatus());
                        }


                    } else {
                        senderCallback.onError(Messages.GENERIC_ERROR);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                // Unlike fetchBanks, this failure path logs nothing and passes on only the generic
                // message.
                senderCallback.onError(Messages.GENERIC_ERROR);
            }
        });
    }

    /**
     * Differs from addBeneficiary only in calling senderBeneficiaryRegistration; the request,
     * keyData and reply mapping are handled the same way.
     */
    public void addSenderBeneficiary(String request, String keyData) {

        ApiService service = ApiService.retrofit.create(ApiService.class);

        Call<GenericResponse> result = service.senderBeneficiaryRegistration(request, keyData);
        result.enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                try {

                    if (response.code() == 200) {
                        // This uses the same split as addBeneficiary, with the SUCCESS test run
                        // first, so a reply whose status matches neither word goes to onError with
                        // that status.
                        if (response.body().getStatus().equalsIgnoreCase("SUCCESS")
                                && !response.body().getBody().equals("")) {

                            senderCallback.onRegistrationSuccess(response.body().getBody());

                        } else if (response.body().getStatus().equalsIgnoreCase("FAILURE")
                                && !response.body().getBody().equals("")) {

                            senderCallback.onRegistrationFailed(response.body().getBody());



                        } else {
                            senderCallback.onError(response.body().getStatus());
                        }


                    }
                    else {
                        senderCallback.onError(Messages.GENERIC_ERROR);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                senderCallback.onError(Messages.GENERIC_ERROR);
            }
        });
    }

    /**
     * Uses the same SUCCESS, FAILURE or other split as the registration calls, but reports to
     * beneficiaryCallback. It logs the body under a separate tag for each branch so the three
     * cases can be told apart in the log.
     */
    public void resendOtp(String request, String keyData){

        ApiService service = ApiService.retrofit.create(ApiService.class);

        Call<GenericResponse> result = service.resendOtp(request, keyData);
        result.enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                try {

                    DebugLogger logger = new DebugLogger();
                    if (response.code() == 200) {

                        // If beneficiaryCallback is still null, the call throws inside the try and
                        // is printed, so the screen hears nothing.
                        if (response.body().getStatus().equalsIgnoreCase("SUCCESS")
                                && !response.body().getBody().equals("")) {

                            String result = response.body().getBody();
                            logger.log("onResponseBodyS", result);
                            beneficiaryCallback.onResendSuccess(response.body().getBody());

                        } else if (response.body().getStatus().equalsIgnoreCase("FAILURE")
                                && !response.body().getBody().equals("")) {

                            String result = response.body().getBody();
                            logger.log("onResponseBodyF", result);
                            beneficiaryCallback.onResendFailed(response.body().getBody());

                        } else {
                            logger.log("onResponseBodyE", response.body().getBody());
                            beneficiaryCallback.onError(response.body().getStatus());
                        }


                    }
                    else {
                        beneficiaryCallback.onError(Messages.GENERIC_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                DebugLogger logger = new DebugLogger();
                logger.log("onFailure", t.getMessage());
                // As in fetchBanks, a network failure here also reaches the callback with the
                // generic message.
                beneficiaryCallback.onError(Messages.GENERIC_ERROR);
            }
        });
    }

    /**
     * Sends the verification request and maps the reply the same way as resendOtp, to
     * onVerifySuccess, onVerifyFailed or onError.
     */
    public void verifyRegistration(String request, String keyData){

        ApiService service = ApiService.retrofit.create(ApiService.class);

        Call<GenericResponse> result = service.verifyRegistration(request, keyData);
        result.enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                try {

                    DebugLogger logger = new DebugLogger();
                    if (response.code() == 200) {

                        if (response.body().getStatus().equalsIgnoreCase("SUCCESS")
                                && !response.body().getBody().equals("")) {

                            String result = response.body().getBody();
                            logger.log("onResponseBodyS", result);
                            beneficiaryCallback.onVerifySuccess(response.body().getBody());

                        } else if (response.body().getStatus().equalsIgnoreCase("FAILURE")
                                && !response.body().getBody().equals("")) {

                            String result = response.body().getBody();
                            logger.log("onResponseBodyF", result);
                            beneficiaryCallback.onVerifyFailed(response.body().getBody());

                        } else {
                            logger.log("onResponseBodyE", response.body().getBody());
                            beneficiaryCallback.onError(response.body().getStatus());
                        }


                    }
                    else {
                        // Non-200 codes give the generic message, as in every other method here.
                        beneficiaryCallback.onError(Messages.GENERIC_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                // The throwable's message is only logged; the callback receives the fixed generic
                // text instead.
                DebugLogger logger = new DebugLogger();
                logger.log("onFailure", t.getMessage());
                beneficiaryCallback.onError(Messages.GENERIC_ERROR);
            }
        });
    }

}
