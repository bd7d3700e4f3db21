/*
 * Holds the transfer rules between the TransferView and the network layer. validateAmount checks
 * the typed amount and opens confirmation. calculateTotal sums the banknote counts. submitTransfer
 * builds a JSON request from the view's getters, encrypts it and sends it through
 * TransferApiClient, with this object as the callback. The MessageCallback methods decrypt reply
 * bodies where needed and route them to the view's success or failure display.
 */
package com.lanbefen.eMoneyTransfer.eMoneyTransfer;

import com.lanbefen.constants.AppConstants;
import com.lanbefen.constants.Messages;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.api.MessageCallback;
import com.lanbefen.logging.DebugLogger;
import com.lanbefen.network.ApiClient;
import com.lanbefen.network.TokenProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferPresenterImpl implements TransferPresenter, MessageCallback {
    private TransferView view;

    public TransferPresenterImpl(TransferView view) {
        this.view = view;
    }

    @Override
    public void validateAmount() {
        // Each getAmount call re-reads the view's field, so every check sees the current text.
        if (view.getAmount().isEmpty() || view.getAmount().equals("")) {
            view.showAmountError();
            return;
        }
        Double amount = Double.parseDouble(view.getAmount());
        // The bounds are inclusive: 10 and 25000 pass, while 9.5 or 25000.01 show the range
        // dialog.
        if (amount > 25000 || amount < 10) {
            view.showDialog("Please enter amount between ₹ 10 and ₹ 25000");
            return;
        } else if (amount > AppConstants.dmrBalance) {
            view.showDialog(Messages.insufficientBalance);
            return;
        } else if (view.getAmount().isEmpty() || view.getAmount().equals("")) {
            view.showAmountError();
        } else {
            view.showConfirmDialog();
        }
    }

    @Override
    public int calculateTotal() {
        int amount = 0;
        // When any count field is empty, validateFields has already shown the count error and the
        // total stays 0.
        if (validateFields()) {
            int amount10 = Integer.parseInt(view.getAmount10()) * 10;
            int amount50 = Integer.parseInt(view.getAmount50()) * 50;
            int amount100 = Integer.parseInt(view.getAmount100()) * 100;
            int amount500 = Integer.parseInt(view.getAmount500()) * 500;
            int amount1000 = Integer.parseInt(view.getAmount1000()) * 1000;
            int amount2000 = Integer.parseInt(view.getAmount2000()) * 2000;
            // Example: counts 3, 2, 0, 1, 0, 0 give 30 + 100 + 0 + 500 + 0 + 0 = 630.
            amount = amount10 + amount50 + amount100 + amount500 + amount1000 + amount2000;
        }
        return amount;
    }

    /**
     * The body arrives encrypted and is decrypted before display. If decryption throws, the
     * exception is only printed and the view receives nothing.
     */
    @Override
    public void showSuccess(String encryptedResponse) {
        ApiClient apiClient = new ApiClient();
        try {
            DebugLogger debugLogger = new DebugLogger();
            String decryptedResponse = apiClient.decrypt(encryptedResponse);
            debugLogger.log("getTransferresponse", decryptedResponse);
            view.showSuccess(decryptedResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Failure messages are passed through unchanged, without decryption.
     */
    @Override
    public void showFailure(String message) {
        view.showFailure(message);
    }

    /**
     * Same decryption path as showSuccess, but the result is shown through the view's failure
     * display.
     */
    @Override
    public void showInfo(String encryptedResponse) {
        ApiClient apiClient = new ApiClient();
        try {
            DebugLogger debugLogger = new DebugLogger();
            String decryptedResponse = apiClient.decrypt(encryptedResponse);
            debugLogger.log("getTransferresponseFail", decryptedResponse);
            view.showFailure(decryptedResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All six counts must be non-empty; a single blank field rejects the whole set.
     */
    public boolean validateFields() {
        if (view.getAmount10().isEmpty() || view.getAmount50().isEmpty() || view.getAmount100().isEmpty() ||
                view.getAmount500().isEmpty() || view.getAmount1000().isEmpty() || view.getAmount2000().isEmpty()) {
            view.showAmountCountError();
            return false;
        } else return true;
    }

    @Override
    public void submitTransfer() {
        // The token goes to TransferApiClient with the encrypted body as its second argument.
        String token = new TokenProvider().getToken();
        ApiClient apiClient = new ApiClient();
        JSONObject object = new JSONObject();
        try {
            object.put("BeneficiaryName", view.getBeneficiaryName());
            object.put("BeneficiaryAccountNo", view.getAccountNo());
            object.put("IFSCCode", view.getIfscCode());
            object.put("BankName", view.getBankName());
            object.put("SenderMobileNumber", view.getSenderMobile());
            object.put("BeneficiaryID", view.getBeneficiaryId());
            object.put("SenderID", view.getSenderId());
            object.put("SenderName", view.getSenderDisplayName());
            object.put("BeneficiaryCode", view.getBeneficiaryCode());
            object.put("Amount", view.getAmount());
            object.put("TransferType", view.getTransferType());
            // "Type" is always "IMPS", while "TransferType" carries the spinner choice.
            object.put("Type", "IMPS");
            object.put("AccountType", "SAVINGS");
            object.put("IPAddress", AppConstants.ipAddress);
            DebugLogger logger = new DebugLogger();
            String plaintext = object.toString();
            logger.log("request", plaintext);
            String encryptedTransferString = apiClient.encrypt(plaintext);
            logger.log("encrypted String", encryptedTransferString);

            // An empty encryption result stops the request: the progress indicator is hidden and
            // nothing is sent.
            if(encryptedTransferString.equals("")){
                view.hideProgress();
                return;
            }

            TransferApiClient transferApiClient = new TransferApiClient();
            // Sets this presenter as the callback before the request is enqueued, so the reply is
            // routed back here.
            transferApiClient.callback = this;
            transferApiClient.requestTransfer(encryptedTransferString, token);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
