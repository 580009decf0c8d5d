package com.elvano.bcore.module.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * A local push plugin (its entry's extr has "islocal":"1"). The push module calls its public
 * func(Map) methods by name.
 */
public abstract class LocalPushBase {

    /**
     * @param extr the entry's "extr" object as JSON text
     */
    public abstract void attachBaseContext(Application application, Context context, String extr);

    public abstract void init(Activity activity, Map<String, String> params);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onRestart();

    public abstract void onDestroy();

    public abstract void onNewIntent(Intent intent);
}
