/*
 * Contract for the add-sender and beneficiary screen. Getters expose the typed form values, the
 * show...Error methods flag single fields, and setBankList and onOtpRequired hand data back to the
 * screen.
 */
package com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary;

import com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.model.BeneficiaryAddResult;
import com.lanbefen.model.BankItem;

import java.util.ArrayList;

public interface AddSenderBeneficiaryView {

    void hideLoader();

    void showError(String message);

    void showSuccessDialog();

    void proceedAfterValidation();

    void submitBeneficiary();

    void setBankList(ArrayList<BankItem> bankItems);


    String getSenderName();

    String getSenderMobile();

    String getPincode();

    String getBeneficiaryName();

    String getBankName();

    String getAccountNumber();

    String getIfsc();

    /**
     * Receives the whole parsed add reply, so the implementer has the sender id, beneficiary id,
     * transaction id and transaction key together.
     */
    void onOtpRequired(BeneficiaryAddResult beneficiaryAddResult);

    void showMessage(String message);

    void showSenderNameError();

    void showPincodeError();

    void showFirstNameError();

    void showBankNameError();

    void showAccountNumberError();

    void showIfscError();

}
