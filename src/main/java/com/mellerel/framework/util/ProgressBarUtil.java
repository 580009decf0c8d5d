/*
 * Keeps at most one non-cancelable ProgressDialog in a static field, and creates and dismisses it
 * on the UI thread.
 */
package com.mellerel.framework.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A waiting dialog over the game while a request runs.
 */
public class ProgressBarUtil {

    private static ProgressDialog sDialog;

    public static void showProgressBar(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second show while a dialog is up is ignored, so overlapping requests share one
                // dialog, and the first hide closes it.
                if (sDialog != null && sDialog.isShowing()) {
                    return;
                }
                sDialog = new ProgressDialog(activity);
                sDialog.setCancelable(false);
                sDialog.show();
            }
        });
    }

    public static void hideProgressBar(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sDialog != null) {
                    sDialog.dismiss();
                    // Clearing the field lets the next show build a dialog for whatever activity
                    // it is given.
                    sDialog = null;
                }
            }
        });
    }
}
