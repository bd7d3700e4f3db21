/*
 * Runs the money-transfer screen. It reads sender and beneficiary details once from the launching
 * intent and shows them, then collects an amount, either typed or built from banknote counts, and
 * a transfer type from a spinner. The activity is the presenter's TransferView: the presenter
 * pulls every value through the getters here and calls back the show* methods. The flow runs from
 * Proceed to validateAmount, then showConfirmDialog, then Yes to submitTransfer. The asynchronous
 * reply reaches showSuccess or showFailure, whose dialog ends the activity with result code 3.
 */
package com.lanbefen.eMoneyTransfer.eMoneyTransfer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.lanbefen.NetworkChecker;
import com.lanbefen.constants.AppConstants;
import com.lanbefen.constants.Messages;
import com.lanbefen.dialog.DialogMessageDisplay;
import com.lanbefen.progress.ProgressHelper;

import in.krishtechnology.R;
import in.krishtechnology.databinding.ActivityTransferBinding;

/**
 * Holds the screen state the presenter reads back. Nothing is pushed to the presenter except
 * through the getters below.
 */
public class EMoneyTransferActivity extends AppCompatActivity implements TransferView {

    /**
     * These are null until the denomination dialog is first opened, so getAmount10 to
     * getAmount2000 and calculateTotal may only run after that dialog has assigned them.
     */
    EditText amount10Field, amount50Field, amount100Field, amount500Field, amount1000Field, amount2000Field;
    /**
     * All of these are filled once from intent extras in onCreate. senderName and
     * senderDisplayName both come from "SenderName", and beneficiaryName and
     * beneficiaryNameDisplay both come from "BeneficiaryName".
     */
    String senderName, senderMobile, senderId, senderDisplayName;
    String beneficiaryName, beneficiaryNameDisplay, accountNo;
    String ifscCode, bankName, transferType, beneficiaryCode, beneficiaryId;
    String amount;
    ActivityTransferBinding binding;
    /**
     * Kept as a field so anonymous listeners, where `this` is the listener, can still pass the
     * activity to Dialog and Toast.
     */
    Context context = this;
    ProgressHelper progressHelper;
    DialogMessageDisplay dialogMessageDisplay;
    /**
     * Set in showConfirmDialog from the entered text and compared against AppConstants.dmrBalance
     * there.
     */
    Double amountValue = 0.0;
    TransferPresenter presenter;
    ArrayAdapter<String> modeAdapter;
    NetworkChecker networkChecker = new NetworkChecker();
    /**
     * Index order matters: the spinner adapter shows these in this order, onItemSelected maps the
     * position back through this array, and position 1 ("NEFT") is the one that reveals the IFSC
     * row.
     */
    public static String[] TRANSFER_TYPES = new String[]{"IMPS", "NEFT"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_transfer);
        // The presenter keeps this activity as its view, so it must exist before any listener
        // below can fire.
        presenter = new TransferPresenterImpl(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Money Transfer");
        SpannableString s = new SpannableString("Money Transfer");
        // The span runs from 0 to 14, which covers all 14 characters of "Money Transfer", so the
        // whole title is drawn white.
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_action_back);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        TextView tvHeader = findViewById(R.id.txtHeader);
        tvHeader.setText("Money Transfer");
        TextView balance = findViewById(R.id.txtToolbarBalance);
        // The balances are read from AppConstants only here, so the header shows values as they
        // were when the screen was created.
        balance.setText("RCH : ₹ " + AppConstants.balance + "\n" + "DMR : ₹ " + AppConstants.dmrBalance);
        Intent intent = getIntent();
        // The activity must be started with extras; each later getString call is made on this
        // Bundle directly.
        Bundle extras = intent.getExtras();
        senderName = extras.getString("SenderName");
        beneficiaryNameDisplay = extras.getString("BeneficiaryName");
        accountNo = extras.getString("AccountNo");
        ifscCode = extras.getString("IFSCCode");
        beneficiaryCode = extras.getString("BeneficiaryCode");
        beneficiaryId = extras.getString("BeneficiaryID");
        bankName = extras.getString("BankName");
        senderId = extras.getString("SenderID");
        senderMobile = extras.getString("Mobile");
        senderDisplayName = extras.getString("SenderName");
        beneficiaryName = extras.getString("BeneficiaryName");
        dialogMessageDisplay = new DialogMessageDisplay(this);
        progressHelper = new ProgressHelper(this);
        binding.beneficiaryNameView.setText(beneficiaryNameDisplay);
        binding.senderNameView.setText(senderName);
        binding.accountNoView.setText(accountNo);
        binding.bankNameView.setText(bankName);
        binding.ifscView.setText(ifscCode);
        modeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, TRANSFER_TYPES);
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.transferTypeSpinner.setAdapter(modeAdapter);
        // With denominations enabled, removing the key listener stops typing into the amount
        // field, so its text can only come from the denomination dialog.
        if (AppConstants.showDenomination) {
            binding.amountInput.setKeyListener(null);
            binding.denominationButton.setVisibility(View.VISIBLE);
        }

        // Each click builds a new dialog and rebinds the six count fields to its views, so counts
        // typed in an earlier dialog are not carried over.
        binding.denominationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog1 = new Dialog(context, R.style.transparentBackground);
                dialog1.setContentView(R.layout.dialog_amountdenomination);
                final Button okButton = dialog1.findViewById(R.id.btn_dialog);
                final Button cancelButton = dialog1.findViewById(R.id.btnNo);
                getWindow().setSoftInputMode(512);
                amount10Field = dialog1.findViewById(R.id.edtAmount10);
                amount50Field = dialog1.findViewById(R.id.edtAmount50);
                amount100Field = dialog1.findViewById(R.id.edtAmount100);
                amount500Field = dialog1.findViewById(R.id.edtAmount500);
                amount1000Field = dialog1.findViewById(R.id.edtAmount1000);
                amount2000Field = dialog1.findViewById(R.id.edtAmount2000);
                dialog1.show();
                // calculateTotal multiplies each count by its note value. Counts of 2×10, 1×100
                // and 1×2000, with the others at 0, give 2120. If any field is empty it shows an
                // error and yields 0.
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int totalAmount = presenter.calculateTotal();
                        // Setting the text fires the TextWatcher below. A total of 0 is therefore
                        // toasted as invalid and cleared again.
                        binding.amountInput.setText(String.valueOf(presenter.calculateTotal()));
                        dialog1.dismiss();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
            }
        });
        // Only onTextChanged acts; the other two callbacks are required by TextWatcher and left
        // empty.
        binding.amountInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Any non-empty text is parsed as a number of any length. Zero is rejected and
                // cleared; the cleared text re-enters this method with length 0 and stops there.
                if (s.length() > 0) {
                    double enteredAmount = Double.parseDouble(binding.amountInput.getText().toString());

                    if (enteredAmount != 0) {
                        return;
                    } else {
                        Toast.makeText(context, "Please Enter Valid Amount", Toast.LENGTH_SHORT).show();
                        binding.amountInput.setText("");
                    }
                }

            }
        });
        // Connectivity is checked before validation so no dialog opens while offline. Validation
        // then decides between an error and the confirm dialog.
        binding.proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!networkChecker.isConnected(context)) {
                    Toast.makeText(context, Messages.noInternet, Toast.LENGTH_SHORT).show();
                    return;
                }
                presenter.validateAmount();
            }
        });
        binding.transferTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // transferType stays null until the spinner reports a selection. The presenter
                // sends this value as "TransferType".
                transferType = TRANSFER_TYPES[position];
                TextView ifscCodeView = binding.ifscView;
                // Position 1 is "NEFT": the IFSC row is shown, enabled and emptied. Any other
                // position hides and disables it.
                if (position == 1) {
                    ifscCodeView.setEnabled(true);
                    binding.ifscLayout.setVisibility(View.VISIBLE);
                    binding.ifscView.setText("");
                } else {
                    ifscCodeView.setEnabled(false);
                    binding.ifscLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts like back, with the slide animation pair. The call then
        // still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the progress indicator first, then ends the screen through the same exit dialog that
     * success uses.
     */
    @Override
    public void showFailure(String message) {
        progressHelper.hide();
        showMessageAndExit(message);

    }

    /**
     * Makes Proceed visible again so the user can retry after fixing the amount.
     */
    @Override
    public void showAmountError() {
        binding.amountInput.setError(String.format(Messages.requiredFieldFormat, "amount"));
        binding.amountInput.requestFocus();
        binding.proceedButton.setVisibility(View.VISIBLE);
    }

    /**
     * The presenter calls this after its own checks; the balance is compared again here before the
     * confirm dialog is built.
     */
    @Override
    public void showConfirmDialog() {
        amountValue = Double.parseDouble(getAmount());
        // The breakdown only goes to standard output; nothing on screen uses it.
        printDenominations(Integer.parseInt(getAmount()));
        if (amountValue > AppConstants.dmrBalance) {
            dialogMessageDisplay.showDialog(Messages.insufficientBalance);
        } else {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_confirmtrans);
            // Cannot be cancelled by back or an outside tap, so only Yes or No can close it.
            dialog.setCancelable(false);
            TextView txtHead = (TextView) dialog.findViewById(R.id.a);
            txtHead.setText("Confirm Transfer");
            TextView txtName = (TextView) dialog.findViewById(R.id.txtName);
            TextView txtAmt = (TextView) dialog.findViewById(R.id.txtAmount);
            TextView txtAccNo = (TextView) dialog.findViewById(R.id.txtAccNo);
            TextView txtType = (TextView) dialog.findViewById(R.id.txtType);
            TextView txtBank = (TextView) dialog.findViewById(R.id.txtBank);
            Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
            Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
            txtName.setText(beneficiaryName);
            txtAmt.setText(getAmount());
            txtAccNo.setText(getAccountNo());
            txtType.setText(getTransferType());
            txtBank.setText(bankName);
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is re-checked here because time may pass between Proceed and
                    // Yes.
                    if (!networkChecker.isConnected(context)) {
                        showNetworkError();
                        return;
                    }
                    // submitTransfer builds and enqueues the request and returns before the reply
                    // arrives. The indicator shown next is hidden later by showSuccess,
                    // showFailure or hideProgress.
                    presenter.submitTransfer();
                    progressHelper.show();
                    dialog.dismiss();
                }
            });

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining restores Proceed so the amount can be changed and submitted again.
                    binding.proceedButton.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    @Override
    public void showSuccess(String message) {
        progressHelper.hide();
        showMessageAndExit(message);
    }

    /**
     * Shows a dialog that cannot be cancelled. Its button sends the result and finishes the
     * activity, so success and failure both leave this screen.
     */
    private void showMessageAndExit(String message) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog);
        TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
        text.setText(message);
        Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("SenderMobileNumber", senderMobile);
                // The launching intent is returned with its original extras plus
                // SenderMobileNumber, under result code 3, for the caller to act on.
                setResult(3, intent);
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Unlike showMessageAndExit, its button only dismisses the dialog and the user stays on the
     * screen.
     */
    @Override
    public void showDialog(String message) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog);
        TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
        text.setText(message);
        Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showNetworkError() {
        binding.proceedButton.setVisibility(View.VISIBLE);
        Toast.makeText(context, Messages.noInternet, Toast.LENGTH_SHORT).show();

    }

    /**
     * Greedy split from the largest note down. For 2760: 2000×1 leaves 760, 500×1 leaves 260,
     * 200×1 leaves 60, 50×1 leaves 10, 10×1 leaves 0. Only nonzero counts are printed.
     */
    public static void printDenominations(int amount) {
        // All available denominations.
        int[] denom = {2000, 500, 200, 100, 50, 20, 10, 5, 1};
        int n = denom.length;
        int[] count = new int[n];
        for (int i = 0; i < n; i++) {
            // find the count of each denomination
            if (amount >= denom[i]) {
                // Integer division gives how many of this note fit, and the remainder carries on
                // to smaller notes.
                count[i] = amount / denom[i];
                amount = amount - count[i] * denom[i];
            }
        }
        System.out.println("Currency Count ->");
        for (int i = 0; i < n; i++) {
            // print the count of all required denomination
            if (count[i] != 0)
                System.out.println(denom[i] + " : " + count[i]);
        }
    }

    @Override
    public String getAccountNo() {
        return accountNo;

    }

    /**
     * Returns the trimmed count text; validateFields treats an empty result as missing.
     */
    @Override
    public String getAmount10() {
        String amt10 = amount10Field.getText().toString().trim();
        return amt10;
    }

    @Override
    public String getAmount50() {
        String amt50 = amount50Field.getText().toString().trim();
        return amt50;
    }

    @Override
    public String getAmount100() {
        String amt100 = amount100Field.getText().toString().trim();
        return amt100;
    }

    @Override
    public String getAmount500() {
        String amt500 = amount500Field.getText().toString().trim();
        return amt500;
    }

    @Override
    public String getAmount1000() {
        String amt1000 = amount1000Field.getText().toString().trim();
        return amt1000;
    }

    @Override
    public String getAmount2000() {
        String amt2000 = amount2000Field.getText().toString().trim();
        return amt2000;
    }


    @Override
    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    @Override
    public String getBeneficiaryCode() {
        return beneficiaryCode;
    }

    @Override
    public String getBeneficiaryId() {
        return beneficiaryId;
    }

    @Override
    public String getIfscCode() {
        return ifscCode;
    }

    @Override
    public String getSenderMobile() {
        return senderMobile;
    }

    @Override
    public String getTransferType() {
        return transferType;
    }

    @Override
    public String getBankName() {
        return bankName;
    }

    /**
     * Reads the field fresh on every call and also caches the text in `amount`. Repeated calls in
     * the presenter therefore see the current text.
     */
    @Override
    public String getAmount() {
        amount = binding.amountInput.getText().toString().trim();
        return amount;
    }

    @Override
    public void showAmountCountError() {
        dialogMessageDisplay.showDialog("Please enter amount count");
    }

    @Override
    public String getSenderId() {
        return senderId;
    }

    @Override
    public String getSenderDisplayName() {
        return senderDisplayName;
    }

    @Override
    public void hideProgress() {
        progressHelper.hide();
    }

    /**
     * The keyboard is hidden after the superclass handles back, using whatever view still has
     * focus.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard();
    }

    /**
     * Does nothing when no view has focus. Any exception is printed and not rethrown.
     */
    private void hideKeyboard() {
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
