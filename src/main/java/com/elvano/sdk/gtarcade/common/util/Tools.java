/*
 * Shared helpers for the SDK: request signing, device and locale details, form checks that show a
 * toast, manifest meta-data, and the uuid of a stored account. completeRequest adds app_id, ts and
 * language to a request body and then signs every body parameter through getSign. The sign
 * parameter is added last, so it is never part of its own input. sendTimeout builds and signs a
 * report request in the same way and posts it. The InputLayout checks look up a localized message
 * through getString, which reads LanguageReader, and show it before returning false.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.view.InputLayout;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public final class Tools {

    /**
     * Reads the app key from SdkManager's config, so SdkManager must be configured before this is
     * called.
     */
    public static void completeRequest(RequestParams params) {
        completeRequest(params, SdkManager.getInstance().getConfig().getAppKey());
    }

    /**
     * A null params object is left alone. app_id, ts and language are added before sign, so the
     * signature covers them too.
     */
    public static void completeRequest(RequestParams params, String appKey) {
        if (params == null) {
            return;
        }
        params.addBodyParameter("app_id", SdkManager.getInstance().getConfig().getAppId());
        params.addBodyParameter("ts", String.valueOf(System.currentTimeMillis()));
        params.addBodyParameter("language", Locale.getDefault().getLanguage());
        params.addBodyParameter("sign", getSign(params, appKey));
    }

    /**
     * Each entry with a non-empty name becomes "&name=value", and a null value appears as "null".
     * The pieces are sorted and joined, the leading '&' is dropped, the key is appended and the
     * result is MD5-hashed. For example, body app_id=7, a=1 gives "a=1&app_id=7" + appKey. With no
     * body parameters the result is "".
     */
    public static String getSign(RequestParams params, String appKey) {
        String result = "";
        List<NameValuePair> lsParameter = params.getBodyParams();
        if (lsParameter != null && lsParameter.size() > 0) {
            ArrayList<String> arList = new ArrayList<String>();
            for (int i = 0; i < lsParameter.size(); i++) {
                String key = lsParameter.get(i).getName();
                String value = lsParameter.get(i).getValue();
                if (!TextUtils.isEmpty(key)) {
                    arList.add("&" + key + "=" + value);
                }
            }
            // This sorts the whole "&name=value" strings, not the names alone. "&a=1" comes before
            // "&ab=2" because '=' sorts below 'b'. Duplicate names are all kept.
            Collections.sort(arList);
            StringBuffer sb = new StringBuffer();
            for (String s : arList) {
                sb.append(s);
            }
            String strTemp = sb.substring(1);
            strTemp += appKey;
            result = CryptUtils.getMD5(strTemp);
        }
        return result;
    }

    /**
     * An empty release string falls back, giving "Android 1.0".
     */
    public static String getAndroidVerion() {
        String version = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(version)) {
            version = "1.0";
        }
        return "Android " + version;
    }

    /**
     * Returns a zone ID such as "Europe/Paris", or "" when no default zone is returned.
     */
    public static String getTimeZone() {
        String timezone = "";
        TimeZone mtimezone = TimeZone.getDefault();
        if (mtimezone != null) {
            timezone = mtimezone.getID();
        }
        return timezone;
    }

    /**
     * Never returns null. A missing or empty entry gives "".
     */
    public static String getString(Context mContext, String name) {
        String textStr = LanguageReader.getInstance().getString(mContext, name);
        if (!TextUtils.isEmpty(textStr)) {
            return textStr;
        }
        return "";
    }

    /**
     * Checks whether the given string is a valid email address.
     *
     * @return true / false
     */
    public static boolean isAccountLegitimate(String email) {
        boolean isLegitimate = false;
        if (TextUtils.isEmpty(email)) {
            return isLegitimate;
        }
        if (email.length() <= 0) {
            return isLegitimate;
        }
        if (email.length() < 5) {
            return isLegitimate;
        }
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern pattern = Pattern.compile(str);
        Matcher matcher = pattern.matcher(email);
        if (!matcher.matches()) {
            return isLegitimate;
        }
        return true;
    }

    /**
     * Applies the same rules as the String version, but shows a toast for each failure. Empty
     * input gets the input-email text; a short or non-matching value gets the invalid-email text.
     */
    public static boolean isAccountLegitimate(InputLayout account) {
        boolean isLegitimate = false;
        Context context = account.getContext();
        if (account.getText().length() <= 0) {
            String accountHint = getString(context, "gta_input_email");
            ToastUtils.show(context, accountHint);
            return isLegitimate;
        } else if (account.getEditText().length() < 5) {
            String accountIllegal = getString(context, "gta_invalid_email");
            ToastUtils.show(context, accountIllegal);
            return isLegitimate;
        }
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern pattern = Pattern.compile(str);
        Matcher matcher = pattern.matcher(account.getText());
        if (!matcher.matches()) {
            String accountIllegal = getString(context, "gta_invalid_email");
            ToastUtils.show(context, accountIllegal);
            return isLegitimate;
        }
        return true;
    }

    /**
     * A password must be non-empty, at least 6 characters long, and free of whitespace and single
     * or double quotes. "abc'12" fails with the same contains-spaces message as "abc 123".
     */
    public static boolean isPswLegitimate(InputLayout pwdLayout) {
        boolean isLegitimate = false;
        Context context = pwdLayout.getContext();
        if (pwdLayout.getText().length() <= 0) {
            String pswHint = getString(context, "gta_input_password");
            ToastUtils.show(context, pswHint);
            return isLegitimate;
        } else if (pwdLayout.getText().length() < 6) {
            String pswIllegal = getString(context, "gta_password_not_illegal");
            ToastUtils.show(context, pswIllegal);
            return isLegitimate;
        }
        String str = "[\\s'\"]";
        Pattern pattern = Pattern.compile(str);
        Matcher matcher = pattern.matcher(pwdLayout.getText());
        if (matcher.find()) {
            String pswIllegal = getString(context, "gta_password_contains_spaces");
            ToastUtils.show(context, pswIllegal);
            return isLegitimate;
        }
        return true;
    }

    /**
     * Only checks that the password is non-empty.
     */
    public static boolean isPswLegitimateEx(InputLayout pwdLayout) {
        boolean isLegitimate = false;
        Context context = pwdLayout.getContext();
        if (pwdLayout.getText().length() <= 0) {
            String pswHint = getString(context, "gta_input_password");
            ToastUtils.show(context, pswHint);
            return isLegitimate;
        }
        return true;
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever view has focus. The
     * activity must already have a window.
     */
    public static void hideKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static int getId(Context context, String name, String type) {
        Resources resources = context.getResources();
        return resources.getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Reads the locale from the resources configuration rather than Locale.getDefault, and
     * lowercases it. A null language becomes "en".
     */
    public static String getLanguage(Context context) {
        Locale l = context.getResources().getConfiguration().locale;
        String language = l.getLanguage();
        if (language == null) {
            language = "en";
        } else {
            language = language.toLowerCase();
        }

        return language;
    }

    /**
     * The result is always "<imei>_0_0". Without READ_PHONE_STATE or a TelephonyManager the result
     * is "0_0_0". An exception from getDeviceId leaves imei as "0", and a null return gives
     * "null_0_0".
     */
    public static String getDeviceId(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "0_0_0";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "0_0_0";
        }
        String imei = "0";
        try {
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
            Log.w("Tools", "获取imei失败，可能是权限问题");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei + "_0_0";
    }

    /**
     * Reports the API name in open_name together with app, channel, OS and language. It does not
     * go through completeRequest, so it signs with its own key, and its language comes from
     * getLanguage instead of Locale.getDefault.
     */
    public static void sendTimeout(Context context, String api) {
        GameConfig config = SdkManager.getInstance().getConfig();
        RequestParams params = new RequestParams();
        params.addBodyParameter("app_id", config.getAppId());
        params.addBodyParameter("channel_id", config.getChannel());
        params.addBodyParameter("open_name", api);
        params.addBodyParameter("os", getAndroidVerion());
        params.addBodyParameter("language", getLanguage(context));
        params.addBodyParameter("ts", System.currentTimeMillis() + "");
        params.addBodyParameter("sign", Tools.getSign(params, "YOUR_MONITOR_SIGN_KEY"));
        GtarcadeHttp http = new GtarcadeHttp();
        http.send(HttpRequest.HttpMethod.POST, "http://sdk.api.example/api/monitor/failedreport", params, new RequestCallBack<BaseResponse>() {

            // Only success is handled, and the response is just logged. Nothing reaches the
            // caller.
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                LogUtils.d("timeout response:" + response);
            }
        });
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * Reads the yzsdk_channelid manifest meta-data. String.valueOf lets numeric meta-data, which
     * comes back as a number, be returned as text. A missing entry, an empty entry or a failed
     * package lookup gives "0".
     */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                Bundle bundle = appInfo.metaData;
                if (bundle != null) {
                    Object obj = bundle.get("yzsdk_channelid");
                    if (obj != null) {
                        String result = String.valueOf(obj);
                        if (!TextUtils.isEmpty(result)) {
                            return result;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Opens "yz_grarcade.db" and takes the uuid of the first Account row in the order that orderBy
     * on login_time gives. No row, or a DbException, leaves "0".
     */
    public static String getUuid(Context context) {
        String uuid = "0";
        DbUtils db = DbUtils.create(context.getApplicationContext(), "yz_grarcade.db");
        try {
            Account account = db.findFirst(Selector.from(Account.class).orderBy("login_time", true));
            if (account != null) {
                uuid = account.getUuid();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return uuid;
    }

    /**
     * Works like getChannelId but for any key. A stored "0" cannot be told apart from the
     * fallback.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                Bundle bundle = appInfo.metaData;
                if (bundle != null) {
                    Object obj = bundle.get(key);
                    if (obj != null) {
                        String result = String.valueOf(obj);
                        if (!TextUtils.isEmpty(result)) {
                            return result;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "0";
    }

}
