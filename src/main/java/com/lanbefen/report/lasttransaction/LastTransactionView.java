/*
 * Lets the presenter hand the activity either a transaction list or an error message.
 */
package com.lanbefen.report.lasttransaction;

import com.lanbefen.model.TransactionItem;

import java.util.ArrayList;

public interface LastTransactionView {

    void showTransactions(ArrayList<TransactionItem> transactionItems);

    void showError(String errorMessage);

}
