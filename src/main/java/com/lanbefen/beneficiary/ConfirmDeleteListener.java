package com.lanbefen.beneficiary;

import android.app.Dialog;
import android.view.View;

/**
 * Confirm button of the delete dialog. It passes the row's sender id, beneficiary id and mobile,
 * in that order, to deleteBeneficiary, then closes the dialog.
 */
class ConfirmDeleteListener implements View.OnClickListener {
    final DeleteClickListener deleteListener;
    final Dialog dialog;

    ConfirmDeleteListener(DeleteClickListener deleteClickListener, Dialog dialog) {
         this.deleteListener = deleteClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        deleteListener.adapter.listener.deleteBeneficiary(deleteListener.item.getSenderId(),
                deleteListener.item.getBeneficiaryId(),
                deleteListener.item.getMobile());
        dialog.dismiss();
    }
}
