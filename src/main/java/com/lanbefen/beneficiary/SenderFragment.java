/*
 * Runs the sender search screen. When the sender mobile input reaches ten or more characters, the
 * number is stored in the shared RefundState and the presenter looks it up. The presenter answers
 * through the SenderView callbacks, which either list the sender's beneficiaries or open the
 * add-sender or add-beneficiary screen. Beneficiary rows can start a delete, verify or transfer
 * through this fragment. A delete goes through an OTP dialog, and a failed OTP opens a retry
 * dialog that reads the transaction id and key from RefundState. Most requests check connectivity
 * first and show the loader, and result callbacks such as showMessage hide it again.
 */
package com.lanbefen.beneficiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanbefen.NetworkChecker;
import com.lanbefen.constants.Messages;
import com.lanbefen.dialog.DialogMessageDisplay;
import com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.EAddSenderBeneficiaryActivity;
import com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.presenter.AddBeneficiaryCallback;
import com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.model.BeneficiaryAddResult;
import com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.model.BeneficiaryStatusResponse;
import com.lanbefen.eMoneyTransfer.eMoneyTransfer.EMoneyTransferActivity;
import com.lanbefen.refund.RefundState;
import com.lanbefen.transfer.beneficiary.model.BeneficiaryItem;
import com.lanbefen.progress.ProgressHelper;

import in.krishtechnology.R;
import in.krishtechnology.databinding.ActivitySearchNumber2Binding;

import java.util.List;

/**
 * Implements SenderView so the presenter built in onCreateView, which receives this fragment, can
 * drive the screen; the presenter is held through the BeneficiaryView type.
 */
public class SenderFragment extends Fragment implements SenderView {
    View rootView;

    DialogMessageDisplay messages;
    ProgressHelper loader;
    BeneficiaryView presenter;
    ActivitySearchNumber2Binding binding;
    /**
     * Transaction id and key from the most recent showOtpVerification response; the resend
     * listener copies them into RefundState so the retry dialog can reach them.
     */
    String transactionId, transactionKey;
    /**
     * One-shot flag: 1 makes the next onResume reset it to 0 and return early, and 0 lets onResume
     * clear the form.
     */
    int returningFromActivity = 0;

    NetworkChecker networkChecker = new NetworkChecker();

    /**
     * Hides the soft keyboard for whichever view has focus in the host activity, and does nothing
     * when no view has focus. requireActivity and requireContext throw when the fragment is
     * detached; the catch prints that and carries on.
     */
    private void hideKeyboard(){
        try {
            View view = this.requireActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) this.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the dialog_otp layout with resend hidden and no countdown, so only submit or cancel
     * can be pressed; it is opened by both onOtpFailed and onOtpRetryFailed.
     */
    private void showOtpDialog() {
        // Asks again for the sender OTP after a failed attempt
        final Dialog dialog = new Dialog(requireContext(), R.style.ThemeWithCorners);
        dialog.setContentView(R.layout.dialog_otp);
        // Not cancelable, so back presses and outside taps leave it open and only its buttons
        // dismiss it.
        dialog.setCancelable(false);

        final EditText otpField = dialog.findViewById(R.id.editOTP);
        this.requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final Button submitButton = dialog.findViewById(R.id.btnSubmit);
        Button cancelButton = dialog.findViewById(R.id.btnCancel);
        Button resendButton = dialog.findViewById(R.id.btnResend);
        resendButton.setVisibility(View.GONE);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected; text made of spaces is passed to the
                // presenter as typed.
                if (otpField.getText().toString().equals("")) {
                    otpField.setError(String.format(Messages.requiredFieldFormat, "OTP"));
                    otpField.requestFocus();
                } else  {
                    if(!networkChecker.isConnected(requireContext())) {
                        Toast.makeText(requireContext(), Messages.networkError, Toast.LENGTH_LONG).show();
                    } else {
                        // Uses the pending delete's transaction id and key, which the resend
                        // stored in RefundState. The dialog closes only once a request is sent;
                        // an empty OTP or no network leaves it open.
                        presenter.resendOtp(otpField.getText().toString(), RefundState.senderTransactionId, RefundState.senderTransactionKey);
                        dialog.dismiss();
                        loader.show();
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        this.requireActivity().getWindow().setSoftInputMode(512);
        dialog.show();
    }

    /**
     * Blanks every sender field in the shared RefundState, so a new lookup does not carry over the
     * previous sender's name, ids, info or note.
     */
    private void clearSenderState() {
        RefundState.senderName = "";
        RefundState.senderMobile = "";
        RefundState.senderTransactionId = "";
        RefundState.senderInfo = "";
        RefundState.senderNote = "";
        RefundState.senderTransactionKey = "";
    }

    /**
     * Clears the list and opens the add screen in AddBeneficiary mode for the current sender
     * number with request code 2. When that screen returns, onActivityResult restores the number
     * only if the result is RESULT_CANCELED.
     */
    @Override
    public void openAddBeneficiaryScreen() {
        loader.hide();
        binding.beneficiaryList.setAdapter(null);

        Intent intent = new Intent(requireContext(), EAddSenderBeneficiaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SenderMobileNumber", this.getSenderNumber());
        bundle.putString("Type", "AddBeneficiary");
        bundle.putString("Title", "Add Beneficiary");
        intent.putExtras(bundle);
        this.startActivityForResult(intent, 2);
    }

    @Override
    public void showSenderNumberError() {
        binding.senderNumberInput.setError("Please enter sender number");
        binding.senderNumberInput.requestFocus();
    }

    /**
     * Re-requests details for the sender stored in RefundState. When offline it returns before the
     * loader is shown, so no spinner is left waiting.
     */
    @Override
    public void refreshSenders() {
        if(!networkChecker.isConnected(requireContext())) {
            Toast.makeText(requireContext(), Messages.networkError, Toast.LENGTH_LONG).show();
            return;
        }
        presenter.fetchSenderDetails();
        loader.show();
    }

    /**
     * Ignores the message; nothing is shown to the user.
     */
    @Override
    public void onInfo(String message) {

    }

    /**
     * The null check covers calls that arrive before onCreateView has created the loader.
     */
    @Override
    public void releaseLoader() {
        if(loader !=null)
            this.loader.hide();
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned root
        // view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_search_number2, container, false);
        rootView = binding.getRoot();

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.requireContext());
        binding.beneficiaryList.setLayoutManager(mLayoutManager);
        binding.beneficiaryList.setItemAnimator(new DefaultItemAnimator());

        messages = new DialogMessageDisplay(this.requireContext());
        loader = new ProgressHelper(this.requireContext());
        presenter = new BeneficiaryPresenter(this);

        // The add button stays hidden until showBeneficiaries reveals it for a found sender.
        binding.addBeneficiaryButton.setVisibility(View.GONE);

        binding.senderNumberInput.requestFocus();

        // search automatically once ten or more digits are entered
        binding.senderNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every edit, so each character after the ninth starts another lookup. For
                // example, the tenth digit gives length 10 > 9 and triggers one search, and an
                // eleventh triggers another. The length counts the untrimmed text, but the stored
                // number is trimmed.
                if (binding.senderNumberInput.getText().toString().length() > 9) {

                    if(!networkChecker.isConnected(requireContext())) {
                        Toast.makeText(requireContext(), Messages.networkError, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Must run before the number is stored below, because it also blanks
                    // senderMobile.
                    clearSenderState();

                    // Details stay hidden until showBeneficiaries shows them for the new number.
                    binding.senderDetailsLayout.setVisibility(View.GONE);
                    RefundState.senderMobile = binding.senderNumberInput.getText().toString().trim();

                    presenter.checkMobileNumber();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // open the add beneficiary screen
        binding.addBeneficiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!networkChecker.isConnected(requireContext())) {
                    Toast.makeText(requireContext(), Messages.networkError, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Uses the same extras and request code 2 as openAddBeneficiaryScreen, but keeps
                // the current list and leaves the loader alone.
                Intent intent = new Intent(requireContext(), EAddSenderBeneficiaryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("SenderMobileNumber", getSenderNumber());
                bundle.putString("Type", "AddBeneficiary");
                bundle.putString("Title", "Add Beneficiary");
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            }
        });

        return rootView;
    }

    @Override
    public void hideLoader() {
        if(loader !=null)
            this.loader.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The flag is set before the restore, so an exception there is printed and swallowed while
        // onResume still skips its reset.
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            // Makes the next onResume call skip its reset once, so the restored number and list stay on
            // screen.
            returningFromActivity = 1;
            // Request code 3 comes from the transfer screen and restores the number whatever the
            // result; code 2 restores it only on cancel. setText fires the text watcher, so a
            // restored number of ten or more characters repeats the lookup at once and the list is
            // rebuilt.
            if (resultCode == Activity.RESULT_CANCELED || requestCode == 3) {
                final String mobile = intent.getStringExtra("SenderMobileNumber");
                if(mobile != null) {
                    RefundState.senderMobile = mobile;
                    binding.senderNumberInput.setText(mobile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the OTP dialog for a pending beneficiary deletion. The response's transaction id and
     * key are kept in fields, submit sends them with the typed OTP to verifyDeleteOtp, and the
     * resend option appears after the countdown.
     */
    @Override
    public void showOtpVerification(BeneficiaryAddResult response) {
        loader.hide();
        transactionId = response.getTransactionId().toString();
        transactionKey = response.getTransactionKey().toString();

        final Dialog dialog = new Dialog(requireContext(), R.style.ThemeWithCorners);
        dialog.setContentView(R.layout.dialog_otp);
        dialog.setCancelable(false);

        final EditText otpField = dialog.findViewById(R.id.editOTP);
        this.requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final Button submitButton = dialog.findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked before the empty-OTP check, so an empty field while
                // offline gets only the toast and no field error.
                if(!networkChecker.isConnected(requireContext())) {
                    Toast.makeText(requireContext(), Messages.networkError, Toast.LENGTH_LONG).show();
                    return;
                }

                if (otpField.getText().toString().equals("")) {
                    otpField.setError(String.format(Messages.requiredFieldFormat, "OTP"));
                    otpField.requestFocus();
                } else {
                    // The dialog closes right after sending, and the loader stays on until a
                    // presenter callback hides it.
                    presenter.verifyDeleteOtp(otpField.getText().toString(), transactionId, transactionKey);
                    dialog.dismiss();

                    loader.show();
                }
            }
        });

        final Button cancelButton = dialog.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final Button resendButton = dialog.findViewById(R.id.btnResend);
        // Hidden at first; the countdown below reveals it.
        resendButton.setVisibility(View.GONE);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend needs a sender number in RefundState; without one it shows a generic
                // dialog and sends nothing.
                if (!RefundState.senderMobile.equals("")) {
                    if(!networkChecker.isConnected(requireContext())) {
                        Toast.makeText(requireContext(), Messages.networkError, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Copied into RefundState because showOtpDialog reads the id and key from
                    // there, not from these fields.
                    RefundState.senderTransactionId = transactionId;
                    RefundState.senderTransactionKey = transactionKey;
                    presenter.resendBeneficiaryOtp(transactionKey);
                    // No new timer is started, so after one resend this button stays hidden and
                    // cancel stays visible for the rest of the dialog.
                    resendButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.VISIBLE);

                    loader.show();
                }
                else
                    messages.showDialog("Something Wrong");
            }
        });

        // offer resend instead of cancel after 30 seconds
        try {
            // 30 * 1000 = 30000 ms in total with 1000 ms ticks. The ticks do nothing, and onFinish
            // swaps cancel for resend.
            new CountDownTimer(30 * 1000, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    resendButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.GONE);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.requireActivity().getWindow().setSoftInputMode(512);
        dialog.show();
    }

    /**
     * The status must equal "SUCCESS" exactly, case included, to show the complaint button. Any
     * other value shows only the close button.
     */
    @Override
    public void showVerifyResult(BeneficiaryStatusResponse status) {
        final Dialog dialog = new Dialog(requireContext(), R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(R.layout.dialog_verify_acc);
        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.mipmap.ic_launcher);
        dialog.setTitle("Confirm Verify");

        final TextView txtStatus = dialog.findViewById(R.id.txtTrnsStatus);
        final TextView txtName = dialog.findViewById(R.id.txtName);

        final Button btnClose = dialog.findViewById(R.id.btnClose);
        final Button btnComplaint = dialog.findViewById(R.id.btnComplaint);

        txtName.setText(status.getBeneficiaryName());
        txtStatus.setText(status.getStatus());
        if(status.getStatus().equals("SUCCESS")) {
            btnClose.setVisibility(View.GONE);
            btnComplaint.setVisibility(View.VISIBLE);
        } else {
            btnClose.setVisibility(View.VISIBLE);
            btnComplaint.setVisibility(View.GONE);
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-runs the lookup for the number in RefundState and empties the list so the
                // response can fill it again.
                presenter.checkMobileNumber();
                binding.beneficiaryList.setAdapter(null);
                dialog.dismiss();
            }
        });

        btnComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!networkChecker.isConnected(requireContext())) {
                    Toast.makeText(requireContext(), Messages.networkError, Toast.LENGTH_SHORT).show();
                    return;
                }

                dialog.dismiss();
                loader.hide();
                messages.showAlert("Account verfied");
                // The refresh runs after the loader is hidden and does not show it again.
                presenter.fetchSenderDetails();
            }
        });

        dialog.show();
    }

    /**
     * Public so the row adapter, which receives this fragment in showBeneficiaries, can reach it.
     * When offline it returns without showing the loader.
     */
    public void deleteBeneficiary(Integer senderId, Integer beneficiaryId, String mobile){
        if(!networkChecker.isConnected(requireContext())) {
            Toast.makeText(requireContext(), Messages.networkError, Toast.LENGTH_LONG).show();
            return;
        }

        presenter.deleteBeneficiary(senderId, beneficiaryId, mobile);
        loader.show();
    }

    /**
     * Follows the same check-then-loader pattern as deleteBeneficiary, passing the seven values to
     * the presenter in the same order.
     */
    public void verifyBeneficiaryAccount(Integer beneficiaryId, Integer senderId, String beneficiaryName, String senderMobile, String accountNo, String bankName, String ifscCode) {
        if(!networkChecker.isConnected(requireContext())) {
            Toast.makeText(requireContext(), Messages.networkError, Toast.LENGTH_LONG).show();
            return;
        }

        presenter.verifyBeneficiaryAccount(beneficiaryId, senderId, beneficiaryName, senderMobile, accountNo, bankName, ifscCode);
        loader.show();
    }

    /**
     * Sends every value as a string extra; the Integer ids go through String.valueOf, so a null id
     * arrives as the text "null". Request code 3 makes onActivityResult restore the sender number
     * whatever the result code.
     */
    public void openTransferScreen(String name, String accountNo, String ifsc, String bankName, String mobile, Integer beneficiaryId, Integer senderId, String senderName, String beneficiaryCode) {
        Intent intent = new Intent(requireContext(), EMoneyTransferActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("BeneficiaryName", name);
        bundle.putString("AccountNo", accountNo);
        bundle.putString("IFSCCode", ifsc);
        bundle.putString("BankName", bankName);
        bundle.putString("Mobile", mobile);
        bundle.putString("BeneficiaryID", String.valueOf(beneficiaryId));
        bundle.putString("SenderID", String.valueOf(senderId));
        bundle.putString("SenderName", senderName);
        bundle.putString("BeneficiaryCode", beneficiaryCode);
        intent.putExtras(bundle);
        this.startActivityForResult(intent, 3);
    }

    @Override
    public void showBeneficiaries(List<BeneficiaryItem> result) {
        loader.hide();
        hideKeyboard();

        binding.senderDetailsLayout.setVisibility(View.VISIBLE);
        binding.addBeneficiaryButton.setVisibility(View.VISIBLE);

        BeneficiaryAdapter mAdapter = new BeneficiaryAdapter(requireContext(), result, this.getSenderNumber(), this);
        binding.senderNameText.setText(result.get(0).getSenderName());
        RefundState.senderName = result.get(0).getSenderName();
        // The amount goes through its string form to a float and is shown with two decimals; for
        // example, 1234.5 is displayed as ₹1234.50.
        float f = Float.parseFloat(String.valueOf(result.get(0).getAmount()));
        binding.amountText.setText("₹" + String.format("%.2f", f));
        binding.beneficiaryList.setAdapter(mAdapter);
    }

    @Override
    public void showMessage(String message) {
        loader.hide();
        messages.showDialog(message);
    }

    @Override
    public void showErrorToast(String message) {
        loader.hide();
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the error and opens the retry dialog. onOtpRetryFailed does the same, so another
     * failure leads to another retry dialog.
     */
    @Override
    public void onOtpFailed(String msg) {
        loader.hide();
        Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show();
        showOtpDialog();
    }

    /**
     * Ignores the callback; the screen is left as it is.
     */
    @Override
    public void onNoResult(String mobile) {

    }

    @Override
    public void onOtpRetryFailed(String msg) {
        loader.hide();
        Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show();
        showOtpDialog();
    }

    /**
     * Empties the list and hides the details before refetching. The refetch runs without a
     * connectivity check or the loader.
     */
    @Override
    public void onBeneficiaryDeleted(String mobile) {
        loader.hide();
        binding.beneficiaryList.setAdapter(null);
        messages.showDialog("Beneficiary deleted successfully");
        binding.senderDetailsLayout.setVisibility(View.GONE);

        presenter.fetchSenderDetails();
    }

    /**
     * Only the Up button gets a custom transition; the result comes from the superclass, so this
     * fragment does not consume the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.requireActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Android delivers onActivityResult before onResume, so the flag set there is seen here
     * exactly once. Otherwise the form is reset, and clearing the text fires the watcher with
     * length 0, which starts no lookup.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (returningFromActivity == 1) {
            returningFromActivity = 0;
            return;
        }

        if(loader != null)
            this.loader.hide();

        this.binding.beneficiaryList.setAdapter(null);
        this.binding.senderNumberInput.setText("");
        binding.senderDetailsLayout.setVisibility(View.GONE);
        binding.addBeneficiaryButton.setVisibility(View.GONE);
    }

    /**
     * Reads the value in RefundState, not the input field, so it holds the number the watcher last
     * stored or a returning result restored.
     */
    @Override
    public String getSenderNumber() {
        return RefundState.senderMobile;
    }

    /**
     * Matches openAddBeneficiaryScreen except for the Type and Title extras sent to the shared add
     * activity.
     */
    @Override
    public void openAddSenderScreen() {
        loader.hide();
        binding.beneficiaryList.setAdapter(null);

        Intent intent = new Intent(requireContext(), EAddSenderBeneficiaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("SenderMobileNumber", this.getSenderNumber());
        bundle.putString("Type", "AddSender");
        bundle.putString("Title", "Add Sender");
        intent.putExtras(bundle);
        this.startActivityForResult(intent, 2);
    }
}
