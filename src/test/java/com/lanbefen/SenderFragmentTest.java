/*
 * Tests the sender lookup page and provides the helpers other tests import: openLookup, search,
 * row, text, click, deleteFirstRow and spinnerUp. Typing a mobile number starts a lookup. A known
 * sender fills the details and the beneficiary list, while an unknown sender, or one with no
 * beneficiaries, opens the add screen. Each row offers verify, delete and transfer. Backend state
 * is set up through AppTest helpers and direct endpoint calls before the page opens, and every
 * wait keys on something the reply creates, such as the list adapter or the newest dialog's view.
 */
package com.lanbefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbefen.beneficiary.SenderFragment;
import com.lanbefen.dashBoard.MasterFragmentManagerActivity;
import com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.EAddSenderBeneficiaryActivity;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.EMoneyTransferActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import in.krishtechnology.R;

/**
 * The money transfer page: SenderFragment inside MasterFragmentManagerActivity ("Money Tx").
 */
public class SenderFragmentTest extends AppTest {

    static SenderFragment openLookup() {
        MasterFragmentManagerActivity activity = Robolectric.buildActivity(MasterFragmentManagerActivity.class,
                new Intent().putExtra("viewpagername", "Money Tx")).setup().get();
        // Idling lets the pager attach its fragment, so the first fragment in the manager can be
        // cast to SenderFragment.
        shadowOf(activity.getMainLooper()).idle();
        return (SenderFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** Types the number and waits for the sender's rows. */
    static RecyclerView search(SenderFragment fragment, String mobile) {
        ((EditText) fragment.getView().findViewById(R.id.senderNumberInput)).setText(mobile);
        RecyclerView list = fragment.getView().findViewById(R.id.beneficiaryList);
        // Typing starts the lookup by itself; the adapter stays null until the beneficiaries
        // arrive, so a caller that needs to see a reload sets it to null first.
        waitFor("the beneficiaries", () -> list.getAdapter() != null);
        return list;
    }

    /** The row at that position, as the list binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        // A fresh holder is created and bound instead of reading on-screen children, so rows exist
        // even though nothing is laid out; every row is assumed to use view type 0.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the latest dialog's button with that id. */
    static Dialog click(int id) {
        // Acts on the newest dialog only, so the dialog to click must be the last one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        return dialog;
    }

    @Test
    public void aKnownSenderShowsItsBeneficiaries() {
        // Asha is verified and becomes beneficiary 1; Kiran is registered second and confirmed
        // with the OTP just issued, giving beneficiary 2 with an unverified account.
        addSender("9876543210", "Ravi Kumar", "Asha", "123456789012", true);
        call("emoneyTransfer.asmx/BeneficiaryRegistration", "{\"Name\":\"Ravi Kumar\",\"BeneficiaryName\":\"Kiran\","
                + "\"MobileNo\":\"9876543210\",\"AccountNo\":\"99887766\",\"IFSC\":\"HDFC0000123\",\"BankName\":\"HDFC Bank\"}");
        call("emoneyTransfer.asmx/VerifyRegistrationRequest", "{\"SenderID\":1,\"BeneficiaryID\":2,\"Otp\":\""
                + backend.lastOtp("9876543210") + "\"}");
        SenderFragment fragment = openLookup();
        RecyclerView list = search(fragment, "9876543210");
        View root = fragment.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.senderDetailsLayout).getVisibility());
        assertEquals("Ravi Kumar", text(root, R.id.senderNameText));
        // The limit is shown with no space after the rupee sign and with two decimals.
        assertEquals("\u20B925000.00", text(root, R.id.amountText));
        assertEquals(2, list.getAdapter().getItemCount());
        View second = row(list, 1);
        assertEquals("Kiran", text(second, R.id.txtBenifName));
        assertEquals("99887766", text(second, R.id.txtAccNo));
        assertEquals("HDFC0000123", text(second, R.id.txtIFSC));
        // An unverified row shows the verify icon and hides the verified one; Asha at row 0 shows
        // the reverse.
        assertEquals(View.VISIBLE, second.findViewById(R.id.imageVerify).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.imageVerified).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imageVerified).getVisibility());
    }

    @Test
    public void unknownSendersAndSendersWithoutBeneficiariesOpenTheAddScreens() {
        SenderFragment fragment = openLookup();
        Activity host = fragment.requireActivity();
        EditText input = fragment.getView().findViewById(R.id.senderNumberInput);
        // A nine-digit number starts nothing, even after 300 ms of looper time.
        input.setText("987654321");
        shadowOf(host.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(shadowOf(host).getNextStartedActivity());

        input.setText("9876500000");
        // peek leaves the intent in place so that the next line can take it.
        waitFor("the add sender screen", () -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(EAddSenderBeneficiaryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("AddSender", intent.getStringExtra("Type"));
        assertEquals("9876500000", intent.getStringExtra("SenderMobileNumber"));

        int[] ids = addSender("9876500001", "Mohan", "Kiran", "223456789012", false);
        // Deleting the only beneficiary and confirming with its OTP leaves a sender with no
        // beneficiaries, which opens the add-beneficiary screen with Type AddBeneficiary.
        call("emoneyTransfer.asmx/DeleteBeneficiary", "{\"SenderID\":" + ids[0] + ",\"BeneficiaryID\":" + ids[1] + "}");
        call("emoneyTransfer.asmx/VerifyRegistrationRequest", "{\"SenderID\":" + ids[0] + ",\"BeneficiaryID\":" + ids[1]
                + ",\"OTP\":\"" + backend.lastOtp("9876500001") + "\"}");
        input.setText("9876500001");
        waitFor("the add beneficiary screen", () -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("AddBeneficiary", shadowOf(host).getNextStartedActivity().getStringExtra("Type"));
    }

    @Test
    public void verifyingAnAccountMarksItVerified() {
        addSender("9876543210", "Ravi Kumar", "Asha", "123456789012", false);
        SenderFragment fragment = openLookup();
        RecyclerView list = search(fragment, "9876543210");
        row(list, 0).findViewById(R.id.imageVerify).performClick();
        // click returns the confirmation dialog it tapped, so that dialog's message can still be
        // read after the Yes tap.
        assertEquals("Are you sure to verify this account?", text(click(R.id.btn_dialog).getWindow().getDecorView(), R.id.text_dialog));
        waitFor("the result", () -> ShadowDialog.getLatestDialog().findViewById(R.id.txtTrnsStatus) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("Asha", text(result.getWindow().getDecorView(), R.id.txtName));
        assertEquals("SUCCESS", text(result.getWindow().getDecorView(), R.id.txtTrnsStatus));
        // Clearing the adapter before tapping the result dialog's button lets the wait prove that
        // the list was reloaded.
        list.setAdapter(null);
        click(R.id.btnComplaint);
        waitFor("the reloaded list", () -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imageVerified).getVisibility());

        row(list, 0).findViewById(R.id.imageVerified).performClick();
        // Tapping the verified icon only shows a message.
        assertEquals("Account is verified", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_dialog));
    }

    @Test
    public void deletingABeneficiaryTakesItsOtp() {
        // Asha is unverified here and Kiran becomes beneficiary 2; deleting row 0 removes Asha and
        // leaves Kiran alone at row 0.
        int[] ids = addSender("9876543210", "Ravi Kumar", "Asha", "123456789012", false);
        call("emoneyTransfer.asmx/BeneficiaryRegistration", "{\"Name\":\"Ravi Kumar\",\"BeneficiaryName\":\"Kiran\","
                + "\"MobileNo\":\"9876543210\",\"AccountNo\":\"99887766\",\"IFSC\":\"HDFC0000123\",\"BankName\":\"HDFC Bank\"}");
        call("emoneyTransfer.asmx/VerifyRegistrationRequest", "{\"SenderID\":" + ids[0] + ",\"BeneficiaryID\":2,\"Otp\":\""
                + backend.lastOtp("9876543210") + "\"}");
        SenderFragment fragment = openLookup();
        RecyclerView list = search(fragment, "9876543210");
        row(list, 0).findViewById(R.id.btnDelete).performClick();
        assertEquals("Are you sure to delete this beneficiary?", text(click(R.id.btn_dialog).getWindow().getDecorView(), R.id.text_dialog));
        waitFor("the OTP dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.editOTP) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editOTP)).setText(backend.lastOtp("9876543210"));
        list.setAdapter(null);
        click(R.id.btnSubmit);
        waitFor("the reloaded list", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Kiran", text(row(list, 0), R.id.txtBenifName));
        assertEquals("Beneficiary deleted successfully", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_dialog));

        // a wrong OTP: a message, and no spinner left up
        deleteFirstRow(list);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editOTP)).setText("000000");
        // A wrong OTP ends with the Not Verified message, and the progress dialog must be
        // dismissed.
        click(R.id.btnSubmit);
        waitFor("the message", () -> ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog) != null);
        assertEquals("Not Verified", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_dialog));
        assertFalse(spinnerUp());

        // after 30 s the OTP is resent; the new one, submitted in the second dialog, deletes it
        deleteFirstRow(list);
        // Thirty seconds of looper time pass before resend is tapped; the resend answers with a
        // toast, and the new OTP is read from the backend.
        shadowOf(fragment.requireActivity().getMainLooper()).idleFor(Duration.ofSeconds(30));
        click(R.id.btnResend);
        waitFor("the resend", () -> "Otp sent on your mobile".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editOTP)).setText(backend.lastOtp("9876543210"));
        click(R.id.btnSubmit);
        // Success here is reported with a toast rather than a dialog; afterwards no beneficiaries
        // remain, and the lookup endpoint reports Beneficiary Not Found.
        waitFor("the reply", () -> "Deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(spinnerUp());
        assertTrue(call("emoneyTransfer.asmx/GetSenderDetails", "{\"MobileNo\":\"9876543210\"}").contains("Beneficiary Not Found"));
    }

    /** Delete, Yes, and waits for the OTP dialog. */
    static void deleteFirstRow(RecyclerView list) {
        row(list, 0).findViewById(R.id.btnDelete).performClick();
        click(R.id.btn_dialog);
        waitFor("the OTP dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.editOTP) != null);
    }

    static boolean spinnerUp() {
        // Any ProgressDialog still showing counts, whichever dialog is the newest.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) return true;
        }
        return false;
    }

    @Test
    public void transferOpensTheTransferScreenWithTheRow() {
        addSender("9876543210", "Ravi Kumar", "Asha", "123456789012", true);
        SenderFragment fragment = openLookup();
        // Every extra is compared as a string, IDs included, and BeneficiaryCode B1 is carried as
        // well.
        row(search(fragment, "9876543210"), 0).findViewById(R.id.btnTransfer).performClick();
        Intent intent = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(EMoneyTransferActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Asha", intent.getStringExtra("BeneficiaryName"));
        assertEquals("123456789012", intent.getStringExtra("AccountNo"));
        assertEquals("SBIN0001234", intent.getStringExtra("IFSCCode"));
        assertEquals("State Bank of India", intent.getStringExtra("BankName"));
        assertEquals("9876543210", intent.getStringExtra("Mobile"));
        assertEquals("1", intent.getStringExtra("SenderID"));
        assertEquals("1", intent.getStringExtra("BeneficiaryID"));
        assertEquals("Ravi Kumar", intent.getStringExtra("SenderName"));
        assertEquals("B1", intent.getStringExtra("BeneficiaryCode"));
    }
}
