/*
 * Shows a money transfer receipt built from string extras and lets the user save the screen as a
 * JPEG. onCreate fills the labels from the extras that TransactionAdapter's receipt button sets.
 * The save button hides itself, captures the whole window into a timestamped file in external
 * storage and opens that file in an image viewer. On any failure the button reappears and a
 * generic error dialog is shown.
 */
package com.lanbefen.report.eMoneyTransferReport;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.lanbefen.constants.Messages;
import com.lanbefen.dialog.DialogMessageDisplay;

import in.krishtechnology.R;
import in.krishtechnology.databinding.ReportReceiptBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportReceiptActivity extends AppCompatActivity {

    ReportReceiptBinding binding;
    
    private void saveReceiptImage() {
        // The timestamp keeps file names distinct per second; a save at 14:05:09 ends the stamp
        // with _140509.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date now = new Date();
        String date = dateFormatter.format(now);
        try {
            String mPath = Environment.getExternalStorageDirectory().toString() + "/Money Transfer Receipt(" + date + ") .jpg";
            // Captures the root of the decor view, which covers the whole window including the
            // toolbar.
            View v = getWindow().getDecorView().getRootView();

            v.setDrawingCacheEnabled(true);

            // Copies the cached drawing so the bitmap stays usable after the cache is turned off.
            Bitmap b = Bitmap.createBitmap(v.getDrawingCache());

            v.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);

            int quality = 100;

            b.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);

            outputStream.flush();

            outputStream.close();

            // This runs inside the try, so a failure to open the viewer is also handled by the
            // catch below.
            openReceiptImage(imageFile);
        } catch (Throwable e) {
            // Throwable also covers errors such as running out of memory for the bitmap. The save
            // button hidden before the capture is shown again so the user can retry.
            e.printStackTrace();
            binding.saveButton.setVisibility(View.VISIBLE);
            new DialogMessageDisplay(this).showDialog(Messages.GENERIC_ERROR);
        }
    }

    private void openReceiptImage(File imageFile) {
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_VIEW);

        // A file Uri with a generic image type lets any installed image viewer handle it.
        intent.setDataAndType(Uri.fromFile(imageFile), "image/*");

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_report_receipt);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Receipt");
        String title = "Receipt";
        SpannableString s = new SpannableString(title);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        Drawable upArrow = getResources().getDrawable(R.mipmap.ic_arrow);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        // Expects every extra under these exact keys, as the receipt button in TransactionAdapter
        // supplies them. getExtras returns null when the intent carries none.
        Bundle extras = getIntent().getExtras();
        String transType = extras.getString("TransType");
        String txId = extras.getString("TxId");
        String accountNo = extras.getString("AccountNo");
        String amount = extras.getString("Amount");
        String bankName = extras.getString("BankName");
        String senderName = extras.getString("SenderName");
        String date = extras.getString("PayDate");
        // transType fills both the title and the message; the adapter always sends IMPS.
        binding.titleText.setText(String.format("Funds Transfer Through –: %s", transType));
        binding.messageText.setText(String.format("Your %s request has been initiated. To confirm transaction\nTransaction Ref No is %s", transType, txId));
        binding.accountNoText.setText(accountNo );
        binding.amountText.setText( "\u20B9 " + amount);
        binding.bankNameText.setText( bankName);
        binding.senderNameText.setText( senderName);
        binding.dateText.setText(date);
        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden before the capture and stays hidden after a successful
                // save. Only a failure shows it again.
                binding.saveButton.setVisibility(View.GONE);
                saveReceiptImage();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow returns with the same slide animation as the report screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
