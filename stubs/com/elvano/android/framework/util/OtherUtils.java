/*
 * Stand-in for the misc helpers of the maker's separate framework library (com.elvano.android.framework),
 * which is not served: the device's default web user agent.
 */
package com.elvano.android.framework.util;

import android.content.Context;
import android.webkit.WebSettings;

public final class OtherUtils {

    private OtherUtils() {
    }

    public static String getUserAgent(Context context) {
        String agent = null;
        try {
            agent = WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException ignored) {
        }
        if (agent == null) {
            agent = System.getProperty("http.agent", "");
        }
        return agent;
    }
}
