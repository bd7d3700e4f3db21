package com.lanbefen.beneficiary;

import android.app.Dialog;
import android.view.View;

/**
 * Confirm button of the delete dialog. It passes the row's sender id, beneficiary id and mobile,
 * in that order, to verifyAccount, then closes the dialog.
 */
class ConfirmDeleteListener implements View.OnClickListener {
    final DeleteClickListener deleteListener;
    final Dialog dialog;

    ConfirmDeleteListener(DeleteClickListener deleteClickListener, Dialog dialog1) {
         this.deleteListener = deleteClickListener;
        this.dialog = dialog1;
    }

    @Override
    public void onClick(View v) {
        deleteListener.adapter.listener.verifyAccount(deleteListener.item.getSenderId(),
                deleteListener.item.getBeneficiaryId(),
                deleteListener.item.getMobile());
        dialog.dismiss();
    }
}
