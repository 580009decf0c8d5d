/*
 * Reads the Android id and whether a network link is up. Both go straight to system services with
 * no caching, so each call queries the system again.
 */
package com.elvano.bcore.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Device facts used by the core and the game.
 */
public class DeviceUtil {

    /**
     * The Android id, "0" when there is none.
     */
    public static String getDeviceId(Context context) {
        // ANDROID_ID can come back null or empty. Callers such as AppUtils.getDeviceData then get
        // "0", so the device id field is never blank.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "0" : id;
    }

    /**
     * Returns false for a null context, a missing connectivity service or no active network. It
     * returns true only when the active network reports itself connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
