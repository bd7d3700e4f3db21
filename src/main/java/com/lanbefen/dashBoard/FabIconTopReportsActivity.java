/*
 * Builds a menu screen of report and account entries. It shows the user's name, role, email and
 * profile picture from the static AppConstants fields, shows or hides entries by role, and gives
 * each entry a click listener that opens another activity with the enter/exit animation. Balances
 * arrive asynchronously: onCreate asks BalancePresenterImpl to load them, and the presenter calls
 * back onBalanceLoaded through the ActivityCallbacks interface, which writes them to the screen
 * and back into AppConstants. The profile picture is fetched with Glide in loadProfileImage, and a
 * spinner shows until that request ends either way. Logging out goes through a confirmation dialog
 * that opens LoginActivity and finishes this screen.
 */
package com.lanbefen.dashBoard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanbefen.addComplaint.AddComplaintActivity;
import com.lanbefen.balance.ActivityCallbacks;
import com.lanbefen.balance.BalancePresenter;
import com.lanbefen.balance.BalancePresenterImpl;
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
import com.lanbefen.constants.ApiUrls;
import com.lanbefen.constants.AppConstants;
import com.lanbefen.constants.RoleConstants;
import com.lanbefen.downlinelist.DownlineListActivity;
import com.lanbefen.helpInformation.HelpActivity;
import com.lanbefen.login.LoginActivity;
import com.lanbefen.model.BalanceInfo;
import com.lanbefen.report.accountStatement.AccountStatementActivity;
import com.lanbefen.report.commissionStructure.ComissionStructure;
import com.lanbefen.report.complaintReport.ComplaintReportActivity;
import com.lanbefen.report.dayreport.DayReportActivity;
import com.lanbefen.report.salesSummaryReport.SalesSummaryReportActivity;
import com.lanbefen.report.searchMobile.SearchNumberActivity;
import com.lanbefen.userProfile.UserProfileActivity;
import com.lanbefen.progress.ProgressHelper;

import in.krishtechnology.DTHTollFreeActivity;
import in.krishtechnology.R;
import in.krishtechnology.ScanAndPayActivity;
import in.krishtechnology.databinding.ActivityReportsOnFabBinding;

import java.util.ArrayList;

/**
 * Serves as its own ActivityCallbacks, so the presenter created in onCreate reports results by
 * calling onBalanceLoaded on this instance. Besides these fields, the screen reads and writes the
 * static AppConstants values.
 */
public class FabIconTopReportsActivity extends AppCompatActivity implements ActivityCallbacks {
    /**
     * Held so the anonymous click listeners below can pass the activity as a Context, because
     * inside those listeners this refers to the listener, not the activity.
     */
    Context context = this;
    ActivityReportsOnFabBinding binding;
    BalancePresenter balancePresenter;
    ProgressHelper progressHelper;
    TextView toolbarBalance;
    ImageView walletImage;
    /**
     * Boxed and null until the first onBalanceLoaded call; each call overwrites them with the
     * values of the last list entry it handles.
     */
    Double mainBalance, dmtBalance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reports_on_fab);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("All Reports");
        // Replaces the default up arrow; the home item it shows is handled in
        // onOptionsItemSelected.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_action_back);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        // The same title goes into the action bar and into the txtHeader view inside the toolbar
        // layout.
        TextView toolbarTitle = (TextView) findViewById(R.id.txtHeader);
        toolbarTitle.setText("All Reports");
        toolbarBalance = (TextView) findViewById(R.id.txtToolbarBalance);
        walletImage = (ImageView) findViewById(R.id.imgWallet);
        // The toolbar balance is hidden here, and the balances appear in txtMainBalance and
        // txtDMTBalance once onBalanceLoaded runs.
        toolbarBalance.setVisibility(View.GONE);
        walletImage.setVisibility(View.GONE);

        // The activity is handed to the presenter as its ActivityCallbacks, and the balance texts
        // are filled only through onBalanceLoaded.
        balancePresenter = new BalancePresenterImpl(this);

        // If the presenter answers before the next line runs, progressHelper is still null;
        // onBalanceLoaded checks for that before hiding it.
        balancePresenter.loadBalance();
        progressHelper = new ProgressHelper(this);

        // The profile texts are copied from AppConstants once, when the screen is created, so
        // later changes to those fields show only after the activity is recreated.
        binding.userNameText.setText(AppConstants.userName);
        binding.roleText.setText("Role : " + AppConstants.role);
        binding.emailText.setText("Email : " + AppConstants.email);
        // Starts the asynchronous picture load; it returns at once, and the spinner is hidden
        // later from Glide's callbacks.
        loadProfileImage();

        // Show or hide report entries depending on the user's role
        if (AppConstants.role.equals(RoleConstants.retailer) || AppConstants.role.equals(RoleConstants.customer)) {
            binding.layoutCashCollection.setVisibility(View.GONE);
            binding.layoutSalesSummary.setVisibility(View.VISIBLE);
            binding.layoutDownlineList.setVisibility(View.GONE);
            binding.layoutBalanceReverseRequest.setVisibility(View.GONE);
            binding.layoutBalanceRequest.setVisibility(View.VISIBLE);
        } else {
            // Every role other than retailer and customer reaches this branch, admin included. It
            // leaves layoutBalanceReverseRequest unchanged, and the block below sets it.
            binding.layoutCashCollection.setVisibility(View.VISIBLE);
            binding.layoutSalesSummary.setVisibility(View.GONE);
            binding.layoutDownlineList.setVisibility(View.VISIBLE);
            binding.layoutBalanceRequest.setVisibility(View.GONE);
        }

        // This block runs after the one above, so wherever both set the same view, this one
        // decides. layoutBalanceRequest and layoutBalanceReverseRequest end up shown for every
        // role except admin, including retailers and customers.
        if (AppConstants.role.equals(RoleConstants.admin)) {
            // Admin trace: cash collection and downline list stay visible from the block above,
            // balance reverse is shown, and add complaint, balance request and balance reverse
            // request are hidden. INVISIBLE keeps a view's space in the layout while GONE removes
            // it, so spacerView and fillerView still take room for admin.
            binding.layoutBalanceReverse.setVisibility(View.VISIBLE);
            binding.layoutAddComplaint.setVisibility(View.GONE);
            binding.layoutScanAndPay.setVisibility(View.INVISIBLE);
            binding.spacerView.setVisibility(View.INVISIBLE);
            binding.fillerView.setVisibility(View.INVISIBLE);
            binding.layoutBalanceRequest.setVisibility(View.GONE);
            binding.layoutBalanceReverseRequest.setVisibility(View.GONE);
        } else {
            binding.layoutBalanceReverse.setVisibility(View.GONE);
            binding.layoutAddComplaint.setVisibility(View.VISIBLE);
            // layoutScanAndPay is set INVISIBLE in both branches, so for every role it keeps its
            // space in the layout but is not drawn.
            binding.layoutScanAndPay.setVisibility(View.INVISIBLE);
            // For non-admin roles the spacer and filler are removed from the layout entirely
            // rather than left as empty space.
            binding.spacerView.setVisibility(View.GONE);
            binding.fillerView.setVisibility(View.GONE);
            binding.layoutBalanceRequest.setVisibility(View.VISIBLE);
            binding.layoutBalanceReverseRequest.setVisibility(View.VISIBLE);

        }
        // Each listener below follows the same pattern: build an explicit Intent for one activity,
        // start it, then override the transition with the enter/exit animations.
        // overridePendingTransition must come right after startActivity to apply to that launch.
        binding.layoutUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent profileIntent = new Intent(context, UserProfileActivity.class);
                startActivity(profileIntent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        binding.layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the onBackPressed override, which only delegates to the superclass,
                // so this closes the screen the same way as the system back button before the same
                // animations are applied.
                onBackPressed();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        binding.layoutBalanceRequestReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BalanceRequestReportActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        binding.layoutBalReverseRequestReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BalReverseRequestReportActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        binding.layoutSearchNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SearchNumberActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        binding.layoutCashCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CashCollectionActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        binding.layoutSalesSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SalesSummaryReportActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        binding.layoutBalanceReverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BalanceReverseActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        binding.layoutAddComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddComplaintActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        binding.layoutDayReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DayReportActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        binding.layoutAccountStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AccountStatementActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        binding.layoutComplaintReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ComplaintReportActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        binding.layoutCommissionStructure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ComissionStructure.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        binding.layoutBalanceRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BalanceRequestActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        binding.layoutDownlineList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DownlineListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        binding.layoutCashCollectionReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CashCollectionReportActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        binding.layoutChangeMobileNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChangeMobileNumberActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        binding.layoutChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChangePasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        binding.layoutBankDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BankDetails.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        // A view keeps only one click listener, so this call replaces the one set earlier on
        // layoutBalanceRequest; both open BalanceRequestActivity, so the behaviour is the same.
        binding.layoutBalanceRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BalanceRequestActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        // This is the reverse-request entry that the role blocks show or hide; the reverse-request
        // report entry gets no visibility change here.
        binding.layoutBalanceReverseRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BalanceReverseRequestActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        binding.layoutHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HelpActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        binding.layoutScanAndPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ScanAndPayActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        binding.layoutDthTollFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DTHTollFreeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        // Logout is not immediate; the click only opens the confirmation dialog.
        binding.layoutLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogoutDialog();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar up arrow enabled in onCreate. This calls the superclass
        // back handling directly and skips the override below, which only delegates to it.
        if (android.R.id.home == item.getItemId()) {
            super.onBackPressed();
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }
        // Reached for the home item too, so the superclass also sees that item after the back
        // handling. Other items are passed on here without any handling of their own.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a custom confirm dialog from the confirm_dialog layout. The views are looked up only
     * after setContentView, because before it the dialog has no content to search.
     */
    private void showLogoutDialog() {
        final Dialog dialog = new Dialog(context, R.style.transparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key and outside taps do not close it; only the Yes and No
        // buttons do.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.confirm_dialog);
        // Together with the transparentBackground style, this clears the window's default
        // background so only the layout's own shape is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textDialog = (TextView) dialog.findViewById(R.id.text_dialog);
        TextView dialogHeader = dialog.findViewById(R.id.text_dialog_title);
        dialogHeader.setText("Please confirm");
        textDialog.setText("Are you sure to logout?");
        Button btnDialog = (Button) dialog.findViewById(R.id.btn_dialog);
        Button btnDialogCancel = (Button) dialog.findViewById(R.id.btnNo);
        btnDialog.setText("Yes");
        btnDialogCancel.setText("No");

        btnDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish, so its window is not left attached to an
                // activity that is being destroyed. LoginActivity is then started and this screen
                // finished.
                dialog.dismiss();
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        btnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shows the dialog only when the activity window has a window manager; otherwise the
        // dialog is built but never shown.
        if (getWindow().getWindowManager() != null) {
            dialog.show();
        }
    }

    @Override
    public void onBalanceLoaded(ArrayList<BalanceInfo> data) {
        if (progressHelper != null)
            progressHelper.hide();

        // Each entry overwrites the same fields and texts, so the last entry wins. With two
        // entries whose balances are 10.0 and 25.5, the screen ends on 25.50. An empty list
        // changes nothing and leaves the text views as they were.
        for (BalanceInfo balanceInfo : data) {
            try {

                mainBalance = balanceInfo.getBalance();
                dmtBalance = balanceInfo.getDmrBalance();

                // Shared static copies, so code that reads AppConstants.balance or dmrBalance
                // after this sees the newest values.
                AppConstants.balance = mainBalance;
                AppConstants.dmrBalance = dmtBalance;

                // %.2f rounds to two decimals using the default locale, so 1234.567 becomes
                // 1234.57, or 1234,57 where the locale uses a comma as decimal separator.
                String bal = String.format("%.2f", balanceInfo.getBalance());
                String balDMT = String.format("%.2f", balanceInfo.getDmrBalance());
                binding.txtMainBalance.setText(bal);
                binding.txtDMTBalance.setText(balDMT);
            } catch (Exception e) {
                // A failure on one entry is only logged, and the loop goes on with the next.
                // Fields already assigned for the failing entry keep their new values.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the superclass. The layoutBack listener calls this override, while the
        // toolbar up arrow calls the superclass method directly.
        super.onBackPressed();
    }

    /**
     * Starts an asynchronous Glide load of the profile picture into imgProfile and shows
     * imageProgress until the request ends.
     */
    private void loadProfileImage() {
        BaseRequestOptions requestOptions = new RequestOptions();
        // The placeholder drawable is shown in imgProfile while the request runs.
        requestOptions.placeholder(R.drawable.ic_user_login);
        binding.imageProgress.setVisibility(View.VISIBLE);

        // The URL is plain concatenation with no separator added, so any slash needed between
        // baseUrl and profileImageUrl must already be in one of them. The circle crop is applied
        // first, then the placeholder options.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(ApiUrls.baseUrl+AppConstants.profileImageUrl)
                .apply(RequestOptions.circleCropTransform()).apply(requestOptions);
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model,
                                           Target<Drawable> target, boolean isFirstResource) {
                // The spinner is hidden whether the load fails or succeeds. Returning false lets
                // Glide go on with its normal failure handling on the target.
                binding.imageProgress.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                              DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide set the drawable into imgProfile itself.
                binding.imageProgress.setVisibility(View.GONE);
                return false;
            }
        });
        // into starts the request, so the listener and options must already be set before this
        // call.
        requestBuilder.into(binding.imgProfile);
    }
}
