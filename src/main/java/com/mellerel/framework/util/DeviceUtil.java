/*
 * Static helpers that read device, display, locale, network and carrier details from Android
 * system services and Build fields, and build composite device-id strings. getDeviceID and
 * getDeviceIMEI both go through getDeviceIDIMEI, while getDeviceIDNew combines getUniquePsuedoID
 * with the Android ID. getNetWork relies on isFastMobileNetwork to name the mobile generation.
 * Several lookups fall back to fixed strings such as "0" or "-1*-1" when a service or value is
 * missing.
 */
package com.mellerel.framework.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.elvano.bcore.base.BCoreLog;

import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class DeviceUtil {

    /**
     * Tag used for the log lines of the IMEI and subscriber-id lookups.
     */
    private static String sLogTag = "DeviceUtil";

    /**
     * 获取设备号
     * 
     * @param activity
     */
    public static String getDeviceID(Activity activity) {
        StringBuilder sb = new StringBuilder();
        String imei = getDeviceIDIMEI(activity.getApplicationContext());
        sb.append(imei);
        // Two fixed "_0" parts follow the IMEI, e.g. a device without IMEI yields "0_0_0".
        sb.append("_0");
        sb.append("_0");
        return sb.toString();
    }

    /**
     * 获取IMEI号(如果设备没有IMEI号将会使用固定值"0")
     * 
     * @param context
     */
    public static String getDeviceIDIMEI(Context context) {
        // Stays "0" if the service is missing (the NullPointerException is caught), permission is
        // denied, or getDeviceId returns null.
        String imei = "0";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
            MelleRelLog.d(sLogTag, "imei = " + imei);

            if (imei == null) {
                imei = "0";
            }
        } catch (SecurityException e) {
            MelleRelLog
                    .e(sLogTag, "telephonyManager.getDeviceId 权限不够");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * 获取设备号(通用ID + Android ID)
     * 
     * @param activity
     */
    public static String getDeviceIDNew(Activity activity) {
        StringBuffer sb = new StringBuffer();
        // Result has the form "<uuid>_<androidId>_0".
        sb.append(getUniquePsuedoID());
        sb.append("_");
        String android_id = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // isEmpty covers both a null and an empty Android ID, and either is replaced by "0".
        if (TextUtils.isEmpty(android_id)) {
            android_id = "0";
        }
        sb.append(android_id);
        sb.append("_0");

        BCoreLog.d("getDeviceIDNew  = " + sb.toString());
        return sb.toString();
    }

    /**
     * 获得设备IMEI号码(如果设备没有IMEI号将会使用固定值"0")
     * 
     * @param activity
     */
    public static String getDeviceIMEI(Activity activity) {
        return getDeviceIDIMEI(activity.getApplicationContext());
    }

    /**
     * 获取设备分辨率
     * 
     * @param context
     */
    public static String getDisplayMetrics(Context context) {
        // Returned unchanged when no WindowManager is available; otherwise width then height, e.g.
        // "1080*1920".
        String str_display = "-1*-1";
        DisplayMetrics displayMetrics = new DisplayMetrics();

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            str_display = displayMetrics.widthPixels + "*"
                    + displayMetrics.heightPixels;
        }
        return str_display;
    }

    /**
     * 获取设备厂商
     */
    public static String getDivaceName() {
        return Build.MANUFACTURER;
    }

    /**
     * 获得语言
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获得设备型号
     */
    public static String getMODEL() {
        String model = Build.MODEL;
        MelleRelLog.d("StatisticsUtil", "MODEL:=" + model);

        return model;
    }

    /**
     * 获取网络类型(如: WIFI, 2G, 3G, 4G, other; 未连接时为"null")
     * 
     * @param context
     */
    public static String getNetWork(Context context) {
        String textString = "";
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (manager != null) {
            networkInfo = manager.getActiveNetworkInfo();
        }
        if ((networkInfo != null) && (networkInfo.isConnected())) {
            String typeName = networkInfo.getTypeName();
            // Type names are compared case-insensitively; connected types other than WIFI and
            // MOBILE give "", while no active or connected network gives the literal string
            // "null".
            if (typeName.equalsIgnoreCase("WIFI")) {
                textString = "WIFI";
            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                textString = isFastMobileNetwork(context);
            } else {
                textString = "";
            }
        } else {
            textString = "null";
        }
        return textString;
    }

    /**
     * 获得手机号码(固定返回"-1")
     * 
     * @param context
     */
    public static String getPhoneNumber(Context context) {
        String phoneNumber = "-1";
        MelleRelLog.d("StatisticsUtil", "phoneNumber:=" + phoneNumber);
        return phoneNumber;
    }

    /**
     * 获得手机运营商网络信息
     * 
     * @param context
     */
    public static String getProvidersName(Context context) {

        String Imsi = null;
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Only queried when the service exists; a SecurityException is logged and Imsi stays null.
        if (telephonyManager != null) {
            try {
				Imsi = telephonyManager.getSubscriberId();
			} catch (SecurityException e) {
                MelleRelLog
                        .e(sLogTag, "telephonyManager.getSubscriberId 权限不够");
			}catch (Exception e) {
				e.printStackTrace();
			}
        }

        String ProvidersName = "";

        // The carrier is chosen by IMSI prefix; an unmatched prefix or an unavailable IMSI leaves
        // the empty string.
        if (Imsi != null) {
            System.out.println(Imsi);
            if (Imsi.startsWith("46000") || Imsi.startsWith("46002")
                    || Imsi.startsWith("46007")) {

                ProvidersName = "chinaMobile";

            } else if (Imsi.startsWith("46001") || Imsi.startsWith("46006")) {

                ProvidersName = "chinaUnicom";

            } else if (Imsi.startsWith("46003") || Imsi.startsWith("46005")) {

                ProvidersName = "chinaTelecom";

            } else if (Imsi.startsWith("46020")) {

                ProvidersName = "chinaTietong";

            }
        }
        return ProvidersName;
    }

    /**
     * 获取手机系统版本号
     */
    public static String getSDKVer() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取UUID
     * 
     * @param context
     */
    public static String getUUID(Context context) {
        // Built from two random longs, so each call returns a new value and the context is not
        // used; the string is upper-cased.
        UUID uuid = new UUID(new Random().nextLong(), new Random().nextLong());
        String guid = uuid.toString().toUpperCase();
        MelleRelLog.d("StatisticsUtil", "guid:=" + guid);

        return guid;
    }

    /**
     * 获取通用device ID
     */
    public static String getUniquePsuedoID() {
        String serial = null;

        // Prefix "35" plus seven digits, each a Build string's length mod 10; e.g. a BOARD of
        // "msm8998" (7 chars) contributes 7, giving nine characters in all.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10)
                + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10)
                + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);

        try {
            // SERIAL is read reflectively; any failure, including a null value, falls to the
            // catch, which hashes the literal "serial" instead.
            serial = Build.class.getField("SERIAL").get(null).toString();

            // The two int hash codes are widened to long and used as the UUID's high and low 64
            // bits.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode())
                    .toString();
        } catch (Exception e) {
            // The fallback keeps the Build-derived high half, so devices with matching Build field
            // lengths produce the same ID.
            return new UUID(m_szDevIDShort.hashCode(), "serial".hashCode())
                    .toString();
        }
    }

    private static String isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // No TelephonyManager gives "null", matching getNetWork's not-connected marker.
        if (telephonyManager == null)
            return "null";
        switch (telephonyManager.getNetworkType()) {
        // Only LTE is reported as 4G; any network type not listed below falls through to "other".
        case TelephonyManager.NETWORK_TYPE_LTE:
            return "4G";
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return "2G";
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
            return "3G";
        }
        return "other";
    }

    public static String replace(String str) {
        // The pipe is escaped because replaceAll takes a regex in which a bare | means
        // alternation; e.g. "a|b|c" becomes "a#b#c". A null str throws.
        str = str.replaceAll("\\|", "#");
        return str;
    }


}
