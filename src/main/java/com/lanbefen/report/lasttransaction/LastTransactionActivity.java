/*
 * Shows the last transactions in a list, with the stored balances in the toolbar. onCreate sets up
 * the list, the loader and the dialog helper, creates the presenter with this activity as its
 * view, and asks it to load only when a network connection is found. Otherwise a snackbar shows
 * Messages.NO_NETWORK and the list stays empty. The presenter later calls showTransactions or
 * showError, which replace the list adapter or open a message dialog.
 */
package com.lanbefen.report.lasttransaction;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.lanbefen.NetworkChecker;
import com.lanbefen.adapter.TransactionAdapter;
import com.lanbefen.constants.AppConstants;
import com.lanbefen.constants.Messages;
import com.lanbefen.dialog.DialogMessageDisplay;
import com.lanbefen.model.TransactionItem;
import com.lanbefen.progress.ProgressHelper;

import in.krishtechnology.R;

import java.util.ArrayList;

public class LastTransactionActivity extends AppCompatActivity implements LastTransactionView {

    ProgressHelper loader;
    DialogMessageDisplay messageHelper;
    /**
     * This evaluates to the activity itself once it is constructed, and serves as the Context for
     * the adapter and the network check.
     */
    Context context = this;
    NetworkChecker networkChecker = new NetworkChecker();
    TransactionAdapter adapter;
    RecyclerView recyclerView;
    LastTransactionPresenter presenter;
    TextView balanceText;

    public void hideLoader() {

        loader.hide();

    }

    @Override
    public void showError(String message) {

        messageHelper.showDialog(message);

    }

    @Override
    public void showTransactions(ArrayList<TransactionItem> recentTransactionItems) {

        // Each call builds a new adapter, so a second result replaces the list instead of adding
        // to it.
        hideLoader();
        adapter = new TransactionAdapter(context, recentTransactionItems);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_transaction);

        recyclerView = (RecyclerView) findViewById(R.id.listView);
        messageHelper = new DialogMessageDisplay(this);
        loader = new ProgressHelper(this);

        // The presenter is created only after the list, dialog helper and loader are assigned,
        // because its replies call showTransactions and showError, which use them.
        presenter = new LastTransactionPresenterImpl(this);

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);

        // Connectivity is checked once, at creation; nothing retries the load if the connection
        // comes back later.
        if(networkChecker.isConnected(context)) {

            presenter.loadTransactions();

        }
        else {

            Snackbar.make(getWindow().getDecorView().getRootView(),
                    Messages.NO_NETWORK, Snackbar.LENGTH_LONG).show();

        }

        recyclerView.setAdapter(null);

        balanceText = (TextView) findViewById(R.id.txtToolbarBalance);
        // Both balances are read once from AppConstants and formatted with two decimals in the
        // default locale; 1234.5 shows as "1234.50". They appear on two lines, BAL and DMT.
        balanceText.setText("BAL  : \u20B9 " + String.format("%.2f", AppConstants.balance)
                +"\n"+"DMT : \u20B9 " + String.format("%.2f", AppConstants.dmrBalance));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Last Transaction");
        // The plain title set above is replaced by this copy, which has a white colour span over
        // the whole text.
        SpannableString s = new SpannableString("Last Transaction");
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_action_back);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText("Last Transaction");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // The up button acts like back and then plays the enter and exit animations;
                // super.onOptionsItemSelected still runs after the break.
                super.onBackPressed();
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;

        }

        return super.onOptionsItemSelected(item);

    }

}
