/*
 * Receives the outcomes of bank listing and registration requests, each as a raw reply string.
 */
package com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.presenter;

public interface AddSenderCallback {
    void onRegistrationSuccess(String msg);
    void onError(String msg);
    void onRegistrationFailed(String msg);
    void onBanksLoaded(String msg);
}
