/*
 * Drives MainActivity against seeded data. It covers the home figures for today's transfers and
 * wallets, and DashboardPresenter's error dialogs for a rejected session, unreadable replies and a
 * missing token. It also covers local broadcasts that update both the static session and the shown
 * text, and the target of every button. dialogText returns the newest dialog's message, or null
 * before any dialog, so waitFor can poll for an error.
 */
package com.lanbefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbefen.constants.AppConstants;
import com.lanbefen.dashBoard.DashboardPresenter;
import com.lanbefen.dashBoard.FabIconTopReportsActivity;
import com.lanbefen.dashBoard.MasterFragmentManagerActivity;
import com.lanbefen.network.TokenProvider;
import com.lanbefen.notificationHistory.NotificationHistory;
import com.lanbefen.report.eMoneyTransferReport.MoneyTxReportActivity;
import com.lanbefen.report.lasttransaction.LastTransactionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import in.krishtechnology.R;

public class MainActivityTest extends AppTest {

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.text_dialog)).getText().toString();
    }

    @Test
    public void homeShowsTodaysTransfersAndWallets() {
        // One verified and one unverified beneficiary yield one successful and one failed transfer
        // for the counts checked below.
        transfer(addSender("9876543210", "Ravi", "Asha", "123456789012", true), 1000);
        transfer(addSender("9876543211", "Mohan", "Kiran", "223456789012", false), 200);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView balance = activity.findViewById(R.id.txtBalance);
        TextView counts = activity.findViewById(R.id.txtSuccessFail);
        TextView commission = activity.findViewById(R.id.txtCommission);
        waitFor("the home figures", () -> balance.length() > 0 && counts.length() > 0 && commission.length() > 0);
        // BAL is the 1000.0 main wallet from signIn; DMT 3800.00 is 5000 less both amounts, 1000
        // and 200.
        assertEquals("BAL : \u20B9 1000.00    DMT : \u20B9 3800.00", balance.getText().toString());
        assertEquals("Today: 1 success, 1 failed", counts.getText().toString());
        assertEquals("Today's commission: \u20B9 5.00", commission.getText().toString());
    }

    @Test
    public void dashboardErrorsShowTheReplyOrTheCodesText() {
        TokenProvider.accessToken = "expired";
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the error dialog", () -> dialogText() != null);
        assertEquals("Invalid session", dialogText());

        // Only created, so the presenter is fed replies directly.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // An encrypted empty payload and a plain, unencrypted string must both end in the same
        // generic message.
        new DashboardPresenter(activity).onSuccessFailResponse(new com.lanbefen.network.ApiClient().encrypt(""));
        assertEquals("Unable to load dashboard data!", dialogText());
        new DashboardPresenter(activity).onTotalCommissionResponse("not a reply");
        assertEquals("Unable to load dashboard data!", dialogText());

        TokenProvider.accessToken = null;
        // Checked with no waitFor, so with a null token the fetch-failure dialog must appear
        // synchronously.
        new DashboardPresenter(activity).fetchSuccessFailCount();
        assertEquals("Unable to fetch data", dialogText());
    }

    @Test
    public void pushBroadcastsUpdateTheSession() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView balance = activity.findViewById(R.id.txtBalance);
        waitFor("the wallets", () -> balance.length() > 0);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        // Extras are strings that must be parsed and shown with two decimals: 250.5 becomes 250.50
        // and 1200 becomes 1200.00.
        broadcasts.sendBroadcast(new Intent("BalanceReceive").putExtra("balance", "250.5").putExtra("dmrBalance", "1200"));
        broadcasts.sendBroadcast(new Intent("ScrollNotification").putExtra("ScrollNotification", "Bank holiday on Monday"));
        // Idling delivers the broadcasts, which are posted to the main thread, before the asserts
        // run.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(250.5, AppConstants.balance, 0.001);
        assertEquals(1200.0, AppConstants.dmrBalance, 0.001);
        assertEquals("BAL : \u20B9 250.50    DMT : \u20B9 1200.00", balance.getText().toString());
        assertEquals("Bank holiday on Monday", AppConstants.notification);
        assertEquals("Bank holiday on Monday", ((TextView) activity.findViewById(R.id.txtNotification)).getText().toString());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object[][] buttons = {{"All Reports", FabIconTopReportsActivity.class}, {"Money Transfer Report", MoneyTxReportActivity.class},
                {"Last Transactions", LastTransactionActivity.class}, {"Notifications", NotificationHistory.class}};
        for (Object[] button : buttons) {
            // Buttons are found by label; findByText returns the first TextView carrying that
            // exact text.
            findByText(activity.getWindow().getDecorView(), (String) button[0]).performClick();
            assertEquals(((Class<?>) button[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Every name in MainActivity.PAGES must open MasterFragmentManagerActivity with that name
        // in the viewpagername extra.
        for (String page : MainActivity.PAGES) {
            findByText(activity.getWindow().getDecorView(), page).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(MasterFragmentManagerActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(page, intent.getStringExtra("viewpagername"));
        }
        findByText(activity.getWindow().getDecorView(), "Dashboard").performClick();
        // The dialog fragment is added asynchronously, so the test waits for the dashboard tag
        // before checking that it shows.
        waitFor("the dashboard menu", () -> activity.getSupportFragmentManager().findFragmentByTag("dashboard") != null);
        assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dashboard")).getDialog().isShowing());
    }
}
