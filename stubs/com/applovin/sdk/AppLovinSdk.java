// Stand-in for AppLovin's AppLovinSdk: the host initialises it once; MAX ads load only after that.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    private static boolean initialized;

    public static void initializeSdk(Context context) {
        initialized = true;
        Log.i("AppLovinSdk", "initialized for " + context.getPackageName());
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
