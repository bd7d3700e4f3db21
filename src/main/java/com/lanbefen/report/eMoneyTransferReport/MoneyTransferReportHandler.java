/*
 * Drives the money-transfer report screen. Each request method builds a JSON request from its
 * inputs, encrypts it with ApiClient, and hands it with the current token to a new
 * MoneyTransferRemote whose callback is this handler. Replies come back as encrypted strings in
 * the on… methods, which decrypt them and choose which ReportView method to call. The refund flow
 * has two steps: sendRefundOtp asks the server to send an OTP, and submitOtp sends an OTP for a
 * transfer ID to be checked. The only state shared across calls is the view held from
 * construction.
 */
package com.lanbefen.report.eMoneyTransferReport;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbefen.constants.AppConstants;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.model.TransferDetails;
import com.lanbefen.logging.DebugLogger;
import com.lanbefen.network.ApiClient;
import com.lanbefen.network.TokenProvider;
import com.lanbefen.report.eMoneyTransferReport.api.MoneyTransferRemote;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyTransferReportHandler implements ReportPresenter {

    /**
     * Set once in the constructor and used by every request method and reply handler, none of
     * which checks it for null.
     */
    ReportView view;

    public MoneyTransferReportHandler(ReportView view) {

        this.view = view;

    }
    /**
     * Sends the date range to SelectSearch. The reply arrives in onTransactionsLoaded on SUCCESS
     * or in onFailureResponse on FAILURE.
     */
    @Override
    public void refresh() {

        // The token is read again on every request, so a token stored between two calls is picked
        // up by the later one.
        String token = new TokenProvider().getToken();
        ApiClient apiClient = new ApiClient();
        JSONObject request = new JSONObject();

        try {

            // The start of the range goes under the key Date, paired with ToDate; both values are
            // sent exactly as the view returns them.
            request.put("Date", view.getFromDate());
            request.put("ToDate", view.getToDate());

            DebugLogger debugLogger = new DebugLogger();

            String jsonData = request.toString();

            debugLogger.log("JsonRequest:", jsonData);
            String encryptedData = apiClient.encrypt(jsonData);
            // An empty encrypted string means the request can't go out, so the view gets
            // onConnectionFailed and no network call is made. A null return makes equals throw,
            // and that exception is only printed.
            if (encryptedData.equals("")) {

                view.onConnectionFailed();

            } else {

                MoneyTransferRemote moneyTransferRemote = new MoneyTransferRemote();
                // The callback is assigned before the call because every reply path in the remote
                // calls it without a check.
                moneyTransferRemote.callback = this;
                moneyTransferRemote.searchTransactions(encryptedData, token);

            }

        } catch (JSONException e) {

            // A failure while building or encrypting the request is only printed, and the view
            // receives no call.
            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    @Override
    public void onTransactionsLoaded(String response) {

        ApiClient apiClient = new ApiClient();

        try {

            String decryptedData= apiClient.decrypt(response);
            new DebugLogger().log("getMoneyTransferReport", decryptedData);
            // The TypeToken subclass keeps the generic type so Gson can build an ArrayList of
            // TransferDetails. The text must be a JSON array: "[{…},{…}]" gives two items, while
            // an object or malformed text throws, is printed, and reaches no view method.
            ArrayList<TransferDetails> transferDetailsList= new Gson().fromJson(decryptedData, new TypeToken<ArrayList<TransferDetails>>(){}.getType());
            view.showTransactions(transferDetailsList);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Verifies a refund OTP. MoneyTransferID goes out as a JSON number here, and the reply arrives
     * in onRefundOtpVerified.
     */
    @Override
    public void submitOtp(String otp, Integer moneyTransferId) {

        String token = new TokenProvider().getToken();
        ApiClient apiClient = new ApiClient();
        JSONObject request = new JSONObject();

        try {

            request.put("OTP", otp);
            request.put("MoneyTransferID", moneyTransferId);
            // The IP is read from AppConstants when the request is built.
            request.put("IP", AppConstants.ipAddress);

            String jsonData = request.toString();

            new DebugLogger().log("request", jsonData);
            String encryptedData = apiClient.encrypt(jsonData);

            // Same rule as in refresh: an empty result skips the network call and reports a
            // connection failure.
            if(encryptedData.equals("")) {

                view.onConnectionFailed();

            } else {

                MoneyTransferRemote moneyTransferRemote = new MoneyTransferRemote();
                moneyTransferRemote.callback = this;
                moneyTransferRemote.verifyRefundOtp(encryptedData, token);

            }

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Asks the server to send a refund OTP. The reply arrives in onRefundOtpSent.
     */
    @Override
    public void sendRefundOtp(String searchNumber, String transactionNumber, Integer moneyTransferId) {

        String token = new TokenProvider().getToken();
        ApiClient apiClient = new ApiClient();
        JSONObject request = new JSONObject();

        try {

            request.put("SenderNumber", searchNumber);
            request.put("TransactionID", transactionNumber);
            // Here the ID goes out as a JSON string: 42 becomes "42", and a null ID becomes
            // "null". The searchNumber argument is sent under the key SenderNumber.
            request.put("MoneyTransferID", String.valueOf(moneyTransferId));

            String jsonData = request.toString();
            DebugLogger debugLogger = new DebugLogger();
            debugLogger.log("JsonRequest:", jsonData);
            debugLogger.log("IP", AppConstants.ipAddress);
            String encryptedData = apiClient.encrypt(jsonData);

            if (encryptedData.equals("")) {

                view.onConnectionFailed();

            } else {

                MoneyTransferRemote moneyTransferRemote = new MoneyTransferRemote();
                moneyTransferRemote.callback = this;
                moneyTransferRemote.sendRefundOtp(encryptedData, token);

            }

        } catch (JSONException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    @Override
    public void onError(String response) {

        // This text is not decrypted: the remote passes either a raw Status value or
        // Messages.GENERIC_ERROR.
        view.onErrorResponse(response);

    }

    @Override
    public void onRefundOtpSent(String response) {

        ApiClient apiClient = new ApiClient();

        try {

            String decryptedData = apiClient.decrypt(response);
            new DebugLogger().log("RefundOTPResponse", decryptedData);

            // A reply of "[]" is handled like an empty one, as no usable answer.
            if (decryptedData == null || decryptedData.isEmpty() || decryptedData.equals("[]")) {

                view.onConnectionFailed();

            } else {

                // This is a case-insensitive substring test. "OTP SENT ON YOUR MOBILE." opens the
                // OTP dialog with the full text, while any other text, such as "Transaction not
                // found", goes to onErrorResponse.
                if(!decryptedData.toLowerCase().contains("Otp sent on your mobile".toLowerCase())) {

                    view.onErrorResponse(decryptedData);

                } else {

                    view.showOtpDialog(decryptedData);

                }

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    @Override
    public void onFailureResponse(String response) {

        ApiClient apiClient = new ApiClient();

        try {

            // FAILURE bodies arrive encrypted like success bodies. The search, send and verify
            // calls all route their failures here.
            String decryptedData = apiClient.decrypt(response);
            new DebugLogger().log("getRefundResponseFail", decryptedData);
            view.onErrorResponse(decryptedData);

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    @Override
    public void onRefundOtpVerified(String response) {

        ApiClient apiClient = new ApiClient();

        try {

            DebugLogger debugLogger = new DebugLogger();
            String decryptedData = apiClient.decrypt(response);
            debugLogger.log("deleteBeneOTPVerifyResponse", decryptedData);

            if (decryptedData == null || decryptedData.isEmpty() || decryptedData.equals("[]")) {

                view.onConnectionFailed();

            } else {

                // The whole text must equal "Invalid OTP", ignoring case, to count as an error.
                // "invalid otp" matches, but "Invalid OTP." with a period does not, so it goes to
                // showWarningDialog like any other text.
                if (decryptedData.equalsIgnoreCase("Invalid OTP")) {

                    view.onErrorResponse(decryptedData);

                } else {

                    view.showWarningDialog(decryptedData);

                }

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

}
