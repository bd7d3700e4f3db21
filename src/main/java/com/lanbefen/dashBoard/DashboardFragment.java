/*
 * Shows a dialog menu with the user's name, role, email, profile picture and two balances, and
 * opens report, account and request screens or a logout prompt. onCreateView inflates the
 * data-bound layout, creates a BalancePresenterImpl with this fragment as its ActivityCallbacks,
 * and asks it for balances only when NetworkChecker reports a connection. It then shows or hides
 * menu rows according to AppConstants.role. The presenter answers through onBalanceLoaded, which
 * fills the two balance views and writes the figures back into AppConstants. AppConstants.role
 * must be non-null before the view is built, because it is compared with equals().
 */
package com.lanbefen.dashBoard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.lanbefen.NetworkChecker;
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
import com.lanbefen.constants.Messages;
import com.lanbefen.constants.RoleConstants;
import com.lanbefen.downlinelist.DownlineListActivity;
import com.lanbefen.helpInformation.HelpActivity;
import com.lanbefen.model.BalanceInfo;
import com.lanbefen.report.accountStatement.AccountStatementActivity;
import com.lanbefen.report.balanceReport.BalanceReportActivity;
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

public class DashboardFragment extends DialogFragment implements ActivityCallbacks {

    /**
     * Set in onCreateView; loadProfileImage, the click listeners and onBalanceLoaded all reach
     * views through it, so none of them work before inflation.
     */
    private ActivityReportsOnFabBinding binding;
    /**
     * Created in onCreateView; onBalanceLoaded hides it when a result arrives.
     */
    ProgressHelper progressHelper;
    TextView toolbarBalance;
    ImageView walletImage;
    /**
     * Built with this fragment as its callback target, so loaded balances come back through
     * onBalanceLoaded.
     */
    BalancePresenter balancePresenter;
    NetworkChecker networkChecker = new NetworkChecker();
    TextView mainBalanceView;
    /**
     * Last values copied from onBalanceLoaded; both stay null until the first result arrives.
     */
    Double mainBalance;
    Double dmtBalance;
    TextView dmtBalanceView;

    /**
     * Builds a separate confirmation Dialog from the confirm_dialog layout and shows it on top of
     * this menu. It cannot be cancelled by back or an outside tap, so the user has to press Yes or
     * No.
     */
    private void showLogoutDialog() {
        final Dialog dialog = new Dialog(requireContext(), R.style.transparentBackground);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.confirm_dialog);
        // A transparent window background means only the layout's own drawables are visible around
        // the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView dialogMsg = dialog.findViewById(R.id.text_dialog);

        TextView dialogtitle = dialog.findViewById(R.id.text_dialog_title);
        dialogtitle.setText("Please confirm");
        dialogMsg.setText("Are you sure to logout?");


        Button yes = dialog.findViewById(R.id.btn_dialog);
        Button no = dialog.findViewById(R.id.btnNo);

        yes.setText("Yes");
        no.setText("No");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Go to the home screen, then close this dialog and its activity
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                // The home intent is started in a new task, so the launcher comes forward instead
                // of being stacked inside this app's task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The menu is dismissed first and the host activity is finished after it.
                dismiss();
                requireActivity().finish();

            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The prompt is only shown while this fragment's own dialog window still has a window
        // manager, which means the menu is still on screen behind it.
        if (getDialog().getWindow().getWindowManager()!=null)
        {
            dialog.show();
        }
    }

    /**
     * Inflates the menu, starts the balance load and fills the header from AppConstants. It then
     * applies the role-based visibility rules and wires one click listener per menu row. This
     * relies on getDialog() being non-null, which holds when the fragment is shown as a dialog.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater,
                R.layout.activity_reports_on_fab, container, false);
        View root = binding.getRoot();
        progressHelper=new ProgressHelper(requireContext());

        balancePresenter = new BalancePresenterImpl(this);

        getDialog().setTitle("");
        mainBalanceView = root.findViewById(R.id.txtMainBalance);
        dmtBalanceView = root.findViewById(R.id.txtDMTBalance);

        // A transparent decor view lets the layout's own background and corners define the
        // dialog's look.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setBackgroundColor(getResources()
                    .getColor(R.color.transparent));
        }


        // Offline, no load is requested, so the two balance views keep their layout text.
        if (!networkChecker.isConnected(requireContext())) {
            Snackbar.make(requireActivity().getWindow().getDecorView(),
                    Messages.noInternet, Snackbar.LENGTH_LONG).show();
        } else
            balancePresenter.loadBalance();

        toolbarBalance = root.findViewById(R.id.txtToolbarBalance);
        walletImage = root.findViewById(R.id.imgWallet);
        // The toolbar balance and wallet icon are hidden, but the toolbar text is still filled
        // from the cached AppConstants values below.
        toolbarBalance.setVisibility(View.GONE);
        walletImage.setVisibility(View.GONE);

        // Each value is formatted to two decimals; for example, a balance of 1234.5 gives "BAL  :
        // ₹ 1234.50".
        toolbarBalance.setText("BAL  : ₹ " + String.format("%.2f", AppConstants.balance)+ "\nDMT : ₹ " + String.format("%.2f", AppConstants.dmrBalance));
        binding.userNameText.setText(AppConstants.userName);
        binding.roleText.setText("Role : "+AppConstants.role);
        binding.emailText.setText("Email : "+AppConstants.email);
        // The profile picture loads asynchronously while the rest of the view is set up.
        loadProfileImage();

        // These roles have no downline: no cash collection or downline list
        if (AppConstants.role.equals(RoleConstants.retailer)||AppConstants.role.equals(RoleConstants.apiUser)) {
            binding.layoutCashCollection.setVisibility(View.GONE);
            binding.layoutSalesSummary.setVisibility(View.VISIBLE);
            binding.layoutDownlineList.setVisibility(View.GONE);
            // The else branch leaves layoutBalanceRequest as the layout sets it; the admin block
            // below decides its final state for every role.
            binding.layoutBalanceRequest.setVisibility(View.VISIBLE);
        } else {
            binding.layoutCashCollection.setVisibility(View.VISIBLE);
            binding.layoutSalesSummary.setVisibility(View.GONE);
            binding.layoutDownlineList.setVisibility(View.VISIBLE);
        }
        // Invisible rather than gone, so the row keeps its space but cannot be tapped. The admin
        // and non-admin branches keep it that way, so its listener below is never reached in
        // either case.
        binding.layoutScanAndPay.setVisibility(View.INVISIBLE);
        // This block runs after the retailer check, so its settings win where both touch the same
        // row. For example, an admin ends with balance request GONE and a retailer ends with it
        // VISIBLE. Admins hide the spacer and filler with INVISIBLE, keeping their space, while
        // other roles remove them with GONE.
        if (AppConstants.role.equals(RoleConstants.admin)) {
            binding.layoutBalanceReverse.setVisibility(View.VISIBLE);
            binding.layoutAddComplaint.setVisibility(View.GONE);
            binding.layoutBalanceRequest.setVisibility(View.GONE);
            binding.layoutScanAndPay.setVisibility(View.INVISIBLE);
            binding.spacerView.setVisibility(View.INVISIBLE);
            binding.fillerView.setVisibility(View.INVISIBLE);
            binding.layoutBalanceRequest.setVisibility(View.GONE);
            binding.layoutBalanceReverseRequest.setVisibility(View.GONE);
        } else {
            binding.layoutBalanceReverse.setVisibility(View.GONE);
            binding.layoutAddComplaint.setVisibility(View.VISIBLE);
            binding.layoutScanAndPay.setVisibility(View.INVISIBLE);
            binding.spacerView.setVisibility(View.GONE);
            binding.fillerView.setVisibility(View.GONE);
            binding.layoutBalanceRequest.setVisibility(View.VISIBLE);
            binding.layoutBalanceReverseRequest.setVisibility(View.VISIBLE);
        }

        // Every menu entry below calls dismiss() first and then starts its own screen.
        binding.layoutUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), UserProfileActivity.class);
                startActivity(intent);
            }
        });
        // The back row only closes the menu and opens nothing.
        binding.layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        binding.layoutBalanceReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), BalanceReportActivity.class);
                startActivity(intent);
            }
        });

        binding.layoutBalanceRequestReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), BalanceRequestReportActivity.class);
                startActivity(intent);
            }
        });
        binding.layoutBalReverseRequestReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), BalReverseRequestReportActivity.class);
                startActivity(intent);
            }
        });
        binding.layoutSearchNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), SearchNumberActivity.class);
                startActivity(intent);
            }
        });

        binding.layoutCashCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), CashCollectionActivity.class);
                startActivity(intent);
            }
        });

        binding.layoutSalesSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), SalesSummaryReportActivity.class);
                startActivity(intent);
            }
        });

        binding.layoutBalanceReverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), BalanceReverseActivity.class);
                startActivity(intent);
            }
        });

        binding.layoutAddComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), AddComplaintActivity.class);
                startActivity(intent);
            }
        });

        binding.layoutDayReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), DayReportActivity.class);
                startActivity(intent);
            }
        });

        binding.layoutAccountStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), AccountStatementActivity.class);
                startActivity(intent);
            }
        });

        binding.layoutComplaintReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), ComplaintReportActivity.class);
                startActivity(intent);
            }
        });
        binding.layoutCommissionStructure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), ComissionStructure.class);
                startActivity(intent);
            }
        });
        binding.layoutDownlineList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), DownlineListActivity.class);
                startActivity(intent);
            }
        });
        binding.layoutCashCollectionReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), CashCollectionReportActivity.class);
                startActivity(intent);
            }
        });
        binding.layoutChangeMobileNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), ChangeMobileNumberActivity.class);
                startActivity(intent);
            }
        });
        binding.layoutChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), ChangePasswordActivity.class);
                startActivity(intent);
            }
        });
        binding.layoutBankDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), BankDetails.class);
                startActivity(intent);
            }
        });
        binding.layoutBalanceRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), BalanceRequestActivity.class);
                startActivity(intent);
            }
        });
        binding.layoutBalanceReverseRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), BalanceReverseRequestActivity.class);
                startActivity(intent);
            }
        });
        binding.layoutHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), HelpActivity.class);
                startActivity(intent);
            }
        });
        binding.layoutScanAndPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), ScanAndPayActivity.class);
                startActivity(intent);
            }
        });
        binding.layoutDthTollFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(requireContext(), DTHTollFreeActivity.class);
                startActivity(intent);
            }
        });
        // Logout does not dismiss the menu. The confirmation's show check at 125 needs this
        // dialog's window to still be present.
        binding.layoutLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        return root;
    }

    /**
     * Loads AppConstants.profileImage, appended to ApiUrls.imageBaseUrl, into imgProfile. The
     * image is circle-cropped, with the user icon as the placeholder. A progress view is visible
     * from the start of the request until Glide reports success or failure.
     */
    private void loadProfileImage() {
        BaseRequestOptions options = new RequestOptions();
        // The placeholder drawable is added to options, and options is applied after the circle
        // crop, so both end up in the same request.
        options.placeholder(R.drawable.ic_user_login);

        binding.imageProgress.setVisibility(View.VISIBLE);
        RequestBuilder<Drawable> drawableRequestBuilder= Glide.with(this)
                .load(ApiUrls.imageBaseUrl + AppConstants.profileImage)
                .apply(RequestOptions.circleCropTransform())
                .apply(options);
        // Hide the progress indicator once loading ends, whether it worked or not
        drawableRequestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                binding.imageProgress.setVisibility(View.GONE);
                // Returning false lets Glide still set the loaded drawable on imgProfile.
                // Returning true would mark the event as handled, and the image would not be
                // shown.
                return false;
            }
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false on failure lets Glide apply its normal failure handling to the
                // target; this listener only hides the spinner.
                binding.imageProgress.setVisibility(View.GONE);
                return false;
            }

        });

        // Glide.with(this) ties the request to this fragment's lifecycle, so the load is cancelled
        // if the fragment is destroyed.
        drawableRequestBuilder.into(binding.imgProfile);
    }

    /**
     * Sets the enter and exit animation style on the dialog window once the host activity exists;
     * this is skipped if the dialog has no window.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().getAttributes().windowAnimations =
                    R.style.DialogFragmentAnimation;
        }
    }

    /**
     * Hides the progress helper, then copies each element's balances into the fields, AppConstants
     * and the two views. Every element overwrites the previous one, so with two entries the second
     * entry's figures remain. An empty list only hides the progress helper and leaves the views
     * and AppConstants unchanged.
     */
    @Override
    public void onBalanceLoaded(ArrayList<BalanceInfo> balanceInfoList) {
        if (progressHelper !=null){
            progressHelper.hide();
        }
        for (BalanceInfo b : balanceInfoList) {
            // An exception for one element is printed and the loop continues. Any assignments made
            // before the throw, such as the AppConstants fields, are kept.
            try {
                mainBalance = b.getBalance();
                dmtBalance = b.getDmrBalance();
                // The shared fields are updated so that screens reading AppConstants, including
                // this menu's toolbar text the next time it opens, see the fresh figures.
                AppConstants.balance = mainBalance;
                AppConstants.dmrBalance = dmtBalance;

                // Two-decimal text for display only; the unrounded values are the ones stored
                // above.
                String mainBal = String.format("%.2f", b.getBalance());
                String dmtbal = String.format("%.2f", b.getDmrBalance());

                mainBalanceView.setText(mainBal);
                dmtBalanceView.setText(dmtbal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }





}
