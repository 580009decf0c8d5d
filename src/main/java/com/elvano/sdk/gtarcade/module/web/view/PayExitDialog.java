/*
 * Close confirmation dialog: an untitled dialog holding an ExitLayout on a transparent window.
 * Cancel only dismisses; confirm dismisses and, when the dialog was built on an Activity, finishes
 * it. The setters pass texts straight to the layout.
 */
package com.elvano.sdk.gtarcade.module.web.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.elvano.sdk.gtarcade.module.exit.view.ExitLayout;

/**
 * 关闭确认框：ExitLayout 放在对话框中，左键取消，右键确认并关闭页面。
 */
public class PayExitDialog extends Dialog {

    private ExitLayout mLayout;

    public PayExitDialog(final Context context) {
        super(context);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLayout = new ExitLayout(context);
        mLayout.setLogoutCancelListener(new ExitLayout.onLogoutCancelListener() {
            @Override
            public void onClick() {
                dismiss();
            }
        });
        mLayout.setLogoutDefineListener(new ExitLayout.onLogoutDefineListener() {
            @Override
            public void onClick() {
                dismiss();
                // With a non-Activity context, such as a plain ContextThemeWrapper, confirm just
                // dismisses.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        setContentView(mLayout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setButtonText(String left, String right) {
        mLayout.setButtonText(left, right);
    }

    public void setNote(String note) {
        mLayout.setTip(note);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) for String only; a CharSequence argument reaches the
     * window title, which FEATURE_NO_TITLE hides.
     */
    public void setTitle(String title) {
        mLayout.setTitle(title);
    }
}
