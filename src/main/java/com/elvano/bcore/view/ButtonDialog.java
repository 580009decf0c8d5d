/*
 * Shows a two-button AlertDialog over an activity and passes the user's choice to caller
 * listeners. A tap on the negative button and a back-out both reach the same cancel listener.
 * Nothing is returned, and a finishing activity gets no dialog.
 */
package com.elvano.bcore.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A confirm / cancel dialog.
 */
public class ButtonDialog {

    /**
     * Runs when the positive button is tapped.
     */
    public interface onDefineListener {
        void onClick();
    }

    /**
     * Runs both for the negative button and for a cancel such as the back key, so it covers every
     * way out except confirm.
     */
    public interface onCancelListener {
        void onClick();
    }

    /**
     * Shows the dialog on the activity's UI thread; back counts as cancel.
     */
    public static void show(final Activity activity, final String title, final String msg,
                            final onDefineListener defineListener, final onCancelListener cancelListener) {
        // A finishing activity cannot host a new window. The call returns silently here, and
        // neither listener ever fires.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Building the dialog on the UI thread lets callers invoke show from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Either listener may be null; the button then only closes the
                                // dialog.
                                if (defineListener != null) {
                                    defineListener.onClick();
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (cancelListener != null) {
                                    cancelListener.onClick();
                                }
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            // Button taps dismiss the dialog without cancelling it, so the cancel
                            // listener runs once per dismissal, not twice.
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (cancelListener != null) {
                                    cancelListener.onClick();
                                }
                            }
                        })
                        .show();
            }
        });
    }
}
