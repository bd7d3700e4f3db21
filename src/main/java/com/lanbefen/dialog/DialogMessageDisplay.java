/*
 * Shows a message in a custom, non-cancelable dialog built from R.layout.dialog, sized to
 * six-sevenths of the screen width. Both public methods run the same steps: inflate the layout,
 * put the text in text_dialog, make btn_dialog dismiss the dialog, then size and show it. Nothing
 * is shown when the stored context is null.
 */
package com.lanbefen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import in.krishtechnology.R;

public class DialogMessageDisplay implements MessageDisplay{

    /**
     * Kept from construction and used to read screen metrics and to build each dialog, so it must
     * be a context that can host a window.
     */
    Context context;

    public DialogMessageDisplay(Context context){
        this.context = context;
    }

    /**
     * Builds a new Dialog on every call, so two calls in a row stack two dialogs.
     */
    public void showDialog(String message) {

        if(this.context != null){
            int width = this.context.getResources().getDisplayMetrics().widthPixels;
            final  Dialog  dialog = new Dialog(this.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background lets the layout's own background and shape show
            // instead of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back and outside taps do nothing, so btn_dialog is the only way to close it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);

            TextView textView  =  (TextView)  dialog.findViewById(R.id.text_dialog);
            textView.setText(message);

            Button dialogButton = (Button)  dialog.findViewById(R.id.btn_dialog);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            if(dialog.getWindow() != null) {
                // Width is computed in integer pixels: on a 1080-pixel-wide screen, 6 * 1080 =
                // 6480 and 6480 / 7 = 925, while the height wraps the content.
                dialog.getWindow().setLayout((6 * width)/7, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            dialog.show();
        }
    }

    /**
     * Runs the same steps as showDialog, so an alert and a dialog look and behave the same.
     */
    @Override
    public void showAlert(String message) {

        if(this.context != null){

            int width = this.context.getResources().getDisplayMetrics().widthPixels;
            final  Dialog  dialog = new Dialog(this.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);

            TextView textView  =  (TextView)  dialog.findViewById(R.id.text_dialog);
            textView.setText(message);

            Button dialogButton = (Button)  dialog.findViewById(R.id.btn_dialog);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            if(dialog.getWindow() != null) {
                dialog.getWindow().setLayout((6 * width)/7, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            dialog.show();

        }

    }

}
