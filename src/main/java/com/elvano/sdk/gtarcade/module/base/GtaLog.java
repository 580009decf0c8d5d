/*
 * Static logging front end over android.util.Log that tags each message with the calling method,
 * file and line. Each public level method drops the message unless its switch is on, swaps a null
 * message for "msg is empty", and builds the tag through genTag and appendFrame. allowLog starts
 * on and debugLog starts off; initAdLog can switch both on from an external content provider, so
 * it has to run before debug output is wanted.
 */
package com.elvano.sdk.gtarcade.module.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class GtaLog {

    /**
     * 是否打开日志
     */
    private static boolean allowLog = true;
    /**
     * 是否打开debug日志
     */
    public static boolean debugLog;
    /**
     * Prefix of every generated tag; the caller frame is appended straight after the space, e.g.
     * "GameSdk onCreate(MainActivity.java:42)".
     */
    private static String logTag = "GameSdk ";

    private static void appendFrame(StringBuffer sb, StackTraceElement e) {
        if (e != null) {
            sb.append(e.getMethodName());
            sb.append("(");
            sb.append(e.getFileName());
            sb.append(":");
            sb.append(e.getLineNumber());
            sb.append(")");
        } else {
            sb.append("no ele");
        }
    }

    public static void d(String msg) {
        if (allowLog) {
            msg = null == msg ? "msg is empty" : msg;
            Log.d(genTag(), msg);

        }
    }


    /**
     * Gated by debugLog alone, not allowLog, so it stays silent until initAdLog or other code sets
     * debugLog.
     */
    public static void debugLog(String msg) {
        if (debugLog) {
            msg = null == msg ? "msg is empty" : msg;
            Log.d(genTag(), msg);
        }
    }

    public static void e(String msg) {
        if (allowLog) {
            msg = null == msg ? "msg is empty" : msg;
            Log.e(genTag(), msg);
        }
    }

    // Tag built from the caller's method, file and line
    private static String genTag() {

        // Index 4 counts on the frames above it being the stack walk itself, genTag and exactly
        // one public level method; calling genTag through any further helper would tag the wrong
        // frame.
        StackTraceElement e = Thread.currentThread().getStackTrace()[4];
        StringBuffer sb = new StringBuffer(logTag);
        appendFrame(sb, e);
        return sb.toString();
    }

    private void genTagTest() {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement item : Thread.currentThread()
                .getStackTrace()) {
            sb.append("\tat ");
            sb.append(item.toString());
            sb.append("\n");
        }
        Log.e(logTag, sb.toString());
    }

    public static void i(String msg) {
        if (allowLog) {
            msg = null == msg ? "msg is empty" : msg;
            Log.i(genTag(), msg);
        }
    }

    /**
     * Only the first row's bcore_log value is read; a query that throws, returns null or has no
     * rows leaves both switches as they were.
     */
    public static void initAdLog(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(Uri.parse("content://com.elvano.bcore.control/info/1"), null, null, null, null);
        } catch (Exception e) {
            Log.w("读取外部控制数据", "init client log Exception: " + e.toString());
        }
        if (cursor != null && cursor.getCount() > 0) {
            String info = null;
            if (cursor.moveToNext())
                info = cursor.getString(cursor.getColumnIndex("bcore_log"));
            cursor.close();
            Log.i("initGtaLog", "GtaLog info: " + info);
            if (TextUtils.isEmpty(info)) {
                return;
            }
            // A substring check, so any value containing "all" enables both levels; no value here
            // ever turns logging off.
            if (info.contains("all")) {
                Log.i("initGtaLog", "打开调试日志");
                allowLog = true;
                debugLog = true;
            }
        } else if (cursor != null) {
            cursor.close();
        }
    }

    public static void v(String msg) {
        if (allowLog) {
            msg = null == msg ? "msg is empty" : msg;
            Log.v(genTag(), msg);
        }
    }

    public static void w(String msg) {
        if (allowLog) {
            msg = null == msg ? "msg is empty" : msg;
            Log.w(genTag(), msg);
        }
    }
}
