/*
 * Shows the home screen and keeps it current. onCreate wires the views, the two presenters and the
 * buttons, then registers a local broadcast receiver. onResume asks the dashboard presenter for
 * today's counts and commission, and the balance presenter for the wallets; the results come back
 * through showMenuItem, showNotification and onBalanceLoaded. Balances and the scrolling notice
 * live in the shared AppConstants fields. Those fields are written both by these replies and by
 * the receiver, and every display reads them back from there. onDestroy unregisters the receiver,
 * matching its registration in onCreate.
 */
package com.lanbefen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbefen.balance.ActivityCallbacks;
import com.lanbefen.balance.BalancePresenter;
import com.lanbefen.balance.BalancePresenterImpl;
import com.lanbefen.constants.AppConstants;
import com.lanbefen.dashBoard.DashboardFragment;
import com.lanbefen.dashBoard.DashboardPresenter;
import com.lanbefen.dashBoard.DashboardView;
import com.lanbefen.dashBoard.FabIconTopReportsActivity;
import com.lanbefen.dashBoard.MasterFragmentManagerActivity;
import com.lanbefen.dashBoard.model.DashboardMenuItem;
import com.lanbefen.dashBoard.model.DashboardNotification;
import com.lanbefen.dialog.DialogMessageDisplay;
import com.lanbefen.model.BalanceInfo;
import com.lanbefen.notificationHistory.NotificationHistory;
import com.lanbefen.report.eMoneyTransferReport.MoneyTxReportActivity;
import com.lanbefen.report.lasttransaction.LastTransactionActivity;

import in.krishtechnology.R;

import java.util.ArrayList;

/**
 * Home screen: today's counts and commission, both wallets, the scrolling notice, and a button
 * for each part of the app.
 */
public class MainActivity extends AppCompatActivity implements DashboardView, ActivityCallbacks {

    /** The pages of MasterFragmentManagerActivity, by their "viewpagername". */
    static final String[] PAGES = {"Prepaid", "DTH", "Postpaid", "Money Tx", "Balance Tx", "Add User", "Electricity", "Extras"};

    TextView balanceText, countsText, commissionText, notificationText;
    DashboardPresenter dashboardPresenter;
    BalancePresenter balancePresenter;
    DialogMessageDisplay messageDisplay;

    /**
     * Push message values sent on by MyFireBaseMessagingService.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only BalanceReceive and ScrollNotification, so any action that is
            // not BalanceReceive is treated as a notice.
            if ("BalanceReceive".equals(intent.getAction())) {
                // Both extras must be numeric strings, because Double.valueOf throws on null or
                // other text and the exception would escape onReceive.
                AppConstants.balance = Double.valueOf(intent.getStringExtra("balance"));
                AppConstants.dmrBalance = Double.valueOf(intent.getStringExtra("dmrBalance"));
                showBalances();
            } else {
                AppConstants.notification = intent.getStringExtra("ScrollNotification");
                notificationText.setText(AppConstants.notification);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        balanceText = findViewById(R.id.txtBalance);
        countsText = findViewById(R.id.txtSuccessFail);
        commissionText = findViewById(R.id.txtCommission);
        notificationText = findViewById(R.id.txtNotification);
        notificationText.setSelected(true); // a marquee scrolls only while selected
        // Shows the last stored notice until a broadcast replaces it.
        notificationText.setText(AppConstants.notification);
        messageDisplay = new DialogMessageDisplay(this);
        // Both presenters get this activity as their view or callbacks, so their results land in
        // the methods below.
        dashboardPresenter = new DashboardPresenter(this);
        balancePresenter = new BalancePresenterImpl(this);

        LinearLayout buttons = findViewById(R.id.layoutButtons);
        // Dashboard is given a null intent, so the listener that addButton set is replaced here;
        // otherwise the button would pass null to startActivity.
        addButton(buttons, "Dashboard", null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DashboardFragment().show(getSupportFragmentManager(), "dashboard");
            }
        });
        addButton(buttons, "All Reports", new Intent(this, FabIconTopReportsActivity.class));
        // Adds one button per page, each opening MasterFragmentManagerActivity with the page name
        // as viewpagername; for example, the "DTH" button sends "DTH".
        for (String page : PAGES) {
            addButton(buttons, page, new Intent(this, MasterFragmentManagerActivity.class).putExtra("viewpagername", page));
        }
        addButton(buttons, "Money Transfer Report", new Intent(this, MoneyTxReportActivity.class));
        addButton(buttons, "Last Transactions", new Intent(this, LastTransactionActivity.class));
        addButton(buttons, "Notifications", new Intent(this, NotificationHistory.class));

        // Both actions go to the one receiver, which tells them apart by action.
        IntentFilter filter = new IntentFilter("BalanceReceive");
        filter.addAction("ScrollNotification");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Appends to parent, so the buttons appear on screen in the order of the calls in onCreate. It
     * returns the button so that a caller can replace its listener.
     */
    private Button addButton(LinearLayout parent, String label, final Intent intent) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
        parent.addView(button);
        return button;
    }

    /**
     * Loads again on every return to this screen, so the figures follow what was done elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each of the three loads answers later through its callback, and the callbacks may arrive
        // in any order.
        dashboardPresenter.fetchSuccessFailCount();
        dashboardPresenter.fetchTotalCommission();
        refreshBalance();
    }

    @Override
    protected void onDestroy() {
        // Must match the registration in onCreate, or the receiver would outlive the screen and
        // keep writing to its views.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    public void refreshBalance() {
        balancePresenter.loadBalance();
    }

    private void showBalances() {
        // For example, balance 1234.5 and dmrBalance 20 show as "BAL : ₹ 1234.50    DMT : ₹
        // 20.00".
        balanceText.setText(String.format("BAL : \u20B9 %.2f    DMT : \u20B9 %.2f", AppConstants.balance, AppConstants.dmrBalance));
    }

    @Override
    public void onBalanceLoaded(ArrayList<BalanceInfo> balances) {
        // With several entries, the values of the last entry win. With an empty list, the previous
        // values are redrawn unchanged.
        for (BalanceInfo info : balances) {
            AppConstants.balance = info.getBalance();
            AppConstants.dmrBalance = info.getDmrBalance();
        }
        showBalances();
    }

    @Override
    public void showMenuItem(DashboardMenuItem menuItem) {
        // For example, 12 and 3 give "Today: 12 success, 3 failed"; a null count is shown as null.
        countsText.setText("Today: " + menuItem.getSuccessCount() + " success, " + menuItem.getFailCount() + " failed");
    }

    @Override
    public void showNotification(DashboardNotification notification) {
        // For example, 45.5 shows as "Today's commission: ₹ 45.50".
        commissionText.setText(String.format("Today's commission: \u20B9 %.2f", notification.getTotalCommission()));
    }

    @Override
    public void showMessage(String message) {
        // Plain messages appear as a long toast, while errors go to a dialog below.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showError(String error) {
        messageDisplay.showDialog(error);
    }
}
