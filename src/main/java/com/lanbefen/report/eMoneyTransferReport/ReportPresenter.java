/*
 * Declares the presenter operations the report screen calls (refresh, sendRefundOtp, submitOtp),
 * along with handlers taking raw string responses and error messages.
 */
package com.lanbefen.report.eMoneyTransferReport;

public interface ReportPresenter {
    void refresh();
    void onTransactionsLoaded(String response);
    void submitOtp(String otp, Integer requestId);
    void sendRefundOtp(String senderNumber, String transactionId, Integer moneyTransferId);
    void onError(String message);
    void onRefundOtpSent(String response);
    void onFailureResponse(String response);
    void onRefundOtpVerified(String response);

}
