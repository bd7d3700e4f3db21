/*
 * Binds a list of TransactionItem to rows of the platform's two-line list layout, one row per item
 * in list order. The adapter keeps the caller's list rather than a copy, so a caller that changes
 * the list must notify the adapter.
 */
package com.lanbefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbefen.model.TransactionItem;

import java.util.ArrayList;

/**
 * The latest transactions, two lines a row: id and status, then account, amount and time.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<TransactionItem> transactions;

    public TransactionAdapter(Context context, ArrayList<TransactionItem> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TransactionItem item = transactions.get(position);
        holder.title.setText(item.getTransId() + "  " + item.getStatus());
        // For example, consumer A12, amount 150 and time T give "A12  ₹ 150.00  T"; a null amount
        // is formatted as null.
        holder.details.setText(item.getConsumerNo() + "  \u20B9 " + String.format("%.2f", item.getAmount())
                + "  " + item.getDateTime());
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, details;

        ViewHolder(View view) {
            super(view);
            // text1 and text2 are the two text views of simple_list_item_2.
            title = view.findViewById(android.R.id.text1);
            details = view.findViewById(android.R.id.text2);
        }
    }
}
