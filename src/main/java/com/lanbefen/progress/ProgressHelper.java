/*
 * Holds one indeterminate ProgressDialog built for the given context that the user cannot cancel.
 * Only hide() closes it, and show and hide each check isShowing first, so repeated calls have no
 * effect and never stack a second dialog.
 */
package com.lanbefen.progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A "Please wait" spinner that blocks the screen while a request runs.
 */
public class ProgressHelper {

    private final ProgressDialog dialog;

    public ProgressHelper(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
    }

    public void show() {
        if (!dialog.isShowing())
            dialog.show();
    }

    public void hide() {
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
