/*
 * Holds one static ProgressDialog. Showing a new dialog first dismisses the current one, and
 * dismissing does nothing when no dialog is showing.
 */
package com.zenrolio.ethriftdmo.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressUtils {

    static ProgressDialog progressDialog;

    public static void showProgressDialog(String title, String message, Context context, boolean isCancellable) {
        // Without this step, a dialog that is still showing would lose its only reference and
        // could not be dismissed later.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        // The message always gets "..." appended to it.
        progressDialog.setMessage(message + "...");
        progressDialog.setCanceledOnTouchOutside(isCancellable);
        progressDialog.setCancelable(isCancellable);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
