/*
 * Confirms a refund by calling the activity's sendRefundOtp with the row transfer's sender number,
 * transaction ID and money transfer ID, then closes the confirm dialog whatever that call did.
 */
package com.lanbefen.report.eMoneyTransferReport;

import android.app.Dialog;
import android.view.View;

class RefundConfirmListener implements View.OnClickListener {
    final Dialog dialog;
    final RefundClickListener clickListener;

    RefundConfirmListener(RefundClickListener clickListener, Dialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        RefundClickListener listener = clickListener;
        listener.adapter.activity.sendRefundOtp(listener.transfer.getSenderNumber(), listener.transfer.getTransId(), listener.transfer.getMoneyTransferId());
        dialog.dismiss();
    }
}
