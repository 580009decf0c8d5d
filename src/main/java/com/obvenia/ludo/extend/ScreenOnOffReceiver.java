/*
 * Broadcast receiver whose onReceive has an empty body. Its init is an instance method, yet it
 * stores the activity in a static field.
 */
package com.obvenia.ludo.extend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.javascript.AppActivity;

public class ScreenOnOffReceiver extends BroadcastReceiver {
    private static final String SCREEN_TOGGLE_TAG = "SCREEN_TOGGLE_TAG";

    private static AppActivity mActivity;

    public void init(AppActivity act) {
        mActivity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
