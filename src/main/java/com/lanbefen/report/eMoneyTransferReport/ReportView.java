/*
 * Contract that MoneyTxReportActivity implements for the report screen: it supplies the chosen
 * date range and shows transactions, error messages, warnings and the refund OTP dialog.
 */
package com.lanbefen.report.eMoneyTransferReport;

import com.lanbefen.eMoneyTransfer.eMoneyTransfer.model.TransferDetails;

import java.util.ArrayList;

public interface ReportView {
    void onConnectionFailed();
    void onErrorResponse(String message);
    String getFromDate();
    void showTransactions(ArrayList<TransferDetails> transactions);
    String getToDate();
    void showWarningDialog(String errorMessage);
    void showOtpDialog(String message);
}
