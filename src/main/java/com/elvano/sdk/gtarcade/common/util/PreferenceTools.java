package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;

public final class PreferenceTools {

    private static final String IMPORTANT_FILE_NAME = "yz_grarcade_important";
    private static final String NORMAL_FILE_NAME = "yz_grarcade_normal";

    public static void clear(Context context) {
        String languageDir = getString(context, "language_dir");
        context.getSharedPreferences(NORMAL_FILE_NAME, Context.MODE_PRIVATE).edit().clear().putString("language_dir", languageDir).commit();
    }

    public static final boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static final int getInt(Context context, String key) {
        return getInt(context, key, false);
    }

    public static final String getString(Context context, String key) {
        return getString(context, key, false);
    }

    public static boolean saveBoolean(Context context, String key, boolean value) {
        return saveBoolean(context, key, value, false);
    }

    public static boolean saveInt(Context context, String key, int value) {
        return saveInt(context, key, value, false);
    }

    public static boolean saveString(Context context, String key, String value) {
        return saveString(context, key, value, false);
    }

    /**
     * 从files里面取值
     *
     * @param important false,normal,true important; default is false
     */
    public static final boolean getBoolean(Context context, String key, boolean important) {
        return getBoolean(context, key, false, important);
    }

    public static final boolean getBoolean(Context context, String key, boolean defValue, boolean important) {
        return context.getSharedPreferences(important ? IMPORTANT_FILE_NAME : NORMAL_FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    /**
     * 从files里面取值
     *
     * @param important false,normal,true important; default is false
     */
    public static final int getInt(Context context, String key, boolean important) {
        return context.getSharedPreferences(important ? IMPORTANT_FILE_NAME : NORMAL_FILE_NAME, Context.MODE_PRIVATE).getInt(key, -1);
    }

    /**
     * 从files里面取值
     *
     * @param context   环境
     * @param key       键
     * @param important false,normal,true important; default is false
     * @return value
     */
    public static final String getString(Context context, String key, boolean important) {
        return context.getSharedPreferences(important ? IMPORTANT_FILE_NAME : NORMAL_FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * 存在files里面
     *
     * @param context   环境
     * @param key       键
     * @param value     值
     * @param important false,normal,true important; default is false
     */
    public static boolean saveBoolean(Context context, String key, boolean value, boolean important) {
        return context.getSharedPreferences(important ? IMPORTANT_FILE_NAME : NORMAL_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    /**
     * 存在files里面
     *
     * @param context   环境
     * @param key       键
     * @param value     值
     * @param important false,normal,true important; default is false
     */
    public static boolean saveInt(Context context, String key, int value, boolean important) {
        return context.getSharedPreferences(important ? IMPORTANT_FILE_NAME : NORMAL_FILE_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /**
     * 存在files里面
     *
     * @param context   环境
     * @param key       键
     * @param value     值
     * @param important false,normal,true important; default is false
     */
    public static boolean saveString(Context context, String key, String value, boolean important) {
        return context.getSharedPreferences(important ? IMPORTANT_FILE_NAME : NORMAL_FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

}
