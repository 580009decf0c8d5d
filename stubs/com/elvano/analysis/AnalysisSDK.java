/*
 * Stand-in for the maker's analytics library (com.elvano.analysis), which is not served. It sends
 * nothing: each event is written to the log (tag "AnalysisSDK") on one line, without its label.
 * The device info is read from the running device.
 */
package com.elvano.analysis;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.Locale;
import java.util.Map;

public class AnalysisSDK {

    private static final String TAG = "AnalysisSDK";
    private static final AnalysisSDK INSTANCE = new AnalysisSDK();

    private Context mContext;
    private boolean mForeign;

    private AnalysisSDK() {
    }

    public static AnalysisSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean foreign) {
        mContext = context.getApplicationContext();
        mForeign = foreign;
        Log.i(TAG, "init foreign=" + foreign);
    }

    /**
     * This device as JSON text; "" when there is no context yet.
     */
    public String getDeviceInfo(Activity activity) {
        Context context = activity != null ? activity : mContext;
        if (context == null) {
            return "";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JSONObject info = new JSONObject();
        info.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        info.put("package_name", context.getPackageName());
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        info.put("screen", metrics.widthPixels + "*" + metrics.heightPixels);
        info.put("language", Locale.getDefault().toString());
        info.put("foreign", String.valueOf(mForeign));
        return info.toJSONString();
    }

    public void reportEvent(String eventId, String eventLabel, String value, String desc, String extra) {
        Log.i(TAG, "event " + eventId + " value=" + value + " desc=" + desc + " extra=" + extra);
    }

    public void reportCustomData(Activity activity, String eventId, String eventLabel, String desc, String stack,
                                 Map<String, String> extra) {
        Log.i(TAG, "custom " + eventId + " desc=" + desc + " stack=" + stack + " extra=" + extra);
    }
}
