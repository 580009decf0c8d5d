/*
 * A single entry point that forwards the game's analytics calls to the SDK wrappers after logging
 * them. trackEvent fans each event out to both AppsFlyer and Facebook.
 */
package com.obvenia.ludo.extend;

import android.util.Log;

import org.cocos2dx.javascript.AppActivity;

public class AdsExtendInterface {
    private static final String TAG = "AdsExtendInterface";
    private static AppActivity mActivity = null;


    public static void init(AppActivity pmActivity) {
        mActivity = pmActivity;
        // Storing the activity in AFExtendInterface too lets revenu and trackEvent, which it
        // forwards there, reach a context.
        AFExtendInterface.init(pmActivity);
    }

    public static void revenu(float revenue, String af_content_type, String af_content_id, String af_currency) {
        Log.e(TAG, "revenu: " + revenue);

        AFExtendInterface.revenu(revenue, af_content_type, af_content_id, af_currency);
    }

    public static void testCrash() {
        Log.e(TAG,"-------------------testCrash----------------");
    }

    public static void trackEvent(String eventName, String jsonData){
        Log.e(TAG, eventName);
        // Both wrappers receive the same event name and the raw JSON string, AppsFlyer first.
        AFExtendInterface.trackEvent(eventName, jsonData);
        FacebookInterface.trackEvent(eventName, jsonData);
    }
}
