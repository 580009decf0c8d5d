/*
 * Base type the reflection-loaded ad plugin must extend. attachBaseContext and appOnCreate have
 * default bodies, so an implementation supplies init, the four lifecycle callbacks and track,
 * which AdvertHandler calls with string data.
 */
package com.elvano.bcore.module.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.elvano.bcore.base.BCoreLog;

import java.util.Map;

public abstract class AdvertTemplate {

    public void attachBaseContext(Application application, Context base, String advertInfo) {
        BCoreLog.d("attachBaseContext");
    }

    public void appOnCreate(Context application) {
    }

    public abstract void init(Activity activity, String advertInfo);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void track(String name, Map<String, String> params);
}
