/*
 * Opens a confirmation dialog when a row's delete button is pressed, after checking connectivity
 * through the adapter's networkChecker. The confirm button gets a ConfirmDeleteListener that holds
 * this listener and the dialog, so it can read the adapter and item and then dismiss the dialog.
 * The No button and the close image only dismiss it.
 */
package com.lanbefen.beneficiary;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbefen.constants.Messages;
import com.lanbefen.transfer.beneficiary.model.BeneficiaryItem;

import in.krishtechnology.R;

/**
 * Holds the adapter and the row's item; ConfirmDeleteListener reaches both through this object.
 */
class DeleteClickListener implements View.OnClickListener {
    final BeneficiaryAdapter adapter;
    final BeneficiaryItem item;

    DeleteClickListener(BeneficiaryAdapter beneficiaryAdapter, BeneficiaryItem beneficiaryItem) {
        this.adapter = beneficiaryAdapter;
        this.item = beneficiaryItem;
    }
    @Override
    public void onClick(View view) {
        // With no connection, a toast is shown and no dialog opens, so this button never starts a
        // delete while offline.
        if (!adapter.networkChecker.isConnected(adapter.context)) {
            Toast.makeText(adapter.context, Messages.networkError, Toast.LENGTH_SHORT).show();
            return;
        }
        final Dialog dialog = new Dialog(adapter.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the warning_dialog layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setTitle("Verify Account");
        // Not cancelable, so a back press or an outside tap does not close it; only its three
        // controls do.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.warning_dialog);
        TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
        text.setText("Are you sure to delete this beneficiary?");
        Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);

        dialogButton.setOnClickListener(new ConfirmDeleteListener(this, dialog));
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
