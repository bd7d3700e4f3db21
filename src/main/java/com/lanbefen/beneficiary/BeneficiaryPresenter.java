/*
 * Builds each beneficiary request and turns each encrypted reply into a call on SenderView. Every
 * request method follows the same steps: put fields into a JSONObject, log it, encrypt it with
 * ApiClient, and stop with hideLoader if the result is empty. Otherwise it gives the ciphertext
 * and the TokenProvider token to a new BeneficiaryRequest, with this presenter set as its listener
 * or resendListener. The handle methods decrypt the reply, log it, parse it with Gson and call the
 * view. A delete takes two rounds: a SUCCESS reply in handleDeleteBeneResponse calls
 * showOtpVerification, then verifyDeleteOtp sends the OTP, and handleDeleteOtpVerifyResponse
 * accepts only the message "Deleted successfully".
 */
package com.lanbefen.beneficiary;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbefen.constants.AppConstants;
import com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.presenter.AddBeneficiaryCallback;
import com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.model.ApiResponse;
import com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.model.BeneficiaryAddResult;
import com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.model.BeneficiaryStatusResponse;
import com.lanbefen.logging.DebugLogger;
import com.lanbefen.network.ApiClient;
import com.lanbefen.network.TokenProvider;
import com.lanbefen.refund.RefundState;
import com.lanbefen.transfer.beneficiary.api.BeneficiaryRequest;
import com.lanbefen.transfer.beneficiary.model.BeneficiaryItem;
import com.lanbefen.transfer.beneficiary.model.BeneficiaryListResponse;
import com.lanbefen.transfer.beneficiary.model.ResendOtpResponse;
import com.lanbefen.transfer.beneficiary.model.StatusResponse;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state between calls other than the view. ApiClient, TokenProvider, DebugLogger and Gson
 * objects are created afresh inside each method.
 */
public class BeneficiaryPresenter implements BeneficiaryView {

    private SenderView view;

    public BeneficiaryPresenter(SenderView view){
        this.view = view;
    }

    /**
     * Sends SenderID, BeneficiaryID and Mobile. The arguments come sender id first, the reverse of
     * verifyBeneficiaryAccount. An exception is printed and no view method runs.
     */
    @Override
    public void deleteBeneficiary(Integer senderId, Integer beneficiaryId, String mobile) {
        String token = new TokenProvider().getToken();
        ApiClient encryption = new ApiClient();
        JSONObject jsonObject = new JSONObject();
        String encryptedString, request;
        try {
            jsonObject.put("SenderID", senderId);
            jsonObject.put("BeneficiaryID", beneficiaryId);
            jsonObject.put("Mobile", mobile);
            DebugLogger debugLogger = new DebugLogger();
            request = jsonObject.toString();
            debugLogger.log("bene delete request", request);
            encryptedString = encryption.encrypt(request);
            // An empty result from encrypt ends the request here and takes the loader down. In
            // that case no BeneficiaryRequest is created.
            if (encryptedString.equals("")) {
                view.hideLoader();
                return;
            }

            BeneficiaryRequest beneficiaryRequest = new BeneficiaryRequest();
            // The listener is set before sendDelete, so the request already holds this presenter
            // when it starts.
            beneficiaryRequest.listener = this;
            beneficiaryRequest.sendDelete(encryptedString, token);

        } catch (JSONException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the verification request for one account, taking the beneficiary id first. The mobile
     * goes under both SenderMobileNumber and Mobile, and the account under both
     * BeneficiaryAccountNo and AccountNo. Amount 1, Type IMPS and AccountType SAVING are fixed,
     * and IPAddress and UserID are read from AppConstants at call time.
     */
    @Override
    public void verifyBeneficiaryAccount(Integer beneficiaryId, Integer senderId,
                               String beneficiaryName, String senderMobile,
                               String accountNo, String bankName, String ifscCode) {

        String token = new TokenProvider().getToken();
        ApiClient encryption = new ApiClient();
        JSONObject jsonObject = new JSONObject();
        String encryptedString, request;

        try {
            jsonObject.put("BeneficiaryID", beneficiaryId);
            jsonObject.put("SenderID", senderId);
            jsonObject.put("BeneficiaryName", beneficiaryName);
            jsonObject.put("SenderMobileNumber", senderMobile);
            jsonObject.put("Mobile", senderMobile);
            jsonObject.put("BeneficiaryAccountNo", accountNo);
            jsonObject.put("AccountNo", accountNo);
            jsonObject.put("BankName", bankName);
            jsonObject.put("Amount", 1);
            jsonObject.put("IFSCCode", ifscCode);
            jsonObject.put("Type", "IMPS");
            jsonObject.put("AccountType", "SAVING");
            jsonObject.put("IPAddress", AppConstants.ipAddress);
            jsonObject.put("Through", "Android");
            jsonObject.put("UserID", AppConstants.userId);

            DebugLogger debugLogger = new DebugLogger();
            request = jsonObject.toString();
            debugLogger.log("verify initially bene Account request", request);
            encryptedString = encryption.encrypt(request);
            if (encryptedString.equals("")) {
                view.hideLoader();
                return;
            }

            BeneficiaryRequest beneficiaryRequest = new BeneficiaryRequest();
            beneficiaryRequest.listener = this;
            beneficiaryRequest.sendVerify(encryptedString, token);
        } catch (JSONException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void showErrorAlert(String message) {
        new DebugLogger().log("errorAlert", message);
        view.showMessage(message);

    }

    /**
     * Sends OTP, SenderID and BeneID through sendVerifyOtp, like verifyDeleteOtp, but registers
     * this presenter as resendListener instead of listener. The ids are strings here, unlike the
     * Integer ids of delete and verify.
     */
    @Override
    public void resendOtp(String otp, String senderId, String beneficiaryId) {
        String token = new TokenProvider().getToken();
        ApiClient encryption = new ApiClient();
        JSONObject jo = new JSONObject();

        String request, encryptedString;
        try {
            jo.put("OTP", otp);
            jo.put("SenderID", senderId);
            jo.put("BeneID", beneficiaryId);
            DebugLogger debugLogger = new DebugLogger();
            request = jo.toString();
            debugLogger.log("resendOTP Verification request", request);
            encryptedString = encryption.encrypt(request);
            if (encryptedString.equals("")) {
                view.hideLoader();
                return;
            }
            BeneficiaryRequest beneficiaryRequest = new BeneficiaryRequest();
            beneficiaryRequest.resendListener = this;
            beneficiaryRequest.sendVerifyOtp(encryptedString, token);

        } catch (JSONException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void checkMobileNumber() {
        // A number shorter than 10 characters, including an empty one, shows the number error and
        // skips the refresh. For example, "12345" (length 5) stops here, while "1234567890"
        // (length 10) goes on to refreshSenders. Only the length is checked, not the characters.
        if (view.getSenderNumber().isEmpty() ||
                view.getSenderNumber().length() < 10) {
            view.showSenderNumberError();
            return;
        }

        view.refreshSenders();
    }

    /**
     * handleDeleteOtpVerifyResponse uses this for its "Not Verified" message.
     */
    @Override
    public void showError(String message) {
        view.showMessage(message);
    }

    /**
     * Confirms a delete with the OTP. MobileNo and Actiontype come from the static RefundState
     * rather than from arguments, so the request carries whatever was last stored there. Callers
     * need those fields set for the current sender first.
     */
    @Override
    public void verifyDeleteOtp(String otp, String senderId, String beneficiaryId) {
        String token = new TokenProvider().getToken();
        ApiClient encryption = new ApiClient();
        JSONObject jo = new JSONObject();

        String request, encryptedString;
        try {
            jo.put("SenderID", senderId);
            jo.put("MobileNo", RefundState.senderMobile);
            jo.put("BeneficiaryID", beneficiaryId);
            jo.put("OTP", otp);
            jo.put("Actiontype", RefundState.actionType);
            DebugLogger debugLogger = new DebugLogger();
            request = jo.toString();
            debugLogger.log("verifyDeleteBeneficiaryOTP request", request);
            encryptedString = encryption.encrypt(request);
            if (encryptedString.equals("")) {
                view.hideLoader();
                return;
            }
            BeneficiaryRequest beneficiaryRequest = new BeneficiaryRequest();
            beneficiaryRequest.listener = this;
            beneficiaryRequest.sendVerifyOtp(encryptedString, token);

        } catch (JSONException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Looks up the sender by the number currently in the view. checkMobileNumber does the length
     * check; this method sends whatever getSenderNumber returns. Unlike the other requests, it
     * also logs the encrypted string.
     */
    @Override
    public void fetchSenderDetails() {
        String token = new TokenProvider().getToken();
        ApiClient encryption = new ApiClient();
        JSONObject jsonObject = new JSONObject();
        String request, encryptedString;
        try {
            jsonObject.put("MobileNo", view.getSenderNumber());
            request = jsonObject.toString();
            DebugLogger debugLogger = new DebugLogger();
            debugLogger.log("request", request);
            encryptedString = encryption.encrypt(request);
            debugLogger.log("encrypted String", encryptedString);
            if (encryptedString.equals("")) {
                view.hideLoader();
                return;
            }

            BeneficiaryRequest beneficiaryRequest = new BeneficiaryRequest();
            beneficiaryRequest.listener = this;
            beneficiaryRequest.checkSender(encryptedString, token);

        } catch (JSONException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses an outcome in order. An empty or "[]" reply calls releaseLoader, not hideLoader. A
     * StatusResponse message of "Sender Not Found" or "Beneficiary Not Found", compared ignoring
     * case, opens the add-sender or add-beneficiary screen. Otherwise the reply is read as a list,
     * and a SUCCESS reply either shows it or opens the add-beneficiary screen. A reply that
     * matches none of these leaves the view unchanged.
     */
    @Override
    public void handleSenderDetailsResponse(String response) {
        ApiClient encryption = new ApiClient();
        try {
            String decryptMsg = encryption.decrypt(response);
            DebugLogger debugLogger = new DebugLogger();
            debugLogger.log("senderDetailsResponse", decryptMsg);
            if (decryptMsg == null || decryptMsg.isEmpty() || decryptMsg.equals("[]")) {
                view.releaseLoader();
                return;
            }

            // The same text is parsed twice: here only for its message, then below for status,
            // result and items.
            StatusResponse statusResponse = new Gson().fromJson(decryptMsg, StatusResponse.class);

            if (statusResponse.getMessage().equalsIgnoreCase("Sender Not Found")) {
                view.hideLoader();
                view.openAddSenderScreen();
                return;
            } else if (statusResponse.getMessage().equalsIgnoreCase("Beneficiary Not Found")) {
                view.hideLoader();
                view.openAddBeneficiaryScreen();
                return;
            }

            Gson gson = new Gson();
            // Parse the JSON into the beneficiary list response
            Type itemListType = new TypeToken<BeneficiaryListResponse>() {
            }.getType();
            BeneficiaryListResponse beneficiaryList = gson.fromJson(decryptMsg, itemListType);

            // Either field equal to SUCCESS, ignoring case, is enough to go on.
            if(beneficiaryList.getStatus().equalsIgnoreCase("SUCCESS") ||
                    beneficiaryList.getResult().equalsIgnoreCase("SUCCESS")) {

                List<BeneficiaryItem> beneList = beneficiaryList.getBeneficiaries();
                // An empty list, or an id of "0" in the first entry, means there is no real
                // beneficiary to show, as with "Beneficiary Not Found" above.
                if(beneList.isEmpty() || beneList.get(0).getSenderId().toString().equalsIgnoreCase("0") || beneList.get(0).getBeneficiaryId().toString().equalsIgnoreCase("0")){
                    view.hideLoader();
                    view.openAddBeneficiaryScreen();
                    return;
                }

                view.hideLoader();
                view.showBeneficiaries(beneList);
                return;

            }

        } catch (Exception e) {
            // Any exception here, including a Gson parse error, is only printed. No view method
            // runs, so the loader stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void handleSenderDetailsFailure(String response) {
        ApiClient apiClient = new ApiClient();
        try {
            DebugLogger logger = new DebugLogger();
            String decryptMsg = apiClient.decrypt(response);
            logger.log("senderDetailsFailResponse", decryptMsg);
            view.showMessage(decryptMsg);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleVerifyAccountFailure(String response) {
        ApiClient apiClient = new ApiClient();
        try {
            DebugLogger logger = new DebugLogger();
            String decryptMsg = apiClient.decrypt(response);
            logger.log("verifyBeneAccountFailResponse", decryptMsg);
            view.showMessage(decryptMsg);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleVerifyOtpResponse(String response) {
        ApiClient encryption = new ApiClient();
        try {
            DebugLogger logger = new DebugLogger();
            String decryptMsg = encryption.decrypt(response);
            logger.log("getVerifyOTPResponse", decryptMsg);
            if (decryptMsg == null || decryptMsg.isEmpty() || decryptMsg.equals("[]")) {
                view.hideLoader();
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleResendOtpResponse(String encryptedResponse) {
        ApiClient encryption = new ApiClient();
        try {
            String decryptMsg = encryption.decrypt(encryptedResponse);
            DebugLogger logger = new DebugLogger();
            logger.log("getResendOTPResponse", decryptMsg);
            if (decryptMsg == null || decryptMsg.isEmpty() || decryptMsg.equals("[]")) {
                view.hideLoader();
                return;
            }
            Gson gson = new Gson();
            Type itemListType = new TypeToken<ResendOtpResponse>() {
            }.getType();
            ResendOtpResponse response = gson.fromJson(decryptMsg, itemListType);
            logger.log("resendOTPResponseFailStatus", response.getStatus());
            view.onOtpRetryFailed(response.getMessage());
            return;


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleResendOtpResult(String encryptedResponse) {
        ApiClient encryption = new ApiClient();
        try {

            String decryptMsg = encryption.decrypt(encryptedResponse);
            DebugLogger logger = new DebugLogger();
            logger.log("getResendOTPResponse", decryptMsg);
            if (decryptMsg == null || decryptMsg.isEmpty() || decryptMsg.equals("[]")) {
                view.hideLoader();
                return;
            }
            Gson gson = new Gson();
            Type itemListType = new TypeToken<ApiResponse>() {
            }.getType();
            ApiResponse response = gson.fromJson(decryptMsg, itemListType);


            // Both branches call onOtpRetryFailed with the message, so the view gets the same call
            // for any status.
            if (response.getStatus().equalsIgnoreCase("SUCCESS")) {
                view.onOtpRetryFailed(response.getMessage());
                return;

            }
            view.onOtpRetryFailed(response.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleVerifyOtpFailure(String response) {
        ApiClient encryption = new ApiClient();
        try {
            String decryptMsg = encryption.decrypt(response);
            DebugLogger logger = new DebugLogger();
            logger.log("getVerifyOTPFailResponse", decryptMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleSenderDetailsRetry(String response) {
        ApiClient encryption = new ApiClient();
        try {
            DebugLogger debugLogger = new DebugLogger();
            String decryptMsg = encryption.decrypt(response);
            debugLogger.log("senderDetailsFailResponse", decryptMsg);
            if (decryptMsg == null || decryptMsg.isEmpty() || decryptMsg.equals("[]")) {
                view.hideLoader();
                return;
            }
            try {
                String errMsg = encryption.decrypt(response);
                debugLogger.log("senderDetailsFailResponse", errMsg);
                view.showMessage(errMsg);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleAccountVerified(String response) {
        ApiClient apiClient = new ApiClient();
        try {
            String decryptResponse = apiClient.decrypt(response);
            DebugLogger logger = new DebugLogger();
            logger.log("verrifyAccountResponse", decryptResponse);

            Gson GSON = new Gson();
            Type itemType = new TypeToken<BeneficiaryStatusResponse>() {
            }.getType();
            BeneficiaryStatusResponse verifyResult = GSON.fromJson(decryptResponse, itemType);

            if(!verifyResult.getStatus().equals("SUCCESS")) {
                view.showMessage(verifyResult.getMessage());
                return;
            }

            view.showVerifyResult(verifyResult);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resendBeneficiaryOtp(String beneficiaryId) {
        String token = new TokenProvider().getToken();
        ApiClient encrypt = new ApiClient();
        JSONObject jsonObject = new JSONObject();
        String request, encryptString;
        try {
            jsonObject.put("MobileNo", RefundState.senderMobile);
            jsonObject.put("BeneficiaryID", beneficiaryId);
            DebugLogger debugLogger = new DebugLogger();
            request = jsonObject.toString();
            debugLogger.log("resend OTP request", request);
            encryptString = encrypt.encrypt(request);
            if (encryptString.equals("")) {
                view.hideLoader();
                return;
            }
            BeneficiaryRequest beneficiaryRequest = new BeneficiaryRequest();
            beneficiaryRequest.resendListener = this;
            beneficiaryRequest.sendResendOtp(encryptString, token);

        } catch (JSONException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleDeleteBeneResponse(String response) {
        ApiClient apiClient = new ApiClient();
        try {
            String decryptMsg = apiClient.decrypt(response);
            DebugLogger logger = new DebugLogger();
            logger.log("DeleteBeneResponse", decryptMsg);
            if (decryptMsg == null || decryptMsg.isEmpty() || decryptMsg.equals("[]")) {
                view.hideLoader();
                return;
            }

            Gson GSON = new Gson();
            Type itemListType = new TypeToken<BeneficiaryAddResult>() {
            }.getType();
            BeneficiaryAddResult deleteResult = GSON.fromJson(decryptMsg, itemListType);

            if(!deleteResult.getStatus().equals("SUCCESS")) {
                view.showMessage(deleteResult.getMessage());
                return;
            }

            view.showOtpVerification(deleteResult);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleDeleteBeneFailure(String response) {
        ApiClient encryption = new ApiClient();
        try {
            DebugLogger debugLogger = new DebugLogger();
            String decryptMsg = encryption.decrypt(response);
            debugLogger.log("senderDetailsFailResponse", decryptMsg);
            view.showMessage(decryptMsg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleDeleteOtpVerifyResponse(String response) {
        ApiClient apiClient = new ApiClient();

        try {
            DebugLogger debugLogger = new DebugLogger();
            String decryptMsg = apiClient.decrypt(response);
            debugLogger.log("deleteBeneOTPVerifyResponse", decryptMsg);
            if (decryptMsg == null || decryptMsg.isEmpty() || decryptMsg.equals("[]")) {
                view.hideLoader();
                return;
            }
            Gson GSON = new Gson();
            Type itemListType = new TypeToken<ApiResponse>() {
            }.getType();
            ApiResponse res = GSON.fromJson(decryptMsg, itemListType);

            if (!res.getData().getMessage().equalsIgnoreCase("Deleted successfully")) {
                showError("Not Verified");
                return;
            }
            view.onBeneficiaryDeleted(res.getData().getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
