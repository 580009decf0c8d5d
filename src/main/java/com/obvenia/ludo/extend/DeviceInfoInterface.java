/*
 * Static queries about the device for the game side: screen size class, network state, country,
 * SDK level and a phone-based identifier, plus fixed values for currency, unique id and charging
 * state. Methods that touch the system read the activity stored by init, so init must run first.
 * Only isConnected returns a default when it is missing. In getCountryCode, a failure inside the
 * try block is caught.
 */
package com.obvenia.ludo.extend;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;

public class DeviceInfoInterface {
    public static final String LS_KEY_DEVICE = "EM:device:id";
    public static final String EMULATOR_ID = "9774d56d682e549c";
    private static final String TAG = "DeviceInfoInterface";
    private static AppActivity mActivity = null;
    public static Boolean returnValue = false;

    public static void init(AppActivity pmActivity) {
        mActivity = pmActivity;
    }

    public static boolean isTablet() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = mActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        // Each side in inches is pixels divided by that axis's dpi. For 1080x2400 px at 400 dpi
        // that gives 2.7 and 6.0, so the diagonal is about 6.58 inches, which is not a tablet.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // screen diagonal in inches
        double screenInches = Math.sqrt(x + y);
        // The 6.7-inch threshold is inclusive.
        if (screenInches >= 6.7) {
            return true;
        }
        return false;
    }

    public static boolean isConnected() {
        if (mActivity == null) {
            return false;
        } else {
            ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // A network that is still connecting also counts as connected; no active network
                // gives false.
                return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            }
            return false;
        }
    }

    public static String getCountryCode() {

        String iso = "";

        // An exception thrown before iso is reassigned, for example when no activity is stored,
        // leaves the code empty.
        try {

            TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);

            iso = telephonyManager.getSimCountryIso();

            // An empty SIM country, such as with no SIM, falls back to the country of the
            // configured locale.
            if (iso.equals("")) {

                iso = mActivity.getResources().getConfiguration().locale.getCountry();

            }

        } catch (Exception e) {

        }

        // Uppercasing with Locale.US keeps the result independent of the device language, so "in"
        // becomes "IN".
        return iso.toUpperCase(Locale.US);

    }

    public static String getCurrencyCode() {
        // A constant, whatever country the device reports.
        return "INR";
    }

    public static int getBuildVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceUniqIDByTM() {
        Context context = mActivity.getApplicationContext();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                android.content.Context.TELEPHONY_SERVICE);

        String unique_id = "";
        // Without READ_PHONE_STATE the method returns the "0_0_0" marker at once and reads no
        // identifier.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "TelephonyManager don't have permission ");
            unique_id = "0_0_0";
            return unique_id;
        }

        if (TextUtils.isEmpty(unique_id)) {
            // Build.SERIAL is "unknown" from Android 8 on; there the Android ID stands in for it.
            unique_id = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                    : Build.SERIAL; // API>=9 to get SERIAL
            Log.e(TAG, "TelephonyManager unique_id 1: " + unique_id);
        }

        Log.e(TAG, "TelephonyManager unique_id 2: " + unique_id);
        return unique_id;
    }

    public static String getUniqueDeviceId() {
        // Returns the four-letter string "null", not a null reference.
        return "null";
    }

    public static String chargingStatus(){
        // A fixed status; the battery is never queried.
        return "NOT_CHARGING_NORMAL";
    }
}
