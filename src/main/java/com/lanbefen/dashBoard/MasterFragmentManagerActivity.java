/*
 * Hosts one feature screen, chosen by the "viewpagername" intent extra, inside a ViewPager. Above
 * it sit a toolbar with the screen title, a scrolling notification line and two balances. onCreate
 * reads the extra into the static AppConstants.pagerName and builds the pager from it. Only then
 * does it apply the title that page setup chose, so setupPages must run before the toolbar is
 * configured. Balances are first read from AppConstants. Tapping either one clears both and, two
 * seconds later, asks BalancePresenterImpl to reload. onBalanceLoaded writes the new values back
 * to AppConstants and the views.
 */
package com.lanbefen.dashBoard;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanbefen.balance.ActivityCallbacks;
import com.lanbefen.balance.BalancePresenter;
import com.lanbefen.balance.BalancePresenterImpl;
import com.lanbefen.balanceTransfer.BalanceTransferFragment;
import com.lanbefen.fragment.AdminDistExtrasFragment;
import com.lanbefen.fragment.FosExtrasFragment;
import com.lanbefen.fragment.RetailerExtrasFragment;
import com.lanbefen.fragment.SuperDistExtrasFragment;
import com.lanbefen.model.BalanceInfo;
import com.lanbefen.beneficiary.SenderFragment;
import com.lanbefen.recharge.bills.ElectricityFragment;
import com.lanbefen.recharge.fragments.DthRechargeFragment;
import com.lanbefen.recharge.fragments.PostpaidRechargeFragment;
import com.lanbefen.recharge.fragments.PrepaidRechargeFragment;
import com.lanbefen.users.AddUserFragment;
import com.lanbefen.constants.AppConstants;
import com.lanbefen.constants.RoleConstants;

import in.krishtechnology.R;
import in.krishtechnology.databinding.ActivityMasterFragmentManagerBinding;

import java.util.ArrayList;
import java.util.List;

public class MasterFragmentManagerActivity extends AppCompatActivity implements ActivityCallbacks {

    ViewPager viewPager;
    String toolbarTitle;

    TextView balanceView, dmrBalanceView, notificationView;

    BalancePresenter balanceController;
    /**
     * Hold the last values received in onBalanceLoaded; they are also copied into AppConstants,
     * which showBalances reads.
     */
    Double balance, dmrBalance;

    /**
     * A missing or empty extra falls back to "Prepaid". If the intent carries no extras, bundle is
     * null and the exception is caught. AppConstants.pagerName then keeps whatever value it
     * already held, since it is static.
     */
    private void readPagerName()
    {
        Bundle bundle=this.getIntent().getExtras();
        try
        {
            if ((bundle.getString("viewpagername")==null)||(bundle.getString("viewpagername").equalsIgnoreCase("")))
            {
                AppConstants.pagerName = "Prepaid";
            }
            else
            {
                AppConstants.pagerName=bundle.getString("viewpagername");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each branch compares pagerName ignoring case and adds at most one page. "Operator" sets no
     * toolbarTitle, so the app name set in onCreate stays. An unknown pagerName leaves the adapter
     * empty.
     */
    private void setupPages(ViewPager viewPager) {

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        if (AppConstants.pagerName.equalsIgnoreCase("Operator")) {
            adapter.addFragment(new OperatorSelectFragment(), "Select Operator");
        }
        if (AppConstants.pagerName.equalsIgnoreCase("Prepaid")) {
            adapter.addFragment(new PrepaidRechargeFragment(), "PrepaidRecharge");
            toolbarTitle = "Prepaid Recharge";
        }
        if (AppConstants.pagerName.equalsIgnoreCase("DTH")) {
            adapter.addFragment(new DthRechargeFragment(), "DTHRecharge");
            toolbarTitle = "DTH Recharge";
        }
        if (AppConstants.pagerName.equalsIgnoreCase("Postpaid")) {
            adapter.addFragment(new PostpaidRechargeFragment(), "PostpaidRecharge");
            toolbarTitle = "Postpaid Recharge";
        }
        if (AppConstants.pagerName.equalsIgnoreCase("Money Tx")) {
            adapter.addFragment(new SenderFragment(), "Money Tx");
            toolbarTitle = "Money Transfer";
        }
        if (AppConstants.pagerName.equalsIgnoreCase("Balance Tx")) {
            adapter.addFragment(new BalanceTransferFragment(), "Balance Tx");
            toolbarTitle = "Balance TX";
        }
        if (AppConstants.pagerName.equalsIgnoreCase("Add User")) {
            adapter.addFragment(new AddUserFragment(), "Add User");
            toolbarTitle = "User Activation";
        }
        if (AppConstants.pagerName.equalsIgnoreCase("Electricity")) {
            adapter.addFragment(new ElectricityFragment(), "Electricity");
            toolbarTitle = "Electricity Bill Pay";
        }
        //the extras page depends on the user's role
        if (AppConstants.pagerName.equalsIgnoreCase("Extras"))
        {
           // Extras also sets no title. Retailer and admin-distributor roles are compared
           // case-sensitively, while the FOS roles use equalsIgnoreCase. A role matching none of
           // them leaves the pager without pages.
           if (AppConstants.role.equals(RoleConstants.retailer) || AppConstants.role.equals(RoleConstants.RETAILER_ALT))
           {
              adapter.addFragment(new RetailerExtrasFragment(),"RetailerExtras");
           }
           else if(AppConstants.role.equals(RoleConstants.ADMIN_DIST) || AppConstants.role.equals(RoleConstants.ADMIN_DIST_ALT))
            {
               adapter.addFragment(new AdminDistExtrasFragment(),"AdminDistExtras");
            }
           else if(AppConstants.role.equals(RoleConstants.SUPER_DIST))
            {
                adapter.addFragment(new SuperDistExtrasFragment(),"SuperDistExtras");
            }
          else if(AppConstants.role.equalsIgnoreCase(RoleConstants.FOS) || AppConstants.role.equalsIgnoreCase(RoleConstants.FOS_ALT) ||
                   AppConstants.role.equalsIgnoreCase(RoleConstants.FOS_ALT_2))
          {
              adapter.addFragment(new FosExtrasFragment(),"FOSExtras");
          }

        }
        // Excludes the pager from the state its parent saves and restores, so the pages come from
        // the adapter set here rather than from saved pager state.
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(adapter);

    }

    /**
     * Formats both stored balances with two decimals; for example 1234.5 becomes "1234.50".
     * String.format uses the default locale, so the decimal separator can differ by device.
     */
    public void showBalances() {

        String balance = String.format("%.2f", AppConstants.balance);
        String dmr = String.format("%.2f", AppConstants.dmrBalance);

        balanceView.setText(balance);
        dmrBalanceView.setText(dmr);

    }

    /**
     * Each entry overwrites the fields, AppConstants and the views, so with several entries the
     * last one stays visible. An empty list leaves the views unchanged, and a failure on one entry
     * is printed while the loop goes on.
     */
    @Override
    public void onBalanceLoaded(ArrayList<BalanceInfo> balances) {
        for (BalanceInfo info : balances) {
            try {
                balance = info.getBalance();
                dmrBalance = info.getDmrBalance();

                AppConstants.balance = balance;
                AppConstants.dmrBalance = dmrBalance;

                balanceView.setText(String.format("%.2f", AppConstants.balance));
                dmrBalanceView.setText(String.format("%.2f", AppConstants.dmrBalance));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityMasterFragmentManagerBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_master_fragment_manager);

        // Default title, kept when setupPages chooses a page that sets no title of its own.
        toolbarTitle = getResources().getString(R.string.app_name);

        // Must come before setupPages, which reads the pager name this sets.
        readPagerName();

        viewPager=(ViewPager)findViewById(R.id.viewpager);
        setupPages(viewPager);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(toolbarTitle);

        // Replaces the plain title set just above with a copy coloured white over its full length.
        SpannableString s = new SpannableString(toolbarTitle);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, toolbarTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        getSupportActionBar().setTitle(s);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_action_back);

        getSupportActionBar().setHomeAsUpIndicator(drawable);

        TextView toolbarHeader = (TextView)findViewById(R.id.txtHeader);
        toolbarHeader.setText(toolbarTitle);

        //Show notifications in a scrolling textview
        notificationView = (TextView)findViewById(R.id.txtNotification);
        // A marquee only scrolls while the TextView is selected.
        notificationView.setSelected(true);
        notificationView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        notificationView.setSingleLine(true);
        notificationView.setText(AppConstants.notification);

        //loads all balances
        balanceController = new BalancePresenterImpl(this);

        balanceView = (TextView)findViewById(R.id.txtToolbarMasterBalance);
        dmrBalanceView = (TextView)findViewById(R.id.txtToolbarMasterDMRBalance);
        // String.valueOf shows the raw double, so 1234.5 appears as "1234.5", unlike the
        // two-decimal form written after a reload.
        balanceView.setText(String.valueOf(AppConstants.balance));
        dmrBalanceView.setText(String.valueOf(AppConstants.dmrBalance));

        balanceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholders stay until new balance values are written to the views.
                balanceView.setText("__.__");
                dmrBalanceView.setText("__.__");

                // A Handler bound to the current thread's looper runs the reload after 2*1000 ms,
                // two seconds. Each tap schedules its own reload, so repeated taps issue repeated
                // loads.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        balanceController.loadBalance();
                    }
                }, 2*1000);
            }
        });

        // Behaves exactly like tapping the main balance.
        dmrBalanceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                balanceView.setText("__.__");
                dmrBalanceView.setText("__.__");

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        balanceController.loadBalance();
                    }
                }, 2*1000);
            }
        });

    }


    /**
     * Keeps pages and titles in two parallel lists, so index i of one belongs with index i of the
     * other. getCount reads the list size, so pages are added before the adapter is set on the
     * pager.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }




    /**
     * The up arrow triggers a back press and then plays the enter and exit animations. Every item,
     * including home, still falls through to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                super.onBackPressed();
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            }

        }
        return super.onOptionsItemSelected(item);
    }
}
