package com.lanneTia.intigration_layer.uitlity;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * Holds the one progress dialog that the screens show while they wait for the server or the
 * broker. Kotlin reaches the shared object both as Utility.sharedInstance and as
 * Utility.getSharedInstance().
 */
public class Utility {

    public static final Utility sharedInstance = new Utility();

    private ProgressDialog progressDialog;

    public static Utility getSharedInstance() {
        return sharedInstance;
    }

    /**
     * Replaces any dialog still showing with a new one on the given context. A context with no
     * window to show it on (such as the application context on a phone) shows nothing.
     */
    public void showProgressDialog(Context context) {
        dismissProgressDialog();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        try {
            dialog.show();
            progressDialog = dialog;
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog == null) {
            return;
        }
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // its activity's window is already gone
        }
        progressDialog = null;
    }
}
