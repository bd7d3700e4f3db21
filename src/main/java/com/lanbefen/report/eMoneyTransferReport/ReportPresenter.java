package com.lanbefen.report.eMoneyTransferReport;

/**
 * Operations the report screen calls; results come back through ReportView.
 */
public interface ReportPresenter {
    void refresh();
    void cancelTransaction(String txId);
    void submitOtp(String otp, Integer requestId);
    void fetchReport(String txId, String accountNo, Integer requestId);
    void requestRefund(String txId);
    void checkStatus(String senderNumber);
    void requestOtp(String requestId);
    void resendOtp(String senderNumber);

}
