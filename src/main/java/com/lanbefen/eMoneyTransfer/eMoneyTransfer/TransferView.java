/*
 * Screen operations the presenter needs. The getters return the transfer fields and the six
 * banknote counts as text. The show methods display errors, confirmation and results, and
 * hideProgress clears the progress indicator.
 */
package com.lanbefen.eMoneyTransfer.eMoneyTransfer;

public interface TransferView {
    String getAccountNo();

    /**
     * These count getters return the raw trimmed text. validateFields and calculateTotal handle
     * emptiness and parsing.
     */
    String getAmount10();

    String getBeneficiaryId();

    String getTransferType();

    String getIfscCode();

    String getSenderMobile();

    String getSenderDisplayName();

    String getAmount100();

    void hideProgress();

    void showDialog(String message);

    void showFailure(String message);

    void showAmountError();

    String getBeneficiaryName();

    void showConfirmDialog();

    String getAmount();

    String getAmount500();

    String getAmount1000();

    void showSuccess(String message);

    String getBankName();

    String getAmount2000();

    void showAmountCountError();

    String getSenderId();

    String getAmount50();

    String getBeneficiaryCode();

}
