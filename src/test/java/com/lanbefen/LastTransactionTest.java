/*
 * Seeds two transfers for one verified sender, opens the last-transactions list and expects both,
 * newest first. It then reopens the list under a token the backend never issued and expects the
 * session error dialog. The row and text helpers come from SenderFragmentTest.
 */
package com.lanbefen;

import static com.lanbefen.SenderFragmentTest.row;
import static com.lanbefen.SenderFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbefen.network.TokenProvider;
import com.lanbefen.report.lasttransaction.LastTransactionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import in.krishtechnology.R;

public class LastTransactionTest extends AppTest {

    @Test
    public void listsTheLatestTransactionsNewestFirst() {
        int[] ids = addSender("9876543210", "Ravi Kumar", "Asha", "123456789012", true);
        transfer(ids, 1000);
        transfer(ids, 250);
        LastTransactionActivity activity = Robolectric.buildActivity(LastTransactionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listView);
        // Waits for the adapter as the sign that the reply has been handled.
        waitFor("the transactions", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        View latest = row(list, 0);
        // After reset, ids follow transfer order, so the second transfer of 250 is DMT00000002 and
        // sits at position 0.
        assertEquals("DMT00000002  SUCCESS", text(latest, android.R.id.text1));
        assertTrue(text(latest, android.R.id.text2).startsWith("123456789012  \u20B9 250.00  "));

        TokenProvider.accessToken = "expired";
        // A fresh activity makes the request again, this time with the unknown token.
        Robolectric.buildActivity(LastTransactionActivity.class).setup();
        waitFor("the error", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Invalid session", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_dialog));
    }
}
