/*
 * Covers the money transfer report: listing transfers for a date range, refunding a failed
 * transfer with an OTP, and opening and saving a receipt. Each test first creates senders and
 * transfers through the AppTest helpers, then builds MoneyTxReportActivity, taps search and reads
 * rows by binding them through SenderFragmentTest.row. search waits for the list adapter to
 * appear, so a caller that needs to see a reload must clear the adapter first. pick drives the
 * platform date picker and checks the resulting label, and askRefund walks the refund confirmation
 * up to the OTP dialog.
 */
package com.lanbefen;

import static com.lanbefen.SenderFragmentTest.click;
import static com.lanbefen.SenderFragmentTest.row;
import static com.lanbefen.SenderFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanbefen.report.eMoneyTransferReport.MoneyTxReportActivity;
import com.lanbefen.report.eMoneyTransferReport.ReportReceiptActivity;
import com.lanbefen.util.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import in.krishtechnology.R;

public class MoneyTxReportTest extends AppTest {

    private static RecyclerView search(MoneyTxReportActivity activity) {
        RecyclerView list = activity.findViewById(R.id.transactionList);
        activity.findViewById(R.id.searchButton).performClick();
        // The list has no adapter until the first reply arrives, so a non-null adapter marks the
        // end of the first search; on a later call the wait passes as soon as any adapter is set.
        waitFor("the transfers", () -> list.getAdapter() != null);
        return list;
    }

    private static void pick(MoneyTxReportActivity activity, int id, LocalDate date) {
        activity.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based while LocalDate months run from 1 to 12, hence the
        // minus one.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date-set callback before the label is read.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(date.format(DateTimeFormatter.ofPattern("dd MMMM yyyy")), text(activity.getWindow().getDecorView(), id));
    }

    private static int color(View view) {
        // Expects the status background to be a plain ColorDrawable; any other drawable throws
        // ClassCastException here.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static String dialogText() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_dialog);
    }

    /** Refund on the row, Yes, and the OTP dialog the backend's OTP opens. */
    private static Dialog askRefund(View row) {
        row.findViewById(R.id.txtRefund).performClick();
        assertEquals("Are you sure to refund this transaction?", dialogText());
        click(R.id.btn_dialog);
        // The OTP dialog appears only after the refund request is answered, so the wait keys on
        // its editOTP field.
        waitFor("the OTP dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.editOTP) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void searchListsTheTransfersOfTheDatesWithTheirStatus() {
        // The first sender's beneficiary is verified and the second's is not; the 200 transfer to
        // the unverified account is the one that ends up FAILED.
        int[] verified = addSender("9876543210", "Ravi Kumar", "Asha", "123456789012", true);
        transfer(verified, 1000);
        transfer(addSender("9876543211", "Mohan", "Kiran", "223456789012", false), 200);
        MoneyTxReportActivity activity = Robolectric.buildActivity(MoneyTxReportActivity.class).setup().get();
        assertEquals(DateUtils.getDisplayDate(), text(activity.getWindow().getDecorView(), R.id.fromDateText));
        assertEquals(DateUtils.getDisplayDate(), text(activity.getWindow().getDecorView(), R.id.toDateText));
        // 5000 less 1000 and 200 leaves 3800, so the failed transfer is debited too until it is
        // refunded.
        waitFor("the balance", () -> text(activity.getWindow().getDecorView(), R.id.txtToolbarBalance)
                .equals("RCH : \u20B9 1000.0\nDMR : \u20B9 3800.0"));

        RecyclerView list = search(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        // The later 200 transfer is at position 0 and the 1000 one is at position 1.
        View failed = row(list, 0), success = row(list, 1);
        assertEquals("FAILED", text(failed, R.id.txtStatus));
        assertEquals(0xFFE63C46, color(failed.findViewById(R.id.txtStatus)));
        // A failed row offers refund and no receipt; the success row below offers the reverse.
        assertEquals(View.VISIBLE, failed.findViewById(R.id.txtRefund).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.txtReceipt).getVisibility());
        assertEquals("DMT00000001", text(success, R.id.txtTxId));
        assertEquals("\u20B9 1000.00", text(success, R.id.txtAmount));
        assertEquals("\u20B9 5.0", text(success, R.id.txtCommi));
        assertEquals(0xFF5BB94D, color(success.findViewById(R.id.txtStatus)));
        assertEquals(View.GONE, success.findViewById(R.id.txtRefund).getVisibility());
        assertEquals(View.VISIBLE, success.findViewById(R.id.txtReceipt).getVisibility());

        // A range ending yesterday holds none of today's transfers, and moving the end back to
        // today brings both back, so the to-date includes its whole day.
        pick(activity, R.id.fromDateText, LocalDate.now().minusDays(3));
        pick(activity, R.id.toDateText, LocalDate.now().minusDays(1));
        assertEquals(0, search(activity).getAdapter().getItemCount());
        pick(activity, R.id.toDateText, LocalDate.now());
        assertEquals(2, search(activity).getAdapter().getItemCount());

        // This third transfer is made behind the screen and only appears after a refresh.
        transfer(verified, 300);
        // SwipeRefreshLayout exposes no getter for its listener, so the private mListener field is
        // read by reflection and invoked directly, as a swipe would.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(activity.findViewById(R.id.swipeRefresh), "mListener");
        list.setAdapter(null);
        refresh.onRefresh();
        // Three seconds of looper time lets any posted work from the refresh run before the wait
        // on the new adapter.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor("the refreshed transfers", () -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedTransferIsRefundedWithItsOtp() {
        transfer(addSender("9876543211", "Mohan", "Kiran", "223456789012", false), 200);
        MoneyTxReportActivity activity = Robolectric.buildActivity(MoneyTxReportActivity.class).setup().get();
        Dialog otp = askRefund(row(search(activity), 0));
        otp.findViewById(R.id.btnSubmit).performClick();
        // An empty OTP is caught locally with a field error and no request is sent.
        assertEquals("Please enter OTP", ((EditText) otp.findViewById(R.id.editOTP)).getError().toString());

        ((EditText) otp.findViewById(R.id.editOTP)).setText("000000");
        otp.findViewById(R.id.btnSubmit).performClick();
        waitFor("the error", () -> ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog) != null);
        assertEquals("Invalid OTP", dialogText());

        otp = askRefund(row(search(activity), 0));
        ((EditText) otp.findViewById(R.id.editOTP)).setText(backend.lastOtp("9876543211"));
        otp.findViewById(R.id.btnSubmit).performClick();
        waitFor("the refund", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btnClose) != null);
        assertEquals("Refund successful. Amount 200.00 credited", dialogText());
        // The 200 comes back, so the 4800 wallet returns to 5000.00.
        assertTrue(call("Report.asmx/GetBalance", "").contains("\"DMRBalance\":5000.00"));
        // A new search shows the row as REFUNDED with the refund action hidden.
        View refunded = row(search(activity), 0);
        assertEquals("REFUNDED", text(refunded, R.id.txtStatus));
        assertEquals(View.GONE, refunded.findViewById(R.id.txtRefund).getVisibility());
    }

    @Test
    public void theReceiptShowsTheTransferAndSavesItsImage() {
        transfer(addSender("9876543210", "Ravi Kumar", "Asha", "123456789012", true), 1000);
        MoneyTxReportActivity report = Robolectric.buildActivity(MoneyTxReportActivity.class).setup().get();
        row(search(report), 0).findViewById(R.id.txtReceipt).performClick();
        // The receipt tap only records an intent; the receipt activity is built from it so it gets
        // the same extras.
        Intent intent = shadowOf(report).getNextStartedActivity();
        assertEquals(ReportReceiptActivity.class.getName(), intent.getComponent().getClassName());

        ReportReceiptActivity receipt = Robolectric.buildActivity(ReportReceiptActivity.class, intent).setup().get();
        View root = receipt.getWindow().getDecorView();
        assertEquals("Funds Transfer Through \u2013: IMPS", text(root, R.id.titleText));
        assertTrue(text(root, R.id.messageText).endsWith("Transaction Ref No is DMT00000001"));
        assertEquals("123456789012", text(root, R.id.accountNoText));
        assertEquals("State Bank of India", text(root, R.id.bankNameText));
        // The receipt shows the amount with one decimal place, unlike the list's 1000.00.
        assertEquals("\u20B9 1000.0", text(root, R.id.amountText));
        // This field is checked against the sender's mobile number, not the sender's name.
        assertEquals("9876543210", text(root, R.id.senderNameText));
        assertTrue(text(root, R.id.dateText).startsWith(LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))));

        // Saving hides the button and then starts an ACTION_VIEW intent with an image type; the
        // file at the intent's path must be non-empty.
        receipt.findViewById(R.id.saveButton).performClick();
        assertEquals(View.GONE, receipt.findViewById(R.id.saveButton).getVisibility());
        Intent view = shadowOf(receipt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertTrue(new File(view.getData().getPath()).length() > 0);
    }
}
