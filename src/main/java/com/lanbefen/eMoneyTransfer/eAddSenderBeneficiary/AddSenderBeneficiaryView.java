package com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary;

import com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.model.BeneficiaryAddResult;
import com.lanbefen.model.BankItem;

import java.util.ArrayList;

/**
 * Screen contract for adding a sender or beneficiary. The getters return the form's current input
 * as text, and the presenter reports its outcome back through the show methods.
 */
public interface AddSenderBeneficiaryView {

    void showProgress();

    void hideProgress();

    void showError(String message);

    void showSuccess();

    void showDialog();

    void dismiss();

    void finishScreen();

    void setBanks(ArrayList<BankItem> bankItems);


    String getMobileNumber();

    String getFirstName();

    String getLastName();

    String getBankName();

    String getAccountNumber();

    String getIfscCode();

    void showBeneficiaryAdded(BeneficiaryAddResult beneficiaryAddResult);

    void resetFields();
    void clearForm();

    void showEmptyBanks();


    void showWarning(String message);

    void showEmptyState();

    String getAddress();

}
