/*
 * Builds a plain dialog in code, with no layout resource: a vertical LinearLayout holds a title
 * TextView, a message TextView, then the ok and cancel buttons, and is set as the content in the
 * constructor.
 */
package com.obvenia.ludo;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title, a message and two buttons: the ok button closes the dialog and runs the given listener,
 * the cancel button only closes it.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Activity activity, String title, String content, String okText,
                        final View.OnClickListener onOk, String cancelText) {
        super(activity);
        // requestWindowFeature must come before setContentView, or Android throws; the window's
        // own title bar is removed and the first TextView shows the title instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        layout.addView(titleView);
        TextView message = new TextView(activity);
        message.setText(content);
        layout.addView(message);
        Button ok = new Button(activity);
        ok.setText(okText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onOk runs; a null onOk fails only here, on the
                // tap, with a NullPointerException.
                dismiss();
                onOk.onClick(v);
            }
        });
        layout.addView(ok);
        Button cancel = new Button(activity);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(cancel);
        // Buttons appear in the order they were added, ok above cancel.
        setContentView(layout);
    }
}
