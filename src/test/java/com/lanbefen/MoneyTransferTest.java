/*
 * Exercises the money transfer screen, EMoneyTransferActivity, both on its own and when reached
 * from the sender lookup page. open fills the intent extras the screen reads (beneficiary,
 * account, IFSC, bank, mobile, IDs, sender name), so the screen can be set up without the lookup.
 * proceed types an amount, taps proceed and returns the message of the newest dialog. Tests set
 * AppConstants.dmrBalance or showDenomination first, because the screen checks amounts against the
 * wallet and decides whether to show the denomination button during setup. Row binding, clicking
 * and text reading are the shared helpers from SenderFragmentTest.
 */
package com.lanbefen;

import static com.lanbefen.SenderFragmentTest.click;
import static com.lanbefen.SenderFragmentTest.openLookup;
import static com.lanbefen.SenderFragmentTest.row;
import static com.lanbefen.SenderFragmentTest.search;
import static com.lanbefen.SenderFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbefen.beneficiary.SenderFragment;
import com.lanbefen.constants.AppConstants;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.EMoneyTransferActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.krishtechnology.R;

public class MoneyTransferTest extends AppTest {

    private static EMoneyTransferActivity open() {
        Intent intent = new Intent().putExtra("BeneficiaryName", "Asha").putExtra("AccountNo", "123456789012")
                .putExtra("IFSCCode", "SBIN0001234").putExtra("BankName", "State Bank of India").putExtra("Mobile", "9876543210")
                .putExtra("BeneficiaryID", "1").putExtra("SenderID", "1").putExtra("SenderName", "Ravi Kumar");
        return Robolectric.buildActivity(EMoneyTransferActivity.class, intent).setup().get();
    }

    /**
     * Reads text_dialog from the newest dialog, so the caller relies on proceed opening a message
     * dialog each time.
     */
    private static String proceed(Activity activity, String amount) {
        ((EditText) activity.findViewById(R.id.amountInput)).setText(amount);
        activity.findViewById(R.id.proceedButton).performClick();
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_dialog);
    }

    @Test
    public void aTransferDebitsTheWalletAndReturnsToTheSender() {
        AppConstants.dmrBalance = 5000.0;
        addSender("9876543210", "Ravi Kumar", "Asha", "123456789012", true);
        SenderFragment fragment = openLookup();
        Activity host = fragment.requireActivity();
        row(search(fragment, "9876543210"), 0).findViewById(R.id.btnTransfer).performClick();
        // Robolectric only records the started intent, so the transfer screen is built from it by
        // hand and sees exactly the extras the sender row sent.
        Intent request = shadowOf(host).getNextStartedActivity();
        EMoneyTransferActivity transfer = Robolectric.buildActivity(EMoneyTransferActivity.class, request).setup().get();
        assertEquals("Ravi Kumar", ((TextView) transfer.findViewById(R.id.senderNameView)).getText().toString());

        ((EditText) transfer.findViewById(R.id.amountInput)).setText("1000");
        transfer.findViewById(R.id.proceedButton).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Asha", text(confirm, R.id.txtName));
        assertEquals("1000", text(confirm, R.id.txtAmount));
        click(R.id.btnYes);
        waitFor("the result", () -> ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog) != null);
        assertEquals("Transaction successful. Ref No DMT00000001",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_dialog));
        // The wallet is checked through the balance endpoint: 5000.00 minus 1000 leaves 4000.00.
        assertTrue(call("Report.asmx/GetBalance", "").contains("\"DMRBalance\":4000.00"));

        click(R.id.btn_dialog);
        assertTrue(transfer.isFinishing());
        // The finishing screen sets result code 3; the list adapter is cleared next so that the
        // wait below can only pass once the returned result has made the page search again.
        assertEquals(3, shadowOf(transfer).getResultCode());
        RecyclerView list = fragment.getView().findViewById(R.id.beneficiaryList);
        list.setAdapter(null);
        // receiveResult hands the result to the host activity with the original request intent;
        // the fragment then refills the sender's mobile number and reloads the list.
        shadowOf(host).receiveResult(request, 3, shadowOf(transfer).getResultIntent());
        assertEquals("9876543210", text(fragment.getView(), R.id.senderNumberInput));
        waitFor("the sender again", () -> list.getAdapter() != null);
    }

    @Test
    public void amountRulesShowTheirMessages() {
        AppConstants.dmrBalance = 5000.0;
        EMoneyTransferActivity activity = open();
        EditText amount = activity.findViewById(R.id.amountInput);
        activity.findViewById(R.id.proceedButton).performClick();
        assertEquals("Please enter amount", amount.getError().toString());
        // Typing 0 is rejected as soon as it is entered, without pressing proceed: a toast is
        // shown and the field is cleared.
        amount.setText("0");
        assertEquals("Please Enter Valid Amount", ShadowToast.getTextOfLatestToast());
        assertEquals("", amount.getText().toString());
        // 9 and 25001 both fail, so the range runs from 10 to 25000 inclusive; an 11-digit value
        // gets the same message rather than a parse failure.
        assertEquals("Please enter amount between \u20B9 10 and \u20B9 25000", proceed(activity, "9"));
        assertEquals("Please enter amount between \u20B9 10 and \u20B9 25000", proceed(activity, "25001"));
        assertEquals("Please enter amount between \u20B9 10 and \u20B9 25000", proceed(activity, "99999999999"));
        // 5001 is inside the range but above the 5000 wallet, so the balance check is reached
        // after the range check passes.
        assertEquals("Insufficient balance", proceed(activity, "5001"));
    }

    @Test
    public void denominationsMakeTheAmount() {
        // Must be set before open, because the button's visibility is decided during setup.
        AppConstants.showDenomination = true;
        EMoneyTransferActivity activity = open();
        EditText amount = activity.findViewById(R.id.amountInput);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.denominationButton).getVisibility());
        activity.findViewById(R.id.denominationButton).performClick();
        Dialog counts = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.edtAmount10, R.id.edtAmount50, R.id.edtAmount100, R.id.edtAmount500, R.id.edtAmount1000, R.id.edtAmount2000};
        String[] values = {"2", "1", "0", "3", "0", "1"};
        for (int i = 0; i < ids.length; i++) ((EditText) counts.findViewById(ids[i])).setText(values[i]);
        counts.findViewById(R.id.btn_dialog).performClick();
        // Each count is multiplied by its note value: 2×10 + 1×50 + 0×100 + 3×500 + 0×1000 +
        // 1×2000 = 3570, and the sum is written into the amount field.
        assertEquals("3570", amount.getText().toString());

        activity.findViewById(R.id.denominationButton).performClick();
        counts = ShadowDialog.getLatestDialog();
        ((EditText) counts.findViewById(R.id.edtAmount50)).setText("");
        counts.findViewById(R.id.btn_dialog).performClick();
        assertEquals("Please enter amount count", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_dialog));
        assertEquals("", amount.getText().toString());
    }
}
