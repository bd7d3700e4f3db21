/*
 * Opens a confirmation dialog for verifying a row's account. It uses the same warning_dialog
 * layout as the delete dialog, but there is no connectivity check first. Confirm hands off to
 * ConfirmVerifyListener, which reads this listener's adapter and item, and No and the close image
 * dismiss the dialog.
 */
package com.lanbefen.beneficiary;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbefen.transfer.beneficiary.model.BeneficiaryItem;

import in.krishtechnology.R;

/**
 * Holds the adapter and the item bound to the row; ConfirmVerifyListener reads both fields.
 */
class VerifyClickListener implements View.OnClickListener {
    final BeneficiaryAdapter adapter;
    final BeneficiaryItem item;

    VerifyClickListener(BeneficiaryAdapter beneficiaryAdapter, BeneficiaryItem beneficiaryItem) {
        this.adapter = beneficiaryAdapter;
        this.item = beneficiaryItem;
    }

     @Override
     public void onClick(View view) {
        // A new dialog is built on each click, on the adapter's context.
        final Dialog dialog = new Dialog(adapter.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the three controls close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.warning_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
        text.setText("Are you sure to verify this account?");

        Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);
        dialogButton.setOnClickListener(new ConfirmVerifyListener(this, dialog));

        Button dialogButton1 = (Button) dialog.findViewById(R.id.btnNo);
        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ImageView imageView = (ImageView) dialog.findViewById(R.id.btnClose);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
