/*
 * Shows a pushed notification's text in an AlertDialog hosted by this activity, then closes the
 * activity when OK is tapped. The text comes from the NotificationMessage intent extra, and
 * "Default" is kept when that extra is missing or empty. The activity and the dialog each inflate
 * activity_fcm_dialog. The activity hides its own copy's views so that only the dialog's copy is
 * seen.
 */
package com.lanbefen.firebase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import in.krishtechnology.R;

public class FCMDialogActivity extends AppCompatActivity {

    Button okButton;
    TextView headerText;
    TextView contentView;
    /**
     * Stays "Default" unless readNotificationMessage finds a non-empty extra.
     */
    String message = "Default";

    Button dialogOkButton;

    TextView messageText;

    /**
     * With no extras at all, getExtras returns null and the call on it throws; the catch below
     * absorbs that, and message keeps its default.
     */
    private void readNotificationMessage()
    {
        Bundle extras = getIntent().getExtras();
        try{
            // A null or empty extra is skipped, so the default text is never replaced with a blank
            // one.
            if (extras.getString("NotificationMessage") != null && !extras.getString("NotificationMessage").equalsIgnoreCase(""))
            {
                message = extras.getString("NotificationMessage");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_fcm_dialog);

        okButton = (Button) findViewById(R.id.btnOK);
        headerText = (TextView) findViewById(R.id.txtHeader);
        contentView = (TextView) findViewById(R.id.txtContent);

        // The activity's own copy of the layout is hidden because the dialog's copy is the one
        // that shows the text.
        okButton.setVisibility(View.GONE);

        contentView.setVisibility(View.GONE);
        headerText.setVisibility(View.GONE);
        readNotificationMessage();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // This is a second, separate inflation of the same layout, with no parent, used as the
        // dialog's content.
        View dialogView = inflater.inflate(R.layout.activity_fcm_dialog, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        // The lookups go through dialogView and not the activity, because the visible OK button
        // and text view are the dialog's copies.
        dialogOkButton = (Button) dialogView.findViewById(R.id.btnOK);
        messageText = (TextView) dialogView.findViewById(R.id.txtContent);

        messageText.setText(message);

        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then default back handling closes this activity.
                dialog.dismiss();
                onBackPressed();
            }
        });

    }
}
