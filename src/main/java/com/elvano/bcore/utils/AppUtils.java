package com.elvano.bcore.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * App facts: assets, the channel id from the manifest and the device data sent to the servers.
 */
public class AppUtils {

    /**
     * Manifest meta-data holding the numeric channel id.
     */
    private static final String CHANNEL_KEY = "yzsdk_channelid";

    private static Context sContext;

    /**
     * The context the calls without one use; MelleRel.attachBaseContext sets it first thing.
     */
    public static void setContext(Context context) {
        sContext = context;
    }

    /**
     * The asset's text, or "" when it cannot be read.
     */
    public static String readFileToString(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return readString(in);
        } catch (Exception e) {
            BCoreLog.w("read asset " + fileName + " failed: " + e);
            return "";
        }
    }

    /**
     * The stream's text to its end, as UTF-8.
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    public static String getChannelId() {
        return getChannelId(sContext);
    }

    /**
     * The manifest's channel id, "0" when there is none.
     */
    public static String getChannelId(Context context) {
        if (context == null) {
            return "0";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(CHANNEL_KEY) != null) {
                return String.valueOf(info.metaData.get(CHANNEL_KEY));
            }
        } catch (Exception e) {
            BCoreLog.w("read channel id failed: " + e);
        }
        return "0";
    }

    /**
     * JSON text describing this device and app.
     */
    public static String getDeviceData() {
        JSONObject data = new JSONObject();
        data.put("device_id", sContext == null ? "" : DeviceUtil.getDeviceId(sContext));
        data.put("package_name", sContext == null ? "" : sContext.getPackageName());
        data.put("channel_id", getChannelId());
        data.put("brand", Build.BRAND);
        data.put("model", Build.MODEL);
        data.put("os", "android");
        data.put("os_version", Build.VERSION.RELEASE);
        data.put("language", Locale.getDefault().toString());
        return data.toJSONString();
    }
}
