// Stand-in for the Facebook SDK's AppEventsLogger (facebook-core app events): logs each event on one line.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * This stub only writes the event to the Android log, unlike the SDK, which queues it and
     * sends it to Facebook.
     */
    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, "event " + eventName + " " + text(parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i(TAG, "event " + eventName + " value=" + valueToSum + " " + text(parameters));
    }

    private static String text(Bundle parameters) {
        StringBuilder sb = new StringBuilder("{");
        if (parameters != null) {
            for (String key : new TreeSet<>(parameters.keySet())) {
                sb.append(sb.length() > 1 ? ", " : "").append(key).append('=').append(parameters.get(key));
            }
        }
        return sb.append('}').toString();
    }
}
