/*
 * Receives the outcomes of the presenter's OTP resend and verify requests as message strings.
 */
package com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.presenter;

public interface AddBeneficiaryCallback {

    void onVerifySuccess(String msg);
    void onError(String msg);
    void onResendFailed(String msg);
    void onResendSuccess(String msg);
    void onVerifyFailed(String msg);
}
