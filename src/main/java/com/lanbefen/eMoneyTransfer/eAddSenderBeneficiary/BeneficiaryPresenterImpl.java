/*
 * Runs the add-sender and add-beneficiary form flow. It validates the form through the view,
 * builds JSON requests, encrypts them and passes them to a new AddSenderBeneficiaryPresenter, then
 * decrypts and parses replies that arrive through this object's callback methods. Each outgoing
 * call makes its own AddSenderBeneficiaryPresenter and registers this object on it first: as
 * senderCallback for banks, add sender and add beneficiary, and as beneficiaryCallback for OTP
 * resend and verify. The usual order is fetchBanks, a submit that validates and asks the view to
 * submit, addSender or addBeneficiary, an add result that opens the OTP dialog, then verifyOtp.
 * Some request fields come from static RefundState fields, not the view, so those must be filled
 * before these calls.
 */
package com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbefen.constants.Messages;

import com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.model.ApiResponse;
import com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.model.BeneficiaryAddResult;
import com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.presenter.AddSenderBeneficiaryPresenter;
import com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.presenter.AddSenderCallback;
import com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.presenter.AddBeneficiaryCallback;
import com.lanbefen.refund.RefundState;
import com.lanbefen.network.ApiClient;
import com.lanbefen.network.TokenProvider;
import com.lanbefen.model.BankItem;
import com.lanbefen.logging.DebugLogger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BeneficiaryPresenterImpl implements AddSenderFormListener,
        AddSenderCallback, AddBeneficiaryCallback {

    /**
     * The only state the presenter holds. Every form value is read through it, and every loader,
     * error and dialog change goes through it.
     */
    public AddSenderBeneficiaryView view;

    public BeneficiaryPresenterImpl(AddSenderBeneficiaryView view) {
        this.view = view;
    }

    /**
     * Checks only the beneficiary fields. The view's proceedAfterValidation decides what follows.
     */
    @Override
    public void validateAndProceed() {
        if (validateBeneficiaryFields()) {
            view.proceedAfterValidation();
        }
    }

    @Override
    public void onError(String err) {
        view.showError(err);
    }

    @Override
    public void submitFromSender() {
        // The && short-circuits, so a bad sender field shows only the sender error and the
        // beneficiary fields are not checked.
        if (validateSenderFields() && validateBeneficiaryFields()) {
            view.submitBeneficiary();
        }
    }

    @Override
    public void submitFromBeneficiary() {
        if (validateBeneficiaryFields()) {
            view.submitBeneficiary();
        }
    }

    @Override
    public void resendOtp(String mobileNo, String beneficiaryID) {
        String token = new TokenProvider().getToken();
        ApiClient apiClient = new ApiClient();
        JSONObject otpRequest = new JSONObject();
        String jsonRequest;
        try {
            otpRequest.put("MobileNo", mobileNo);
            otpRequest.put("BeneficiaryID", beneficiaryID);
            jsonRequest = otpRequest.toString();
            DebugLogger logger = new DebugLogger();
            logger.log("request", jsonRequest);
            jsonRequest = apiClient.encrypt(jsonRequest);
            // An empty result from encrypt is the one case where nothing is sent. Hiding the
            // loader here keeps the screen usable.
            if (jsonRequest.equals("")) {
                view.hideLoader();
            } else {
                AddSenderBeneficiaryPresenter otpPresenter = new AddSenderBeneficiaryPresenter();
                // The callback must be set before the request so the reply reaches this object. A
                // fresh delegate per request means no callback registration is shared between
                // calls.
                otpPresenter.beneficiaryCallback = this;
                otpPresenter.resendOtp(jsonRequest, token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void verifyOtp(String otp, String senderId, String beneficiaryID) {
        String token = new TokenProvider().getToken();
        ApiClient apiClient = new ApiClient();
        JSONObject otpRequest = new JSONObject();
        String jsonRequest;
        try {
            otpRequest.put("Otp", otp);
            otpRequest.put("MobileNo", RefundState.senderMobile);
            otpRequest.put("SenderID", senderId);
            otpRequest.put("BeneficiaryID", beneficiaryID);
            otpRequest.put("ActionType",RefundState.actionType);
            jsonRequest = otpRequest.toString();
            DebugLogger logger = new DebugLogger();
            logger.log("add beneficiary OTP Verification request", jsonRequest);
            jsonRequest = apiClient.encrypt(jsonRequest);
            if (jsonRequest.equals("")) {
                view.hideLoader();
            } else {
                AddSenderBeneficiaryPresenter otpPresenter = new AddSenderBeneficiaryPresenter();
                otpPresenter.beneficiaryCallback = this;
                otpPresenter.verifyRegistration(jsonRequest, token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBanksLoaded(String response) {
        view.hideLoader();
        ApiClient apiClient = new ApiClient();
        String decryptedResponse = "";
        try {
            decryptedResponse = apiClient.decrypt(response);
            DebugLogger logger = new DebugLogger();
            logger.log("getBanksNames", decryptedResponse);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // BankItem objects rather than generic maps.
            ArrayList<BankItem> bankList = gson.fromJson(decryptedResponse, new TypeToken<ArrayList<BankItem>>() {
            }.getType());

            view.setBankList(bankList);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onRegistrationSuccess(String response) {
        ApiClient apiClient = new ApiClient();
        String decryptedResponse = "";
        try {
            decryptedResponse = apiClient.decrypt(response);
            DebugLogger logger = new DebugLogger();
            logger.log("addSenderBenifResponse", decryptedResponse);
            Gson gson = new Gson();
            BeneficiaryAddResult result = gson.fromJson(decryptedResponse, new TypeToken<BeneficiaryAddResult>() {
            }.getType());
            view.onOtpRequired(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRegistrationFailed(String response) {
        ApiClient apiClient = new ApiClient();
        String decryptedResponse = "";
        try {
            decryptedResponse = apiClient.decrypt(response);
            DebugLogger logger = new DebugLogger();
            logger.log("addSenderBeneficiaryFailResponse", decryptedResponse);
            view.showError(decryptedResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVerifySuccess(String response) {
        ApiClient apiClient = new ApiClient();
        String decryptedResponse = "";
        try {
            decryptedResponse = apiClient.decrypt(response);
            DebugLogger logger = new DebugLogger();
            logger.log("getVerifyOTPResponse", decryptedResponse);
            Gson gson = new Gson();
            ApiResponse apiResponse = gson.fromJson(decryptedResponse, new TypeToken<ApiResponse>() {
            }.getType());
            if (!apiResponse.getStatus().equalsIgnoreCase("SUCCESS") && apiResponse.getMessage() != null) {
                onError(apiResponse.getMessage());
            } else {
                if (apiResponse.getData().getStatus().equalsIgnoreCase("Verified")) {
                    view.showSuccessDialog();
                } else {
                    onError(apiResponse.getData().getStatus());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(Messages.GENERIC_ERROR);
        }
    }

    @Override
    public void onVerifyFailed(String response) {
        view.hideLoader();
        ApiClient apiClient = new ApiClient();
        try {
            String decryptedResponse = apiClient.decrypt(response);
            DebugLogger logger = new DebugLogger();
            logger.log("getVerifyOTPFailResponse", decryptedResponse);
            view.showError(decryptedResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResendSuccess(String response) {
        view.hideLoader();
        ApiClient apiClient = new ApiClient();
        String decryptedResponse = "";
        try {
            decryptedResponse = apiClient.decrypt(response);
            DebugLogger logger = new DebugLogger();
            logger.log("getResendOTPResponse", decryptedResponse);
            if (decryptedResponse != null && !decryptedResponse.equals("[]") && !decryptedResponse.isEmpty()) {
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(decryptedResponse, new TypeToken<ApiResponse>() {
                }.getType());
                if (apiResponse.getStatus().equalsIgnoreCase("FAILURE") || apiResponse.getStatus().equalsIgnoreCase("FAIL")) {
                    view.showMessage(apiResponse.getMessage());
                } else {
                    view.showMessage(apiResponse.getMessage());
                }
            } else {
                view.hideLoader();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResendFailed(String response) {
        view.hideLoader();
        ApiClient apiClient = new ApiClient();
        String decryptedResponse = "";
        try {
            decryptedResponse = apiClient.decrypt(response);
            DebugLogger logger = new DebugLogger();
            logger.log("getResendOTPResponse", decryptedResponse);
            if (decryptedResponse != null && !decryptedResponse.equalsIgnoreCase("[]") && !decryptedResponse.isEmpty()) {
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(decryptedResponse, new TypeToken<ApiResponse>() {
                }.getType());
                if (!apiResponse.getStatus().equalsIgnoreCase("SUCCESS") ) {
                    view.showMessage(apiResponse.getMessage());
                } else {
                    view.showMessage(apiResponse.getMessage());
                }
            } else {
                view.hideLoader();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchBanks() {
        String token = new TokenProvider().getToken();
        AddSenderBeneficiaryPresenter addSenderBeneficiaryPresenter = new AddSenderBeneficiaryPresenter();

        addSenderBeneficiaryPresenter.senderCallback = this;
        addSenderBeneficiaryPresenter.fetchBanks(token);
    }


    /**
     * The name is not trimmed, so a single space passes. The pincode only needs exactly 6
     * characters: "56001" fails and "560001" passes, and digits are not checked.
     */
    private boolean validateSenderFields() {
        if (view.getSenderName().length() <= 0) {
            view.showSenderNameError();
            return false;
        }
        if (view.getPincode().length() != 6) {
            view.showPincodeError();
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order, and the first failure decides the single error shown. An IFSC
     * shorter than 8 characters fails, so "SBIN001" (7 characters) is rejected. On the activity,
     * each getIfsc call copies the typed IFSC into RefundState.
     */
    public boolean validateBeneficiaryFields() {
        if (view.getBeneficiaryName().isEmpty()) {
            view.showFirstNameError();
            return false;
        }

        if (view.getBankName().isEmpty()) {
            view.showBankNameError();
            return false;
        }

        if (view.getAccountNumber().isEmpty()) {
            view.showAccountNumberError();
            return false;
        }

        if (view.getIfsc().isEmpty()) {
            view.showIfscError();
            return false;
        }
        if (view.getIfsc().length() < 8) {
            view.showIfscError();
            return false;
        }
        return true;
    }

    @Override
    public void addBeneficiary() {
        String token = new TokenProvider().getToken();
        ApiClient apiClient = new ApiClient();
        JSONObject beneficiaryRequest = new JSONObject();
        String jsonRequest;

        try {
            beneficiaryRequest.put("Name", RefundState.senderName);
            beneficiaryRequest.put("BeneficiaryName", view.getBeneficiaryName());
            beneficiaryRequest.put("MobileNo", view.getSenderMobile());
            beneficiaryRequest.put("AccountNo", view.getAccountNumber());
            beneficiaryRequest.put("AccountType", "Savings");
            beneficiaryRequest.put("IFSC", view.getIfsc());
            beneficiaryRequest.put("BankName", view.getBankName());
            jsonRequest = beneficiaryRequest.toString();
            DebugLogger logger = new DebugLogger();
            logger.log("request", jsonRequest);
            jsonRequest = apiClient.encrypt(jsonRequest);
            if (jsonRequest.equals("")) {
                view.hideLoader();
            } else {
                AddSenderBeneficiaryPresenter addSenderBeneficiaryPresenter = new AddSenderBeneficiaryPresenter();

                addSenderBeneficiaryPresenter.senderCallback = this;
                addSenderBeneficiaryPresenter.addBeneficiary(jsonRequest, token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addSender() {
        String token = new TokenProvider().getToken();
        ApiClient apiClient = new ApiClient();
        JSONObject beneficiaryRequest = new JSONObject();
        String jsonRequest;

        try {
            beneficiaryRequest.put("Name", view.getSenderName());
            beneficiaryRequest.put("BeneficiaryName", view.getBeneficiaryName());
            beneficiaryRequest.put("MobileNo", view.getSenderMobile());
            beneficiaryRequest.put("AccountNo", view.getAccountNumber());
            beneficiaryRequest.put("AccountType", "Savings");
            beneficiaryRequest.put("IFSC", view.getIfsc());
            beneficiaryRequest.put("BankName", view.getBankName());
            jsonRequest = beneficiaryRequest.toString();
            DebugLogger logger = new DebugLogger();
            logger.log("request", jsonRequest);
            jsonRequest = apiClient.encrypt(jsonRequest);
            if (jsonRequest.equals("")) {
                view.hideLoader();
            } else {
                AddSenderBeneficiaryPresenter addSenderBeneficiaryPresenter = new AddSenderBeneficiaryPresenter();
                addSenderBeneficiaryPresenter.senderCallback = this;
                addSenderBeneficiaryPresenter.addSenderBeneficiary(jsonRequest, token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
