/*
 * Push-notification entry points that store an activity in init. Every other method either has an
 * empty body or returns an empty string.
 */
package com.obvenia.ludo.extend;

import org.cocos2dx.javascript.AppActivity;

public class PushExtendInterface {

    private static final String TAG = LoginExtendInterface.class.getSimpleName();

    private static AppActivity mActivity = null;

    public static void init(AppActivity act) {
        mActivity = act;
    }

    private static String convertStringToDateTime(String strGMTTime) {
        return "";
    }

    public static void registerRemotePush() {
    }

    public static void bindRemotePushUser(String info) {
    }

    public static void localPush(String pushId, String pushTitle, String pushText, String dateString)
    {
    }

    public static void deleteLocalPush(String pushId) {
    }

    public static void deleteAllLocalPush() {
    }

    public static void clearPushCache() {
    }


    public static String getLocalPushCallbackData() {
        return "";
    }

    public static String getRemotePushCallbackData() {
        return "";
    }

}
