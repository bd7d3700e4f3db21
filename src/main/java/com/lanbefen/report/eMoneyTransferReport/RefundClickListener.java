/*
 * Handles a tap on a row's refund button. After a connectivity check it records the row's transfer
 * IDs in the static RefundState and asks for confirmation in a non-cancelable dialog, whose
 * confirm button hands off to RefundConfirmListener.
 */
package com.lanbefen.report.eMoneyTransferReport;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbefen.eMoneyTransfer.eMoneyTransfer.model.TransferDetails;
import com.lanbefen.refund.RefundState;
import com.lanbefen.constants.Messages;

import in.krishtechnology.R;

class RefundClickListener implements View.OnClickListener {
    /**
     * Package-private so RefundConfirmListener can reach the adapter's activity and this row's
     * transfer.
     */
    final TransactionAdapter adapter;
    final TransferDetails transfer;

    RefundClickListener(TransactionAdapter adapter, TransferDetails transfer) {

        this.adapter = adapter;
        this.transfer = transfer;
    }

    @Override
    public void onClick(View v) {
        // Uses the adapter's NetworkChecker and Context. Offline, a toast appears and no dialog
        // opens.
        if (!adapter.connectivityHelper.isConnected(adapter.context)) {
            Toast.makeText(adapter.context, Messages.NO_INTERNET, Toast.LENGTH_SHORT).show();
        } else {
            final Dialog dialog = new Dialog(adapter.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.warning_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Written before the user confirms, so RefundState keeps these values even if the
            // dialog is declined. The OTP dialog in MoneyTxReportActivity and its resend button
            // read them later.
            RefundState.moneyTransferId = transfer.getMoneyTransferId();
            RefundState.transId = transfer.getTransId();
            RefundState.senderNumber = transfer.getSenderNumber();

            TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
            text.setText("Are you sure to refund this transaction?");

            Button btn_dialog = (Button) dialog.findViewById(R.id.btn_dialog);
            // Confirm receives this listener so the next step sees the same transfer; No and close
            // below only dismiss.
            btn_dialog.setOnClickListener(new RefundConfirmListener(this, dialog));

            Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            ImageView btnClose = (ImageView) dialog.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
