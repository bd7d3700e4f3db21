/*
 * Binds transfer records to rows of the report list and wires each row's refund and receipt
 * buttons. Each bind first sets refund visibility from the amount and fills the text fields, then
 * lets the status prefix override colours and buttons. Because rows are recycled, every bind sets
 * both buttons again instead of keeping the previous row's state. Refund taps go to
 * RefundClickListener, which reaches back through the package-private fields. Receipt taps start
 * ReportReceiptActivity with the transfer's details.
 */
package com.lanbefen.report.eMoneyTransferReport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbefen.NetworkChecker;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.model.TransferDetails;

import in.krishtechnology.R;

import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
    private ArrayList<TransferDetails> transactions;
    /**
     * Package-private so RefundClickListener can check connectivity, build its dialog and call
     * sendRefundOtp on the activity.
     */
    Context context ;
    NetworkChecker connectivityHelper = new NetworkChecker();
    MoneyTxReportActivity activity;

    public TransactionAdapter(Context context, MoneyTxReportActivity activity, ArrayList<TransferDetails> transactions) {
        this.activity = activity;
        this.transactions = transactions;
        this.context=context;
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_txreport, parent, false);
        return new TransactionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        final TransferDetails transfer = transactions.get(position);
        double amount = transfer.getAmount();
        // Only amounts strictly above 1.00 get a refund button: 1.00 hides it and 1.01 shows it.
        // The status checks below can still hide it.
        if (amount > 1.00) {
            holder.refundButton.setVisibility(View.VISIBLE);
        } else {
            holder.refundButton.setVisibility(View.GONE);
        }

        holder.date.setText(transfer.getDateTime());

        holder.status.setText(transfer.getStatus());

        holder.senderNo.setText(String.valueOf(transfer.getSenderNumber()));

        holder.accountNo.setText(String.valueOf(transfer.getConsumerNo()));

        holder.ifsc.setText(transfer.getIfscCode());

        holder.txId.setText(transfer.getTransId());

        holder.transferAmount.setText("\u20B9 " + transfer.getAmount().toString());
        holder.closingBalance.setText("Cl.Bal: " + " \u20B9 " + transfer.getClosingBalance());
        // Reset to hidden because the row may be recycled from a success row; only an S status
        // shows it again.
        holder.receiptButton.setVisibility(View.GONE);



        try {
            // Re-parses the amount through its string form to print two decimals, so 250.5 becomes
            // 250.50. A failure here is caught, so the status block below still runs.
            holder.amount.setText( "\u20B9 " + String.format("%.02f", Float.parseFloat(String.valueOf(transfer.getAmount()))));
            holder.commission.setText( "\u20B9 " + transfer.getDiscountAmt());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Status picks the colours and buttons. S hides refund; P, WAITING and R hide both; F
        // keeps the amount rule for refund. Any other status keeps the buttons set above and the
        // layout's colours.
        try {
            // Checks run in this order on the status prefix, with WAITING matched whole. A null
            // status throws into the catch, leaving the layout colours and the amount rule for
            // refund.
            if (transfer.getStatus().startsWith("S")) {

                holder.status.setBackgroundColor(Color.parseColor("#FF5BB94D"));

                holder.scrollLine.setBackgroundColor(Color.parseColor("#FF4DB776"));

                holder.receiptButton.setVisibility(View.VISIBLE);

                holder.refundButton.setVisibility(View.GONE);


            } else if (transfer.getStatus().startsWith("F")) {
                // For example, FAILED with amount 250 turns red and keeps refund visible, while
                // SUCCESS with the same amount turns green with only the receipt button.
                holder.status.setBackgroundColor(Color.parseColor("#FFE63C46"));

                holder.scrollLine.setBackgroundColor(Color.parseColor("#FFE63C46"));

                holder.receiptButton.setVisibility(View.GONE);

            } else if (transfer.getStatus().startsWith("P") || transfer.getStatus().equals("WAITING") || transfer.getStatus().startsWith("R")) {
                holder.status.setBackgroundColor(Color.parseColor("#FFFF8401"));

                holder.scrollLine.setBackgroundColor(Color.parseColor("#FFFF8401"));

                holder.receiptButton.setVisibility(View.GONE);

                holder.refundButton.setVisibility(View.GONE);

            } else {
                // Statuses matching none of the checks get the primary theme colour on both the
                // status label and the line.
                holder.status.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                holder.scrollLine.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new listener per bind ties the button to this row's transfer, replacing the one from
        // any earlier binding of the recycled view.
        holder.refundButton.setOnClickListener(new RefundClickListener(this, transfer));


        holder.receiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys must match what ReportReceiptActivity reads. The sender number goes under
                // SenderName, and the type is fixed to IMPS.
                Intent intent = new Intent(context, ReportReceiptActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("TransType", "IMPS");
                bundle.putString("TxId", transfer.getTransId());
                bundle.putString("AccountNo", transfer.getConsumerNo());
                bundle.putString("BankName", transfer.getBankName());
                bundle.putString("Amount", String.valueOf(transfer.getAmount()));
                bundle.putString("PayDate", transfer.getDateTime());
                bundle.putString("SenderName", transfer.getSenderNumber());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }


    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView txId;
        public TextView status;
        public TextView senderNo;
        public TextView accountNo;
        public TextView ifsc;
        public TextView amount;
        public TextView refundButton;
        public TextView commission;
        public TextView receiptButton;
        LinearLayout scrollLine;
        public TextView transferAmount;
        public TextView closingBalance;

        public TransactionViewHolder(View view) {
            // Looks up each view once per inflated row, so binding doesn't repeat findViewById.
            super(view);

            date = (TextView) view.findViewById(R.id.txtdate);
            txId = (TextView) view.findViewById(R.id.txtTxId);
            status = (TextView) view.findViewById(R.id.txtStatus);
            senderNo = (TextView) view.findViewById(R.id.txtSenderNo);
            accountNo = (TextView) view.findViewById(R.id.txtAcNo);
            ifsc = (TextView) view.findViewById(R.id.txtIFSC);
            amount = (TextView) view.findViewById(R.id.txtAmount);
            scrollLine = (LinearLayout) view.findViewById(R.id.Layscrollline);
            refundButton = (TextView) view.findViewById(R.id.txtRefund);
            commission = (TextView) view.findViewById(R.id.txtCommi);
            receiptButton = (TextView) view.findViewById(R.id.txtReceipt);
            transferAmount = (TextView) view.findViewById(R.id.txtTransferAmount);
            closingBalance = (TextView) view.findViewById(R.id.txtClosingBal);

        }
    }

}
