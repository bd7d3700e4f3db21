package com.lanbefen.beneficiary;

import android.app.Dialog;
import android.view.View;

/**
 * Confirm button of the verify dialog. It passes the row's beneficiary id, sender id, name,
 * mobile, account, bank and IFSC to verifyBeneficiaryAccount in that order, then closes the
 * dialog.
 */
class ConfirmVerifyListener implements View.OnClickListener {
    final VerifyClickListener verifyListener;
    final Dialog dialog;

    ConfirmVerifyListener(VerifyClickListener verifyClickListener, Dialog dialog) {
         this.verifyListener = verifyClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        verifyListener.adapter.listener.verifyBeneficiaryAccount(verifyListener.item.getBeneficiaryId(),
                verifyListener.item.getSenderId(),
                verifyListener.item.getName(),
                verifyListener.item.getMobile(),
                verifyListener.item.getAccountNumber(),
                verifyListener.item.getBankName(),
                verifyListener.item.getIfsc());
        dialog.dismiss();
    }
}
