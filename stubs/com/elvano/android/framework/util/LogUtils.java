/*
 * Stand-in for the log helper of the maker's separate framework library (com.elvano.android.framework),
 * which is not served: d always logs, e only while allowE is true.
 */
package com.elvano.android.framework.util;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "LogUtils";

    public static boolean allowE = true;

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (allowE) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
