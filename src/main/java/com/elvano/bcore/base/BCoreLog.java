/*
 * Wraps android.util.Log: the one-argument methods use the fixed tag BCore, the two-argument ones
 * take the caller's tag, and one static switch governs the lower levels.
 */
package com.elvano.bcore.base;

import android.util.Log;

/**
 * Log of the SDK core. v, d and i are written only while the log is open; w and e always.
 */
public class BCoreLog {

    private static final String TAG = "BCore";

    /**
     * Starts true, so verbose, debug and info output is written until setOpenLog(false) is called.
     */
    private static boolean sOpenLog = true;

    public static void setOpenLog(boolean open) {
        sOpenLog = open;
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (sOpenLog) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (sOpenLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sOpenLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
