/*
 * Screen for registering a sender together with a beneficiary, or for adding a beneficiary to an
 * existing sender, chosen by the Type extra. It is the view for BeneficiaryPresenterImpl: the
 * presenter reads form values through its getters and drives the loader, errors and dialogs, while
 * this activity forwards button clicks to it. onCreate reads the intent, builds the message
 * handler, loader and presenter, then requests the bank list for the bank-name suggestions. A
 * successful add opens the OTP dialog, and a verified OTP shows a success dialog whose OK returns
 * the sender mobile to the caller. Bank name, IFSC, sender mobile and ids are shared through
 * static RefundState fields.
 */
package com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.lanbefen.NetworkChecker;
import com.lanbefen.eMoneyTransfer.eAddSenderBeneficiary.model.BeneficiaryAddResult;
import com.lanbefen.dialog.DialogMessageDisplay;
import com.lanbefen.refund.RefundState;
import com.lanbefen.model.BankItem;
import com.lanbefen.logging.DebugLogger;
import com.lanbefen.progress.ProgressHelper;
import com.lanbefen.constants.AppConstants;
import com.lanbefen.constants.Messages;

import in.krishtechnology.R;
import com.lanbefen.adapter.BankAdapter;
import in.krishtechnology.databinding.ActivityAddBeneficiaryBinding;

import java.util.ArrayList;

public class EAddSenderBeneficiaryActivity extends AppCompatActivity implements AddSenderBeneficiaryView {

    ActivityAddBeneficiaryBinding binding;
    /**
     * Typed as the form-listener interface. It is created in onCreate after the loader and message
     * handler, which its callbacks use.
     */
    AddSenderFormListener presenter;
    DialogMessageDisplay messageHandler;
    NetworkChecker networkChecker = new NetworkChecker();
    ProgressHelper loader;
    DebugLogger logger = new DebugLogger();
    String type, title;
    String beneficiaryId, senderId,senderMobile;
    Context context = this;
    /**
     * Static, so the values outlive one instance of this screen. verifyClicked is set by Verify,
     * and actionMode is set by Submit.
     */
    public static int verifyClicked = 0, actionMode = 0; //1 - AddSender, 2 - AddBeneficiary

    private void returnResultToCaller() {
        // Hand the sender mobile number back to the caller with result OK
        Intent returnIntent = getIntent();
        returnIntent.putExtra("SenderMobileNumber", senderMobile);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * The extras bundle and its Type entry must be present, because onCreate calls type.equals.
     * The title falls back to "Add Beneficiary" when missing, which keeps the title span in
     * onCreate from getting a null.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        RefundState.senderMobile = bundle.getString("SenderMobileNumber");
        senderMobile = bundle.getString("SenderMobileNumber");
        type = bundle.getString("Type");
        try {
            title = bundle.getString("Title", "Add Beneficiary");
        } catch (Exception ex) {
            title = "Add Beneficiary";
        }
    }

    private void showOtpDialog(BeneficiaryAddResult result) {
        // Both ids are stored in fields and in RefundState. Submit uses the field beneficiaryId,
        // while Resend uses RefundState.beneficiaryId.
        senderId = result.getSenderId().toString();
        RefundState.senderId = senderId;
        beneficiaryId = result.getBeneficiaryId().toString();
        RefundState.beneficiaryId = beneficiaryId;
        final Dialog dialog = new Dialog(context, R.style.ThemeWithCorners);
        dialog.setContentView(R.layout.dialog_otp);
        // The dialog is not cancelable, so Cancel, Submit or, later, Resend are the only actions.
        dialog.setCancelable(false);
        final EditText otpInput = dialog.findViewById(R.id.editOTP);
        // This changes the activity window, not the dialog's window. The setSoftInputMode call
        // at the end overwrites it before the dialog is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otpInput.getText().toString().equals("")) {
                    otpInput.setError(String.format(Messages.fieldErrorFormat, "OTP"));
                    otpInput.requestFocus();
                } else {
                    if (!networkChecker.isConnected(context))
                        Toast.makeText(context, Messages.noInternet, Toast.LENGTH_LONG).show();
                    else {
                        // The OTP is trimmed before sending. The loader is shown after the dialog
                        // is dismissed and stays up until a presenter callback hides it.
                        presenter.verifyOtp(otpInput.getText().toString().trim(), senderId, beneficiaryId);
                        dialog.dismiss();
                        loader.show();
                    }
                }
            }
        });
        final Button btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final Button btnResend = dialog.findViewById(R.id.btnResend);
        btnResend.setVisibility(View.GONE);
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty RefundState.senderMobile blocks resend with a generic dialog. The
                // request uses the senderMobile field, which is read from the same extra.
                if (!RefundState.senderMobile.equals("")) {
                    if (!networkChecker.isConnected(context))
                        Toast.makeText(context, Messages.noInternet, Toast.LENGTH_LONG).show();
                    else {
                        presenter.resendOtp(senderMobile, RefundState.beneficiaryId);
                        // The timer is not restarted, so after one resend the Resend button stays
                        // hidden for the rest of this dialog.
                        btnResend.setVisibility(View.GONE);
                        btnCancel.setVisibility(View.VISIBLE);
                        loader.show();
                    }
                } else {
                    messageHandler.showDialog("Something Wrong");
                }
            }
        });
        try {
            // Runs for 30000 ms with 1000 ms ticks that do nothing. Only onFinish matters: after
            // 30 seconds it swaps Cancel for Resend.
            CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    btnResend.setVisibility(View.VISIBLE);
                    btnCancel.setVisibility(View.GONE);
                }
            }.start();
            // Closing the dialog, by Cancel or Submit, stops the timer.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    countDownTimer.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        getWindow().setSoftInputMode(512);
        dialog.show();
    }

    /**
     * RefundState.bankName and ifsc are not reset here, so getBankName keeps returning the last
     * picked bank until a new pick or a submit.
     */
    private void clear() {
        binding.editSenderName.setText("");
        // Sender address and last name are cleared here, but neither is read by validation or sent
        // in a request.
        binding.editSenderAddress.setText("");
        binding.editSenderMobile.setText("");
        binding.editPincode.setText("");
        binding.editFirstName.setText("");
        binding.editLastName.setText("");
        binding.editBankName.setText("");
        binding.editAccountNumber.setText("");
        binding.editIfsc.setText("");
        binding.editFirstName.requestFocus();
    }

    /**
     * This is read from RefundState, not from the text field. It is set by a dropdown pick, and
     * from the typed text on Submit.
     */
    @Override
    public String getBankName() {
        return RefundState.bankName;
    }

    @Override
    public String getAccountNumber() {
        // Trimmed, unlike the sender name and pincode getters.
        return binding.editAccountNumber.getText().toString().trim();
    }

    @Override
    public void showSenderNameError() {
        binding.editSenderName.setError(String.format(Messages.fieldErrorFormat, "sender name"));
        binding.editSenderName.requestFocus();
    }

    @Override
    public String getIfsc() {
        // contains("") holds for any text, so the typed field always decides; a pick fills it.
        if (RefundState.ifsc == null || RefundState.ifsc.isEmpty() || RefundState.ifsc.contains("") || RefundState.ifsc.length() < 4) {
            RefundState.ifsc = binding.editIfsc.getText().toString().trim();
        }
        return RefundState.ifsc;
    }

    @Override
    public String getBeneficiaryName() {
        return binding.editFirstName.getText().toString().trim();
    }

    @Override
    public void showBankNameError() {
        binding.editBankName.setError(String.format(Messages.fieldErrorFormat, "bank name"));
        binding.editBankName.requestFocus();
    }

    @Override
    public void hideLoader() {
        // Guarded against a null loader. The other loader.hide calls assume onCreate has already
        // created it.
        if (loader != null)
            loader.hide();
    }

    @Override
    public void onOtpRequired(BeneficiaryAddResult result) {
        // The loader must be hidden here, because onRegistrationSuccess leaves it showing.
        loader.hide();
        showOtpDialog(result);
    }

    @Override
    public void showError(String err) {
        loader.hide();
        messageHandler.showAlert(err);
    }

    @Override
    public String getSenderName() {
        // Not trimmed, so validateSenderFields accepts a name made only of spaces.
        return binding.editSenderName.getText().toString();
    }

    @Override
    public void showSuccessDialog() {
        loader.hide();
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so OK is the only way out, and it ends the screen with RESULT_OK.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog);
        TextView textDialog = (TextView) dialog.findViewById(R.id.text_dialog);
        TextView txtHead = (TextView) dialog.findViewById(R.id.a);
        txtHead.setText("Demo Money Services");
        textDialog.setText("Beneficiary register successfully");
        Button okButton = (Button) dialog.findViewById(R.id.btn_dialog);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets the result and finishes before dismissing, so the dialog closes as the
                // activity finishes.
                returnResultToCaller();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showIfscError() {
        binding.editIfsc.setError(String.format(Messages.fieldErrorFormat, "IFSC"));
        binding.editIfsc.requestFocus();
    }

    @Override
    public void setBankList(ArrayList<BankItem> banks) {
        BankAdapter adapter = new BankAdapter(context, R.layout.adapter_autocomplete_text, banks);
        // Threshold 1 makes suggestions appear after the first typed character, once the adapter
        // holds the loaded banks.
        binding.editBankName.setThreshold(1);
        binding.editBankName.setAdapter(adapter);
    }

    @Override
    public void showMessage(String msg) {
        // Hides the loader before the toast, so resend replies also end the loading state.
        loader.hide();
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void proceedAfterValidation() {
        // Sends no request; it only shows the loader when online. The Verify button was already
        // hidden on click, so going offline leaves it hidden.
        if (!networkChecker.isConnected(context))
            Toast.makeText(context, Messages.noInternet, Toast.LENGTH_LONG).show();
        else {
            loader.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_beneficiary);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        readIntentExtras();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);

        // The white span covers the whole title. title is never null here thanks to the default in
        // readIntentExtras.
        SpannableString s = new SpannableString(title);
        s.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.white)), 0, title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_action_back);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText(title);

        TextView txtToolbarBalance = findViewById(R.id.txtToolbarBalance);
        // Balances are read once from static AppConstants when the screen is created and are not
        // refreshed later.
        String balance = "RCH : \u20B9 " + AppConstants.balance + "\nDMR : \u20B9 " + AppConstants.dmrBalance;
        txtToolbarBalance.setText(balance);

        messageHandler = new DialogMessageDisplay(this);
        loader = new ProgressHelper(this);
        presenter = new BeneficiaryPresenterImpl(this);
        // AddBeneficiary hides the sender section. Any other type makes the sender mobile
        // read-only and fills it from the intent.
        if (type.equals("AddBeneficiary")) {
            binding.layoutSender.setVisibility(View.GONE);
        } else {
            binding.editSenderMobile.setFocusable(false);
            binding.editSenderMobile.setText(RefundState.senderMobile);
        }
        binding.layoutExtraDetails.setVisibility(View.GONE);
        binding.layoutExtraActions.setVisibility(View.GONE);

        // Requested at start-up. Bank suggestions work only after onBanksLoaded sets the adapter.
        presenter.fetchBanks();
        binding.btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
            }
        });

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!networkChecker.isConnected(context))
                    Toast.makeText(context, Messages.noInternet, Toast.LENGTH_LONG).show();
                else {
                    // A Type other than AddSender or AddBeneficiary does nothing on Submit except
                    // log the click.
                    if (type.equals("AddSender")) {
                        actionMode = 1;
                        // This copy is needed because getBankName reads RefundState, not the
                        // field. Without it, validation would see the last picked bank or a null.
                        RefundState.bankName = binding.editBankName.getText().toString().trim();
                        presenter.submitFromSender();

                    } else if (type.equals("AddBeneficiary")) {
                        actionMode = 2;
                        // Both modes copy the typed bank name, which a picked suggestion fills.
                        RefundState.bankName = binding.editBankName.getText().toString().trim();
                        presenter.submitFromBeneficiary();

                    }
                    logger.log("cc", "click");
                }
            }
        });

        binding.editBankName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick stores the bank's name and IFSC and fills the IFSC field only when the
                // IFSC is non-null. Because getIfsc later copies the field back, an IFSC edited
                // after the pick is the one that gets sent.
                BankItem bank = (BankItem) parent.getItemAtPosition(position);
                RefundState.bankName = bank.getBankName();
                RefundState.ifsc = bank.getIfsc();
                if (RefundState.ifsc != null) {
                    binding.editIfsc.setText(RefundState.ifsc);
                }
            }
        });
        // All three methods are empty, so typing an account number triggers nothing beyond the
        // field itself.
        binding.editAccountNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        binding.btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is hidden after one click, and the presenter then validates only the
                // beneficiary fields.
                verifyClicked = 1;
                binding.btnVerify.setVisibility(View.GONE);
                presenter.validateAndProceed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Finishes without calling setResult, so the caller receives the default canceled
            // result.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getPincode() {
        // Not trimmed, and validateSenderFields needs exactly 6 characters, so a trailing space
        // makes "560001 " fail.
        return binding.editPincode.getText().toString();
    }

    @Override
    public void showPincodeError() {
        binding.editPincode.setError(String.format(Messages.fieldErrorFormat, "valid pincode"));
        binding.editPincode.requestFocus();
    }

    @Override
    public void showAccountNumberError() {
        binding.editAccountNumber.setError(String.format(Messages.fieldErrorFormat, "account number"));
        binding.editAccountNumber.requestFocus();
    }

    @Override
    public String getSenderMobile() {
        // Read from RefundState, which readIntentExtras sets, rather than from the sender mobile
        // field.
        return RefundState.senderMobile;
    }

    @Override
    public void showFirstNameError() {
        binding.editFirstName.setError(String.format(Messages.fieldErrorFormat, "first name"));
        binding.editFirstName.requestFocus();
    }

    @Override
    public void submitBeneficiary() {
        // Connectivity is checked again because validation may end some time after the Submit
        // click. The loader is shown after the request is dispatched.
        if (!networkChecker.isConnected(context))
            Toast.makeText(context, Messages.noInternet, Toast.LENGTH_LONG).show();
        else {
            if (type.equals("AddSender")) {
                presenter.addSender();
            } else if (type.equals("AddBeneficiary")) {
                presenter.addBeneficiary();
            }
            loader.show();
        }
    }
}
