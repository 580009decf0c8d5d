/*
 * Only wraps Toast.makeText; the returned toast is not shown, so the caller must call show().
 */
package com.mellerel.bcore.platform.internal.common.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts for the plugins.
 */
public class ToastCompat {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
