// Stand-in for the AppsFlyer SDK's AppsFlyerLib: each in-app event is logged on one line (tag
// AppsFlyer) with the app it comes from; nothing is sent.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", context.getPackageName() + " " + eventName + " " + new TreeMap<>(eventValues));
    }
}
