/*
 * Adds nothing to ArrayAdapter, so each row's text comes from BankItem.toString.
 */
package com.lanbefen.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.lanbefen.model.BankItem;

import java.util.ArrayList;

/**
 * Bank suggestions of the beneficiary form, shown and filtered by bank name.
 */
public class BankAdapter extends ArrayAdapter<BankItem> {

    public BankAdapter(Context context, int layout, ArrayList<BankItem> banks) {
        super(context, layout, banks);
    }
}
