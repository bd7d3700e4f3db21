/*
 * Lists what BeneficiaryPresenter may ask of the sender screen: opening the add screens, loader
 * control, OTP and verification results, the beneficiary list and messages. getSenderNumber is the
 * only method that returns a value to the presenter; all the others are commands.
 */
package com.lanbefen.beneficiary;

import com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.model.BeneficiaryAddResult;
import com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.model.BeneficiaryStatusResponse;
import com.lanbefen.transfer.beneficiary.model.BeneficiaryItem;

import java.util.List;

/**
 * The sender screen as BeneficiaryPresenter drives it.
 */
public interface SenderView {

    void openAddBeneficiaryScreen();

    void openAddSenderScreen();

    void showSenderNumberError();

    void refreshSenders();

    void onInfo(String message);

    void releaseLoader();

    void hideLoader();

    void showOtpVerification(BeneficiaryAddResult response);

    void showVerifyResult(BeneficiaryStatusResponse status);

    void showBeneficiaries(List<BeneficiaryItem> result);

    void showMessage(String message);

    void showErrorToast(String message);

    void onOtpFailed(String msg);

    void onNoResult(String mobile);

    void onOtpRetryFailed(String msg);

    void onBeneficiaryDeleted(String mobile);

    String getSenderNumber();
}
