/*
 * Drives EAddSenderBeneficiaryActivity under Robolectric against the test backend, in both its
 * AddSender and AddBeneficiary modes. Helpers open the screen with intent extras, fill fields,
 * pick a bank through the suggestion adapter and read message dialogs through ShadowDialog. The
 * backend supplies each OTP and, through GetSenderDetails, confirms what was stored. The last test
 * stops the shared backend and starts a new one on the same port.
 */
package com.lanbefen;

import static com.lanbefen.SenderFragmentTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbefen.constants.Messages;
import com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.EAddSenderBeneficiaryActivity;
import com.lanbefen.refund.RefundState;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;

import in.krishtechnology.R;

public class AddSenderBeneficiaryTest extends AppTest {

    /**
     * Type and Title get the same value. setup() runs the activity through create, start and
     * resume, so its views exist when this returns.
     */
    private static EAddSenderBeneficiaryActivity open(String type, String mobile) {
        Intent intent = new Intent().putExtra("SenderMobileNumber", mobile).putExtra("Type", type).putExtra("Title", type);
        return Robolectric.buildActivity(EAddSenderBeneficiaryActivity.class, intent).setup().get();
    }

    /**
     * Returns the field so that a test can read its error after a submit.
     */
    private static EditText field(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
        return field;
    }

    /** Picks the named bank from the suggestions the backend gave, as a tap on it does. */
    private static void pickBank(Activity activity, String name) {
        AutoCompleteTextView bank = activity.findViewById(R.id.editBankName);
        // The wait is on the adapter because the bank suggestions arrive from the backend; until
        // then there is nothing to pick.
        waitFor("the banks", () -> bank.getAdapter() != null);
        // onItemClick needs an AdapterView parent, so a throwaway ListView over the same adapter
        // serves as the parent.
        ListView suggestions = new ListView(activity);
        suggestions.setAdapter(bank.getAdapter());
        // The false argument sets the text without filtering, so no dropdown opens.
        bank.setText(name, false);
        for (int i = 0; i < bank.getAdapter().getCount(); i++) {
            // Every matching position is clicked, with the position passed as the id too. A name
            // missing from the list clicks nothing and leaves only the typed text.
            if (bank.getAdapter().getItem(i).toString().equals(name)) bank.getOnItemClickListener().onItemClick(suggestions, null, i, i);
        }
    }

    /** Fills the sender form with a picked bank and submits it; returns the OTP dialog. */
    private static Dialog submitSender(Activity activity) {
        field(activity, R.id.editSenderName, "Ravi Kumar");
        field(activity, R.id.editPincode, "560001");
        field(activity, R.id.editFirstName, "Asha");
        field(activity, R.id.editAccountNumber, "123456789012");
        pickBank(activity, "HDFC Bank");
        // Picking HDFC Bank must fill the IFSC from the bank data, which shows that the pick went
        // through the click listener and not only into the text.
        assertEquals("HDFC0000123", ((TextView) activity.findViewById(R.id.editIfsc)).getText().toString());
        activity.findViewById(R.id.btnSubmit).performClick();
        // The wait ends only on a dialog that has an editOTP field, so a message dialog showing
        // instead does not end it.
        waitFor("the OTP dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.editOTP) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText() {
        // Throws NullPointerException when no dialog is open or the newest one has no text_dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog)).getText().toString();
    }

    /** The text of the next message dialog that the action opens. */
    private static String nextDialogText(Runnable action) {
        // Remembering the previous dialog makes the wait end only on a new one; otherwise an
        // earlier message dialog still on top would match at once.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        waitFor("a message", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog) != null);
        return dialogText();
    }

    /**
     * Types the bank name instead of picking it, so the IFSC comes only from the argument.
     */
    private static void fillBeneficiary(Activity activity, String bank, String ifsc) {
        field(activity, R.id.editFirstName, "Kiran");
        field(activity, R.id.editBankName, bank);
        field(activity, R.id.editAccountNumber, "99887766");
        field(activity, R.id.editIfsc, ifsc);
    }

    @Test
    public void addingASenderTakesItsOtpAndReturnsTheNumber() {
        EAddSenderBeneficiaryActivity activity = open("AddSender", "9876543210");
        Dialog otp = submitSender(activity);
        ((EditText) otp.findViewById(R.id.editOTP)).setText(backend.lastOtp("9876543210"));
        // The OTP typed above is read from the backend's record for this number, so the test needs
        // no fixed code.
        click(R.id.btnSubmit);
        waitFor("the success dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog) != null);
        assertEquals("Beneficiary register successfully", dialogText());
        click(R.id.btn_dialog);
        // Confirming the success message finishes the screen with RESULT_OK and returns the
        // sender's number in the SenderMobileNumber extra.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("9876543210", shadowOf(activity).getResultIntent().getStringExtra("SenderMobileNumber"));
        // Asks the backend directly, so the check covers what was stored and not just what the
        // screen showed: beneficiary Asha, sender Ravi Kumar and the picked bank.
        String sender = call("emoneyTransfer.asmx/GetSenderDetails", "{\"MobileNo\":\"9876543210\"}");
        assertTrue(sender, sender.contains("\"BeneficiaryName\":\"Asha\"") && sender.contains("\"SenderName\":\"Ravi Kumar\"")
                && sender.contains("\"BankName\":\"HDFC Bank\""));
    }

    @Test
    public void aWrongOtpShowsTheBackendsErrorAndResendAsksForANewOne() {
        EAddSenderBeneficiaryActivity activity = open("AddSender", "9876543210");
        Dialog otp = submitSender(activity);
        // The first OTP is saved so that it can be submitted again after the resend.
        String first = backend.lastOtp("9876543210");
        // Advancing the main looper by 30 seconds runs anything the screen scheduled within that
        // span before resend is tapped.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(30));
        click(R.id.btnResend);
        // The resend reply arrives as a toast, not as a dialog.
        waitFor("the resend reply", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Otp sent on your mobile", ShadowToast.getTextOfLatestToast());
        assertNotEquals(first, backend.lastOtp("9876543210"));
        ((EditText) otp.findViewById(R.id.editOTP)).setText(first);
        // The backend issued a different OTP on resend, so submitting the saved first one now gets
        // the backend's Invalid OTP message.
        otp.findViewById(R.id.btnSubmit).performClick();
        waitFor("the error", () -> ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog) != null);
        assertEquals("Invalid OTP", dialogText());
    }

    @Test
    public void eachFieldCheckShowsItsError() {
        EAddSenderBeneficiaryActivity sender = open("AddSender", "9876543210");
        // Each submit stops at the first failing field, so the errors appear in form order: sender
        // name, pincode, first name, then IFSC.
        sender.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter sender name", ((EditText) sender.findViewById(R.id.editSenderName)).getError().toString());
        field(sender, R.id.editSenderName, "Ravi Kumar");
        // The five-digit 56001 is refused, and the six-digit 560001 passes on the next submit.
        EditText pincode = field(sender, R.id.editPincode, "56001");
        sender.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter valid pincode", pincode.getError().toString());
        pincode.setText("560001");
        sender.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter first name", ((EditText) sender.findViewById(R.id.editFirstName)).getError().toString());
        field(sender, R.id.editFirstName, "Asha");
        field(sender, R.id.editAccountNumber, "123456789012");
        // After Canara Bank is picked, the IFSC check still fails, so the IFSC error is the one
        // expected next.
        pickBank(sender, "Canara Bank");
        sender.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter IFSC", ((EditText) sender.findViewById(R.id.editIfsc)).getError().toString());

        // The AddBeneficiary mode, with a first name already given, checks bank name, account
        // number and IFSC in that order.
        EAddSenderBeneficiaryActivity beneficiary = open("AddBeneficiary", "9876543210");
        field(beneficiary, R.id.editFirstName, "Asha");
        beneficiary.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter bank name", ((EditText) beneficiary.findViewById(R.id.editBankName)).getError().toString());
        field(beneficiary, R.id.editBankName, "HDFC Bank");
        beneficiary.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter account number", ((EditText) beneficiary.findViewById(R.id.editAccountNumber)).getError().toString());
        field(beneficiary, R.id.editAccountNumber, "123456789012");
        // A seven-character code such as HDFC012 is refused as an IFSC.
        EditText ifsc = field(beneficiary, R.id.editIfsc, "HDFC012");
        beneficiary.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter IFSC", ifsc.getError().toString());
    }

    @Test
    public void addingABeneficiaryToAKnownSender() {
        // The sender is set up through the backend first, so the AddBeneficiary form has a known
        // sender to add to.
        addSender("9876543210", "Ravi Kumar", "Asha", "123456789012", false);
        EAddSenderBeneficiaryActivity activity = open("AddBeneficiary", "9876543210");
        field(activity, R.id.editFirstName, "Kiran");
        // Both the bank and the IFSC are typed here rather than picked.
        field(activity, R.id.editBankName, "Axis Bank");
        field(activity, R.id.editAccountNumber, "99887766");
        field(activity, R.id.editIfsc, "UTIB0000789");
        activity.findViewById(R.id.btnSubmit).performClick();
        waitFor("the OTP dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.editOTP) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editOTP)).setText(backend.lastOtp("9876543210"));
        click(R.id.btnSubmit);
        waitFor("the success dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog) != null);
        // The new beneficiary Kiran must appear in the sender's stored details.
        assertTrue(call("emoneyTransfer.asmx/GetSenderDetails", "{\"MobileNo\":\"9876543210\"}").contains("\"BeneficiaryName\":\"Kiran\""));
    }

    @Test
    public void aSenderWithATypedBankAndNoTitle() {
        // RefundState.bankName holds Axis Bank before the screen opens, but the last check shows
        // that the backend stores the typed Bank of Baroda.
        RefundState.bankName = "Axis Bank";
        // No Title extra is given, and the header then reads Add Beneficiary.
        Intent intent = new Intent().putExtra("SenderMobileNumber", "9876543210").putExtra("Type", "AddSender");
        EAddSenderBeneficiaryActivity activity = Robolectric.buildActivity(EAddSenderBeneficiaryActivity.class, intent).setup().get();
        assertEquals("Add Beneficiary", ((TextView) activity.findViewById(R.id.txtHeader)).getText().toString());
        field(activity, R.id.editSenderName, "Ravi Kumar");
        field(activity, R.id.editPincode, "560001");
        fillBeneficiary(activity, "Bank of Baroda", "BARB0000123");
        activity.findViewById(R.id.btnSubmit).performClick();
        waitFor("the OTP dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.editOTP) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editOTP)).setText(backend.lastOtp("9876543210"));
        assertEquals("Beneficiary register successfully", nextDialogText(() -> click(R.id.btnSubmit)));
        assertTrue(call("emoneyTransfer.asmx/GetSenderDetails", "{\"MobileNo\":\"9876543210\"}").contains("\"BankName\":\"Bank of Baroda\""));
    }

    @Test
    public void serverAndNetworkFailuresShowTheGenericError() throws Exception {
        // The port is kept so that both the failing server and the restarted backend use the
        // address the app already calls.
        int port = URI.create(backend.url()).getPort();
        HttpServer failing = null;
        try {
            EAddSenderBeneficiaryActivity sender = open("AddSender", "9876543210");
            Dialog otp = submitSender(sender);
            // The backend is stopped only after the OTP dialog is open, so the following requests
            // fail at the server.
            backend.stop();
            failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            failing.createContext("/", exchange -> {
                // Every path answers status 500, and -1 tells the server that there is no response
                // body; the non-200 code is what brings up the generic error.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            failing.start();
            ((EditText) otp.findViewById(R.id.editOTP)).setText("123456");
            // The OTP submit, a resubmit of the sender form and a fresh AddBeneficiary submit each
            // get the generic error from the 500 reply.
            assertEquals(Messages.GENERIC_ERROR, nextDialogText(() -> otp.findViewById(R.id.btnSubmit).performClick()));
            assertEquals(Messages.GENERIC_ERROR, nextDialogText(() -> sender.findViewById(R.id.btnSubmit).performClick()));
            EAddSenderBeneficiaryActivity beneficiary = open("AddBeneficiary", "9876543210");
            fillBeneficiary(beneficiary, "Axis Bank", "UTIB0000789");
            assertEquals(Messages.GENERIC_ERROR, nextDialogText(() -> beneficiary.findViewById(R.id.btnSubmit).performClick()));
            // With the failing server gone, nothing listens on the port, so the next request fails
            // at the connection. Opening an AddSender screen alone sends such a request and shows
            // the generic error.
            failing.stop(0);
            failing = null;
            assertEquals(Messages.GENERIC_ERROR, nextDialogText(() -> open("AddSender", "9876543210")));
        } finally {
            // Runs even when an assertion fails, so the port is freed and a new backend takes the
            // field for the tests that follow.
            if (failing != null) failing.stop(0);
            backend = Backend.start(port);
        }
    }
}
