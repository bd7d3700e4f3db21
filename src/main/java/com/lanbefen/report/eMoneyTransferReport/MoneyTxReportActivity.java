/*
 * Shows a date-filtered list of money transfers and runs the refund OTP flow for them. It acts as
 * the ReportView for a MoneyTransferReportHandler presenter and as the ActivityCallbacks target of
 * a BalancePresenterImpl. Search and swipe-to-refresh call presenter.refresh, and the chosen dates
 * are exposed through getFromDate and getToDate. Search, sendRefundOtp and OTP submit show a
 * progress indicator, which showTransactions, onErrorResponse, onConnectionFailed,
 * showWarningDialog and showOtpDialog each hide. A refund starts in a list row, which stores the
 * transfer's IDs in the static RefundState and later calls sendRefundOtp here; showOtpDialog then
 * reads those statics for submit and resend.
 */
package com.lanbefen.report.eMoneyTransferReport;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanbefen.NetworkChecker;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.model.TransferDetails;
import com.lanbefen.dialog.DialogMessageDisplay;
import com.lanbefen.balance.ActivityCallbacks;
import com.lanbefen.balance.BalancePresenter;
import com.lanbefen.balance.BalancePresenterImpl;
import com.lanbefen.refund.RefundState;
import com.lanbefen.model.BalanceInfo;
import com.lanbefen.progress.ProgressHelper;
import com.lanbefen.constants.AppConstants;
import com.lanbefen.util.DateUtils;
import com.lanbefen.constants.Messages;

import in.krishtechnology.R;
import in.krishtechnology.databinding.MoneyTxReportBinding;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class MoneyTxReportActivity extends AppCompatActivity implements ReportView, ActivityCallbacks {
    /**
     * API-format date strings. They stay empty only until onCreate fills both with
     * DateUtils.getApiDate(). A date picker later replaces them with dd/MM/yyyy text.
     */
    String fromDate = "";
    String toDate = "";
    /**
     * Refund arguments copied from RefundState when the OTP dialog opens or resend is tapped.
     * pendingRequestId is the ID that submitOtp sends.
     */
    String pendingTxId;
    String pendingSenderNo;
    Integer pendingRequestId;
    /**
     * These are assigned later in onCreate than the click listeners that use them. That works
     * because each click reads the field when it fires, not when the listener is created.
     */
    DatePickerDialog.OnDateSetListener fromDateListener;
    DatePickerDialog.OnDateSetListener toDateListener;
    ReportPresenter presenter;
    BalancePresenter dataLoader;
    DialogMessageDisplay errorDisplay;
    ProgressHelper progressIndicator;
    /**
     * Shared Calendar, refreshed to the current time on each date-field tap so the picker opens on
     * today.
     */
    Calendar c;
    MoneyTxReportBinding binding;
    /**
     * The activity itself, used as the Context for toasts, dialogs and connectivity checks inside
     * anonymous listeners, where this would mean the listener.
     */
    Context context = this;
    NetworkChecker internetChecker = new NetworkChecker();

    @Override
    public void onConnectionFailed() {
        // Hides the indicator shown by search, sendRefundOtp or OTP submit before showing a fixed
        // failure message.
        progressIndicator.hide();
        errorDisplay.showDialog("Unable to send/receive data.");
    }

    @Override
    public String getFromDate() {
        return fromDate;
    }

    @Override
    public void onBalanceLoaded(ArrayList<BalanceInfo> balances) {
        // Each entry overwrites the static balances and the toolbar text, so with several entries
        // the last one is what shows. An empty list leaves both unchanged. An exception on one
        // entry is printed and the loop moves on to the next.
        Iterator<BalanceInfo> iterator = balances.iterator();
        while (iterator.hasNext()) {
            BalanceInfo balance = iterator.next();
            try {
                AppConstants.balance = balance.getBalance();
                AppConstants.dmrBalance = balance.getDmrBalance();
                ((TextView) findViewById(R.id.txtToolbarBalance)).setText("RCH : " + "\u20B9 " + AppConstants.balance + "\n" + "DMR : " + "\u20B9 " + AppConstants.dmrBalance);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showTransactions(ArrayList<TransferDetails> transactions) {
        progressIndicator.hide();
        // A new adapter is built for each result, replacing all rows. The activity is passed in so
        // a row's refund confirm can call sendRefundOtp.
        TransactionAdapter adapter = new TransactionAdapter(context, this, transactions);
        binding.transactionList.setAdapter(adapter);

    }

    @Override
    public void onErrorResponse(String message) {
        progressIndicator.hide();
        errorDisplay.showAlert(message);
    }

    @Override
    public String getToDate() {
        return toDate;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_money_tx_report);
        presenter = new MoneyTransferReportHandler(this);
        dataLoader = new BalancePresenterImpl(this);
        // The balance load starts before the toolbar is set up. The toolbar text set below shows
        // the static values from any earlier load until onBalanceLoaded replaces them.
        dataLoader.loadBalance();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Money Transfer Report");
        TextView header = (TextView) findViewById(R.id.txtHeader);
        header.setText("Money Transfer Report");
        TextView txtbalance = (TextView) findViewById(R.id.txtToolbarBalance);
        txtbalance.setText("RCH : " + "\u20B9 " + AppConstants.balance + "\n" + "DMR : " + "\u20B9 " + AppConstants.dmrBalance);
        String title = "Money Transfer Report";
        SpannableString s = new SpannableString(title);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        Drawable upArrow = getResources().getDrawable(R.mipmap.ic_arrow);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        binding.transactionList.setLayoutManager(mLayoutManager);
        binding.transactionList.setItemAnimator(new DefaultItemAnimator());
        errorDisplay = new DialogMessageDisplay(this);
        progressIndicator = new ProgressHelper(this);
        // Both fields start on today's date, so a search without picking dates still has a from
        // and to value.
        binding.toDateText.setText(DateUtils.getDisplayDate());
        toDate = DateUtils.getApiDate();
        binding.fromDateText.setText(DateUtils.getDisplayDate());
        fromDate = DateUtils.getApiDate();
        binding.fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c = Calendar.getInstance();
                new DatePickerDialog(MoneyTxReportActivity.this, fromDateListener,
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        binding.toDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                c = Calendar.getInstance();
                new DatePickerDialog(MoneyTxReportActivity.this, toDateListener,
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        fromDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months run 0 to 11, hence month + 1. For day 5 and month index 0 the
                // string starts "0501" and ends with the year, which matches the ddMMyyyy pattern
                // it is parsed with. The same raw string gives both the API value and the longer
                // display text.
                String rawDate = String.format("%02d%02d%d", day, (month + 1), year);
                fromDate = DateUtils.convertDate(rawDate, "ddMMyyyy", "dd/MM/yyyy");
                String displayDate = DateUtils.convertDate(rawDate, "ddMMyyyy", "dd MMMM yyyy");
                binding.fromDateText.setText(displayDate);
                // Clears any error marker left on the field.
                binding.fromDateText.setError(null);
            }
        };

        toDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String rawDate = String.format("%02d%02d%d", day, (month + 1), year);
                toDate = DateUtils.convertDate(rawDate, "ddMMyyyy", "dd/MM/yyyy");
                String displayDate = DateUtils.convertDate(rawDate, "ddMMyyyy", "dd MMMM yyyy");
                binding.toDateText.setText(displayDate);
                binding.toDateText.setError(null);
            }
        };
        binding.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no connection only a toast appears and nothing is requested.
                if (!internetChecker.isConnected(context)) {
                    Toast.makeText(context, Messages.NO_INTERNET, Toast.LENGTH_SHORT).show();
                } else {
                    presenter.refresh();
                    // Clearing the adapter empties the list until showTransactions or an error
                    // callback arrives, and those callbacks hide the progress shown next.
                    binding.transactionList.setAdapter(null);
                    progressIndicator.show();
                }
            }
        });
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh keeps the spinner for a fixed 3000 ms and only then asks the
                // presenter to reload. Unlike search, it leaves the current rows and the progress
                // indicator as they are.
                binding.swipeRefresh.setRefreshing(true);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.swipeRefresh.setRefreshing(false);
                        presenter.refresh();
                    }
                }, 3000);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow goes back with a slide animation. The call then still reaches
            // the superclass handler.
            case android.R.id.home:
                super.onBackPressed();
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Public because RefundConfirmListener and the OTP resend button call it. With a connection it
     * passes the refund IDs to the presenter and shows progress until the next view callback.
     */
    public void sendRefundOtp(String senderNo, String txId, Integer refundRequestId) {
        if (!internetChecker.isConnected(context)) {
            Toast.makeText(context, Messages.NO_INTERNET, Toast.LENGTH_SHORT).show();
        } else {
            presenter.sendRefundOtp(senderNo, txId, refundRequestId);
            progressIndicator.show();
        }
    }

    @Override
    public void showWarningDialog(String message) {
        progressIndicator.hide();
        // Non-cancelable dialog on the shared warning_dialog layout. Confirm, No and close all
        // just dismiss it, so it only shows the message.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.warning_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
        text.setText(message);
        Button btn_dialog = (Button) dialog.findViewById(R.id.btn_dialog);
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView btnClose = (ImageView) dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showOtpDialog(String message) {
        progressIndicator.hide();
        // Captured when the dialog opens. RefundState.moneyTransferId was set by
        // RefundClickListener when the row's refund was tapped, and a resend refreshes it.
        pendingRequestId = RefundState.moneyTransferId;
        final Dialog otpdialog = new Dialog(context, R.style.ThemeWithCorners);
        otpdialog.setContentView(R.layout.dialog_otp);
        otpdialog.setCancelable(false);
        final EditText editOTP = (EditText) otpdialog.findViewById(R.id.editOTP);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        Button btnSubmit = (Button) otpdialog.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit checks connectivity first, then rejects an empty OTP with a field error.
                // Only a non-empty OTP is sent, after which the dialog closes and progress shows.
                if (!internetChecker.isConnected(context)) {
                    Toast.makeText(context, Messages.NO_INTERNET, Toast.LENGTH_LONG).show();
                } else if (editOTP.getText().toString().equals("")) {
                    editOTP.setError(String.format(Messages.REQUIRED_FIELD_FORMAT, "OTP"));
                    editOTP.requestFocus();
                } else {
                    presenter.submitOtp(editOTP.getText().toString(), pendingRequestId);
                    otpdialog.dismiss();
                    progressIndicator.show();
                }
            }
        });
        final Button btnCancel = (Button) otpdialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpdialog.dismiss();
            }
        });
        final Button btnResend = (Button) otpdialog.findViewById(R.id.btnResend);
        // Resend starts hidden and only the timer below reveals it, so no resend is possible
        // during the first 30 seconds.
        btnResend.setVisibility(View.GONE);
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend reads the RefundState statics, not this dialog's captured values. An
                // empty sender number shows an error instead of sending.
                if (RefundState.senderNumber.equals("")) {
                    errorDisplay.showDialog("Something Wrong");
                } else if (!internetChecker.isConnected(context)) {
                    Toast.makeText(context, Messages.NO_INTERNET, Toast.LENGTH_LONG).show();
                } else {
                    pendingSenderNo = RefundState.senderNumber;
                    pendingTxId = RefundState.transId;
                    pendingRequestId = RefundState.moneyTransferId;
                    // sendRefundOtp repeats the connectivity check itself. Swapping the buttons
                    // back restores the layout from before the timer ran.
                    sendRefundOtp(pendingSenderNo, pendingTxId, pendingRequestId);
                    btnResend.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.VISIBLE);
                    progressIndicator.show();
                }
            }
        });
        // After 30 seconds the resend button replaces the cancel button
        CountDownTimer timer;
        try {
            timer = new CountDownTimer(30000, 1000) {
                // Ticks are ignored; only onFinish changes the buttons.
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    btnResend.setVisibility(View.VISIBLE);
                    btnCancel.setVisibility(View.GONE);
                }
            }.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        MoneyTxReportActivity.this.getWindow().setSoftInputMode(512 | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        otpdialog.show();
    }
}
