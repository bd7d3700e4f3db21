package com.lanbefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanbefen.addComplaint.AddComplaintActivity;
import com.lanbefen.balanceRequest.balanceRequest.BalanceRequestActivity;
import com.lanbefen.balanceRequest.balanceRequestReport.BalanceRequestReportActivity;
import com.lanbefen.balanceReverseRequest.balanceReverseRequest.BalanceReverseRequestActivity;
import com.lanbefen.balanceReverseRequest.balanceReverseRequestReport.BalReverseRequestReportActivity;
import com.lanbefen.balanceTransfer.BalanceReverseActivity;
import com.lanbefen.bankDetails.BankDetails;
import com.lanbefen.cashCollection.cashCollection.CashCollectionActivity;
import com.lanbefen.cashCollection.cashCollectionReport.CashCollectionReportActivity;
import com.lanbefen.changeMobileNumber.ChangeMobileNumberActivity;
import com.lanbefen.changePassword.ChangePasswordActivity;
import com.lanbefen.constants.AppConstants;
import com.lanbefen.constants.RoleConstants;
import com.lanbefen.dashBoard.DashboardFragment;
import com.lanbefen.dashBoard.FabIconTopReportsActivity;
import com.lanbefen.downlinelist.DownlineListActivity;
import com.lanbefen.helpInformation.HelpActivity;
import com.lanbefen.login.LoginActivity;
import com.lanbefen.report.accountStatement.AccountStatementActivity;
import com.lanbefen.report.balanceReport.BalanceReportActivity;
import com.lanbefen.report.commissionStructure.ComissionStructure;
import com.lanbefen.report.complaintReport.ComplaintReportActivity;
import com.lanbefen.report.dayreport.DayReportActivity;
import com.lanbefen.report.salesSummaryReport.SalesSummaryReportActivity;
import com.lanbefen.report.searchMobile.SearchNumberActivity;
import com.lanbefen.userProfile.UserProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import in.krishtechnology.DTHTollFreeActivity;
import in.krishtechnology.R;
import in.krishtechnology.ScanAndPayActivity;

/**
 * The dashboard menu (DashboardFragment) and all reports (FabIconTopReportsActivity): one layout.
 */
public class DashboardMenuTest extends AppTest {

    /**
     * Menu view id paired with the activity its click must start; shared by both screens because
     * they use one layout.
     */
    private static final Object[][] ENTRIES = {
            {R.id.layoutUserProfile, UserProfileActivity.class}, {R.id.layoutBalanceRequestReport, BalanceRequestReportActivity.class},
            {R.id.layoutBalReverseRequestReport, BalReverseRequestReportActivity.class}, {R.id.layoutSearchNumber, SearchNumberActivity.class},
            {R.id.layoutCashCollection, CashCollectionActivity.class}, {R.id.layoutSalesSummary, SalesSummaryReportActivity.class},
            {R.id.layoutBalanceReverse, BalanceReverseActivity.class}, {R.id.layoutAddComplaint, AddComplaintActivity.class},
            {R.id.layoutDayReport, DayReportActivity.class}, {R.id.layoutAccountStatement, AccountStatementActivity.class},
            {R.id.layoutComplaintReport, ComplaintReportActivity.class}, {R.id.layoutCommissionStructure, ComissionStructure.class},
            {R.id.layoutBalanceRequest, BalanceRequestActivity.class}, {R.id.layoutDownlineList, DownlineListActivity.class},
            {R.id.layoutCashCollectionReport, CashCollectionReportActivity.class}, {R.id.layoutChangeMobileNumber, ChangeMobileNumberActivity.class},
            {R.id.layoutChangePassword, ChangePasswordActivity.class}, {R.id.layoutBankDetails, BankDetails.class},
            {R.id.layoutBalanceReverseRequest, BalanceReverseRequestActivity.class}, {R.id.layoutHelp, HelpActivity.class},
            {R.id.layoutScanAndPay, ScanAndPayActivity.class}, {R.id.layoutDthTollFree, DTHTollFreeActivity.class}};

    /** Entries whose visibility depends on the role, in the order of the rows below. */
    private static final int[] ROLE_ENTRIES = {R.id.layoutCashCollection, R.id.layoutSalesSummary, R.id.layoutDownlineList,
            R.id.layoutBalanceReverse, R.id.layoutAddComplaint, R.id.layoutBalanceRequest, R.id.layoutBalanceReverseRequest,
            R.id.spacerView, R.id.layoutScanAndPay};
    /**
     * Short aliases keep the role rows readable. INVISIBLE differs from GONE in that the view
     * still takes up space.
     */
    private static final int V = View.VISIBLE, G = View.GONE, I = View.INVISIBLE;

    /**
     * expected needs at least ROLE_ENTRIES.length values, in the same order. A failure message
     * names the role and the resource entry name of the mismatched view.
     */
    private static void assertRole(String role, View root, int... expected) {
        for (int i = 0; i < ROLE_ENTRIES.length; i++) {
            assertEquals(role + " " + root.getResources().getResourceEntryName(ROLE_ENTRIES[i]),
                    expected[i], root.findViewById(ROLE_ENTRIES[i]).getVisibility());
        }
    }

    /**
     * getNextStartedActivity pops the next queued intent, so each click must start exactly one
     * activity. A click that starts none leaves next null and throws; one that starts two shifts
     * every later comparison.
     */
    private static void assertOpens(Activity host, View root, Object[][] entries) {
        for (Object[] entry : entries) {
            root.findViewById((Integer) entry[0]).performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
        }
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View reports(String role) {
        AppConstants.role = role;
        // setup drives the activity through create, start, resume and visible, so the layout is
        // complete on return; the decor view lets lookups span the whole window.
        return Robolectric.buildActivity(FabIconTopReportsActivity.class).setup().get().getWindow().getDecorView();
    }

    /**
     * Hosted in a real MainActivity so the fragment can start activities and show dialogs.
     */
    private static DashboardFragment menu(String role) {
        AppConstants.role = role;
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        DashboardFragment menu = new DashboardFragment();
        // MainActivityTest looks the fragment up by this same tag.
        menu.show(host.getSupportFragmentManager(), "dashboard");
        // Idling commits the show transaction; without it getView would still be null.
        shadowOf(host.getMainLooper()).idle();
        return menu;
    }

    /**
     * Each call opens a fresh confirmation and checks its message, so tests call it again after
     * dismissing one.
     */
    private static Dialog logout(View root) {
        root.findViewById(R.id.layoutLogout).performClick();
        // The most recent dialog, which is the one this click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to logout?", text(dialog.getWindow().getDecorView(), R.id.text_dialog));
        return dialog;
    }

    @Test
    public void allReportsShowsTheUserAndOpensEachEntry() {
        // Built with the retailer role set by signIn.
        FabIconTopReportsActivity activity = Robolectric.buildActivity(FabIconTopReportsActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("retailer1", text(root, R.id.userNameText));
        assertEquals("Role : Retailer", text(root, R.id.roleText));
        assertEquals("Email : retailer1@example.com", text(root, R.id.emailText));
        // Wallets arrive asynchronously, as the signIn amounts formatted to two decimals. The main
        // balance is asserted without waiting, so it must be set no later than the DMT figure.
        waitFor("the wallets", () -> text(root, R.id.txtDMTBalance).equals("5000.00"));
        assertEquals("1000.00", text(root, R.id.txtMainBalance));
        assertOpens(activity, root, ENTRIES);

        // First No must close the dialog and keep the screen open; then confirming must start
        // LoginActivity and finish.
        Dialog dialog = logout(root);
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        logout(root).findViewById(R.id.btn_dialog).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void allReportsEntriesFollowTheRole() {
        // Columns follow ROLE_ENTRIES: cash collection, sales summary, downline list, balance
        // reverse, add complaint, balance request, balance reverse request, spacer, scan and pay.
        // Retailer and customer share a row. Admin flips most entries, for example cash collection
        // becomes V and add complaint becomes G.
        assertRole("retailer", reports(RoleConstants.retailer), G, V, G, G, V, V, V, G, I);
        assertRole("customer", reports(RoleConstants.customer), G, V, G, G, V, V, V, G, I);
        assertRole("admin", reports(RoleConstants.admin), V, G, V, V, G, G, G, I, I);
        assertRole("API user", reports(RoleConstants.apiUser), V, G, V, G, V, V, V, G, I);
    }

    @Test
    public void dashboardMenuShowsTheUserAndOpensEachEntry() {
        DashboardFragment menu = menu(RoleConstants.retailer);
        View root = menu.getView();
        Activity host = menu.requireActivity();
        assertEquals("retailer1", text(root, R.id.userNameText));
        assertEquals("Role : Retailer", text(root, R.id.roleText));
        waitFor("the wallets", () -> text(root, R.id.txtDMTBalance).equals("5000.00"));
        assertEquals("1000.00", text(root, R.id.txtMainBalance));
        assertOpens(host, root, ENTRIES);
        // Balance report is outside ENTRIES, so it is checked on the dashboard menu alone.
        assertOpens(host, root, new Object[][]{{R.id.layoutBalanceReport, BalanceReportActivity.class}});
    }

    @Test
    public void dashboardMenuLogoutAsksThenLeavesForTheHomeScreen() {
        DashboardFragment menu = menu(RoleConstants.retailer);
        View root = menu.getView();
        Activity host = menu.requireActivity();
        Dialog dialog = logout(root);
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(host.isFinishing());
        logout(root).findViewById(R.id.btn_dialog).performClick();
        // Unlike the reports screen, confirming here must start an intent in the home category
        // rather than LoginActivity.
        assertTrue(shadowOf(host).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(host.isFinishing());
    }

    @Test
    public void dashboardMenuEntriesFollowTheRole() {
        // Same table as the reports screen except for two roles: here API user matches retailer,
        // and customer takes the row API user has on the reports screen.
        assertRole("retailer", menu(RoleConstants.retailer).getView(), G, V, G, G, V, V, V, G, I);
        assertRole("API user", menu(RoleConstants.apiUser).getView(), G, V, G, G, V, V, V, G, I);
        assertRole("admin", menu(RoleConstants.admin).getView(), V, G, V, V, G, G, G, I, I);
        assertRole("customer", menu(RoleConstants.customer).getView(), V, G, V, G, V, V, V, G, I);
    }
}
