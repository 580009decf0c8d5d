// Stand-in for the Facebook SDK's FacebookSdk (facebook-core): start-up of the SDK. The sign-in,
// Graph and dialog stand-ins need no start-up, so there is nothing to do.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
