/*
 * Shows one row per beneficiary in a RecyclerView and wires each row's buttons. Binding fills in
 * the name, account number and IFSC, then shows either the verify or the verified button from the
 * item's verified flag. Transfer checks connectivity and passes nine item fields to the
 * SenderFragment's openTransferScreen. Verify and delete open confirm dialogs through
 * VerifyClickListener and DeleteClickListener, and those classes and their confirm listeners read
 * the adapter's context, networkChecker and listener fields directly. The verified button only
 * opens an information dialog.
 */
package com.lanbefen.beneficiary;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbefen.NetworkChecker;
import com.lanbefen.constants.Messages;
import com.lanbefen.transfer.beneficiary.model.BeneficiaryItem;

import in.krishtechnology.R;

import java.util.List;

public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.BeneficiaryViewHolder> {
    /**
     * These fields are package-private because the click listener classes in this package reach
     * them through the adapter.
     */
    Context context;
    private List<BeneficiaryItem> beneficiaries;
    /**
     * Static, so one dialog is shared by every adapter instance. Each onCreateViewHolder call
     * replaces it with a new dialog built on this adapter's context.
     */
    public static ProgressDialog progressDialog;

    SenderFragment listener;
    NetworkChecker networkChecker;

    /**
     * The list is kept by reference, not copied, so later changes to it appear only after the
     * adapter is notified.
     */
    public BeneficiaryAdapter(Context context, List<BeneficiaryItem> beneficiaryList, String sender, SenderFragment listener) {
        networkChecker = new NetworkChecker();
        this.beneficiaries = beneficiaryList;
        this.context = context;
        this.listener = listener;
    }


    @Override
    public BeneficiaryAdapter.BeneficiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_benif_list, parent, false);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        return new BeneficiaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BeneficiaryAdapter.BeneficiaryViewHolder holder, final int position) {


        final BeneficiaryItem item = beneficiaries.get(position);
        holder.nameText.setText(item.getName());
        holder.accountText.setText(item.getAccountNumber());
        holder.ifscText.setText(item.getIfsc());

        // Both buttons are set in both branches because holders are recycled. Without this, a row
        // bound after a verified item would keep the wrong button visible.
        if(item.isVerified().equals(true)){
            holder.verifyButton.setVisibility(View.GONE);
            holder.verifiedButton.setVisibility(View.VISIBLE);
        }else{
            holder.verifyButton.setVisibility(View.VISIBLE);
            holder.verifiedButton.setVisibility(View.GONE);
        }

        // A new listener is made on each bind and captures this row's item, so a recycled holder
        // never acts on the item it showed before.
        holder.verifyButton.setOnClickListener(new VerifyClickListener(this,item));

        // Opens a dialog that says "Account is verified", with a single button that dismisses it.
        holder.verifiedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setTitle("Verify Account");
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog);
                TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
                text.setText("Account is verified");
                Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        holder.transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!networkChecker.isConnected(context)) {
                    Toast.makeText(context, Messages.networkError, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passes name, account, IFSC, bank, mobile, beneficiary id, sender id, sender name
                // and code in this order. The order must match openTransferScreen's parameters.
                listener.openTransferScreen(item.getName(), item.getAccountNumber(), item.getIfsc(),item.getBankName(),
                        item.getMobile(),item.getBeneficiaryId(),item.getSenderId(),item.getSenderName(),
                        item.getBeneficiaryCode());

             }
        });

        holder.deleteButton.setOnClickListener(new DeleteClickListener(this,item));


    }

    @Override
    public int getItemCount() {
        return beneficiaries.size();
    }

    /**
     * Finds each row view once, when the holder is created, so binding only sets text, visibility
     * and listeners.
     */
    public class BeneficiaryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, accountText,ifscText;
        Button transferButton,deleteButton,verifyButton,verifiedButton;

        public BeneficiaryViewHolder(View itemView) {
            super(itemView);
            transferButton = (Button) itemView.findViewById(R.id.btnTransfer);
            deleteButton = (Button) itemView.findViewById(R.id.btnDelete);
            nameText = (TextView) itemView.findViewById(R.id.txtBenifName);
            accountText = (TextView) itemView.findViewById(R.id.txtAccNo);
            ifscText = (TextView) itemView.findViewById(R.id.txtIFSC);
            verifyButton = (Button) itemView.findViewById(R.id.imageVerify);
            verifiedButton = (Button) itemView.findViewById(R.id.imageVerified);
        }
    }

}
