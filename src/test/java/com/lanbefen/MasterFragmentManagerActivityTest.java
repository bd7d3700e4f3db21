/*
 * Drives MasterFragmentManagerActivity in Robolectric with different "viewpagername" extras and
 * roles. It checks which single page the view pager holds and the title shown in both the action
 * bar and the header view. open builds and fully sets up the activity, and assertPage reads the
 * pager adapter, creating position 0 to learn the page class. The tests write AppConstants fields
 * (role, notification, balance) before opening, because the activity reads them during setup. The
 * last test taps the DMR wallet, sees both wallets blank out, and then sees them refill after a
 * delay.
 */
package com.lanbefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lanbefen.balanceTransfer.BalanceTransferFragment;
import com.lanbefen.beneficiary.SenderFragment;
import com.lanbefen.constants.AppConstants;
import com.lanbefen.constants.RoleConstants;
import com.lanbefen.dashBoard.MasterFragmentManagerActivity;
import com.lanbefen.fragment.AdminDistExtrasFragment;
import com.lanbefen.fragment.FosExtrasFragment;
import com.lanbefen.fragment.RetailerExtrasFragment;
import com.lanbefen.fragment.SuperDistExtrasFragment;
import com.lanbefen.recharge.bills.ElectricityFragment;
import com.lanbefen.recharge.fragments.DthRechargeFragment;
import com.lanbefen.recharge.fragments.PostpaidRechargeFragment;
import com.lanbefen.recharge.fragments.PrepaidRechargeFragment;
import com.lanbefen.users.AddUserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import in.krishtechnology.R;

public class MasterFragmentManagerActivityTest extends AppTest {

    /**
     * A null name leaves the extra out entirely, which differs from passing an empty string;
     * setup() runs create, start and resume, so the pager and toolbar are filled before the caller
     * inspects them.
     */
    private static MasterFragmentManagerActivity open(String pagerName) {
        Intent intent = new Intent();
        if (pagerName != null) intent.putExtra("viewpagername", pagerName);
        return Robolectric.buildActivity(MasterFragmentManagerActivity.class, intent).setup().get();
    }

    /** The page class shown (null when none) and the toolbar title. */
    private static void assertPage(MasterFragmentManagerActivity activity, Class<?> page, String title) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Every page is expected to be alone in the pager: the count must be 1 for a page and 0
        // for none, so a pager holding any extra page fails here.
        assertEquals(page == null ? 0 : 1, pager.getAdapter().getCount());
        // instantiateItem returns the fragment at position 0, and its exact class is compared, so
        // a subclass of the expected page would not pass.
        if (page != null) assertEquals(page, pager.getAdapter().instantiateItem(pager, 0).getClass());
        assertEquals(title, activity.getSupportActionBar().getTitle().toString());
        assertEquals(title, ((TextView) activity.findViewById(R.id.txtHeader)).getText().toString());
    }

    @Test
    public void thePagerNamePicksThePageAndTitle() {
        assertPage(open("Prepaid"), PrepaidRechargeFragment.class, "Prepaid Recharge");
        assertPage(open("DTH"), DthRechargeFragment.class, "DTH Recharge");
        assertPage(open("postpaid"), PostpaidRechargeFragment.class, "Postpaid Recharge");
        assertPage(open("Money Tx"), SenderFragment.class, "Money Transfer");
        assertPage(open("Balance Tx"), BalanceTransferFragment.class, "Balance TX");
        assertPage(open("Add User"), AddUserFragment.class, "User Activation");
        assertPage(open("Electricity"), ElectricityFragment.class, "Electricity Bill Pay");
        // An empty name falls back to the prepaid page.
        assertPage(open(""), PrepaidRechargeFragment.class, "Prepaid Recharge");
        // After DTH has been opened, an activity built with no intent extras is expected to show
        // DTH again rather than the prepaid default, so the last chosen page carries over to the
        // next launch.
        open("DTH");
        assertPage(Robolectric.buildActivity(MasterFragmentManagerActivity.class).setup().get(), DthRechargeFragment.class, "DTH Recharge");
    }

    @Test
    public void extrasFollowTheRole() {
        // Each pair is a role and the extras page expected for it, and the title is the same for
        // all of them; a customer maps to null, which assertPage checks as an empty pager.
        Object[][] roles = {{RoleConstants.retailer, RetailerExtrasFragment.class}, {RoleConstants.RETAILER_ALT, RetailerExtrasFragment.class},
                {RoleConstants.ADMIN_DIST, AdminDistExtrasFragment.class}, {RoleConstants.SUPER_DIST, SuperDistExtrasFragment.class},
                {"field officer", FosExtrasFragment.class}, {RoleConstants.customer, null}};
        for (Object[] role : roles) {
            // role is static state read while the activity is created, so it must be set before
            // open, and it keeps the last value of the loop after the test ends.
            AppConstants.role = (String) role[0];
            assertPage(open("Extras"), (Class<?>) role[1], "Krish Technology");
        }
    }

    @Test
    public void showsTheNoticeAndRefreshesBothWalletsOnTap() {
        AppConstants.notification = "New IMPS limits from Monday";
        AppConstants.balance = 12.5;
        MasterFragmentManagerActivity activity = open("Prepaid");
        TextView notice = activity.findViewById(R.id.txtNotification);
        assertEquals("New IMPS limits from Monday", notice.getText().toString());
        // A marquee TextView only scrolls while selected, so both the selected state and the
        // MARQUEE ellipsize are checked.
        assertTrue(notice.isSelected());
        assertEquals(TextUtils.TruncateAt.MARQUEE, notice.getEllipsize());

        TextView balance = activity.findViewById(R.id.txtToolbarMasterBalance);
        TextView dmr = activity.findViewById(R.id.txtToolbarMasterDMRBalance);
        assertEquals("12.5", balance.getText().toString());
        dmr.performClick();
        // The tap blanks both wallet texts to the placeholder at once, before any reply arrives.
        assertEquals("__.__", balance.getText().toString());
        assertEquals("__.__", dmr.getText().toString());
        // Nothing is expected by 1900 ms of looper time, and the refresh is expected by 2000 ms;
        // the new values, 5000.00 and 1000.00, come from the balance reply and not from the 12.5
        // set earlier.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals("__.__", balance.getText().toString());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor("the wallets", () -> dmr.getText().toString().equals("5000.00"));
        assertEquals("1000.00", balance.getText().toString());
    }
}
