/*
 * Each public method builds one Retrofit call and hands it to send together with two handlers
 * taken from a BeneficiaryView. send enqueues the call, and when the reply arrives it routes it by
 * status. The view that gets the reply depends on which listener field is set when the method
 * runs; listener wins when both are set. Retrofit delivers the callbacks on Android's main thread,
 * so the handlers may update views directly.
 */
package com.lanbefen.transfer.beneficiary.api;

import com.lanbefen.beneficiary.BeneficiaryView;
import com.lanbefen.constants.Messages;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.api.ApiService;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.model.GenericResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the beneficiary screen's encrypted requests. Each reply body goes, still encrypted, to the
 * handler of the listener that is set: a SUCCESS to the call's response handler, a FAILURE to its
 * failure handler. A transport error or any other reply shows the generic error.
 */
public class BeneficiaryRequest {

    /**
     * checkSender, sendDelete and sendVerify take their handlers from this field through method
     * references, so it must be set before any of those calls.
     */
    public BeneficiaryView listener = null;
    public BeneficiaryView resendListener = null;

    private interface Reply {
        void handle(String body);
    }

    private ApiService service() {
        return ApiService.retrofit.create(ApiService.class);
    }

    public void checkSender(String request, String keyData) {
        send(service().getSenderDetails(request, keyData),
                listener::handleSenderDetailsResponse, listener::handleSenderDetailsFailure);
    }

    public void sendDelete(String request, String keyData) {
        send(service().deleteBeneficiary(request, keyData),
                listener::handleDeleteBeneResponse, listener::handleDeleteBeneFailure);
    }

    public void sendVerify(String request, String keyData) {
        send(service().verifyAccount(request, keyData),
                listener::handleAccountVerified, listener::handleVerifyAccountFailure);
    }

    /**
     * A delete OTP (listener) or the sender's OTP (resendListener).
     */
    public void sendVerifyOtp(String request, String keyData) {
        // With listener set, a verified OTP goes to the delete handler; otherwise it goes to
        // resendListener's resend handler. A FAILURE goes to handleVerifyOtpFailure on the same
        // view.
        BeneficiaryView target = listener != null ? listener : resendListener;
        send(service().verifyRegistrationRequest(request, keyData),
                listener != null ? listener::handleDeleteOtpVerifyResponse : resendListener::handleResendOtpResponse,
                target::handleVerifyOtpFailure);
    }

    public void sendResendOtp(String request, String keyData) {
        // Both outcomes go to handleResendOtpResult, which receives the body whether the status
        // was SUCCESS or FAILURE; only resendListener is used.
        send(service().resendOtp(request, keyData),
                resendListener::handleResendOtpResult, resendListener::handleResendOtpResult);
    }

    private void send(Call<GenericResponse> call, final Reply onSuccess, final Reply onFailure) {
        // The target is captured when send runs, so changing the listener fields while a call is
        // in flight does not change which view shows the generic error.
        final BeneficiaryView target = listener != null ? listener : resendListener;
        call.enqueue(new Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                GenericResponse body = response.body();
                // Status is compared ignoring case, so "success" counts as SUCCESS. A third value,
                // such as PENDING, falls through to the generic error, and so does a non-200 code
                // or a missing body.
                if (response.code() != 200 || body == null || body.getStatus() == null) {
                    target.showErrorAlert(Messages.GENERIC_ERROR);
                } else if (body.getStatus().equalsIgnoreCase("SUCCESS")) {
                    onSuccess.handle(body.getBody());
                } else if (body.getStatus().equalsIgnoreCase("FAILURE")) {
                    onFailure.handle(body.getBody());
                } else {
                    target.showErrorAlert(Messages.GENERIC_ERROR);
                }
            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {
                // A transport failure never reaches either handler; the captured view only shows
                // the generic message.
                target.showErrorAlert(Messages.GENERIC_ERROR);
            }
        });
    }
}
