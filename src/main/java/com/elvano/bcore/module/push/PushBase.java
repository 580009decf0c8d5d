package com.elvano.bcore.module.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * What the push module calls on a push plugin, local or remote: set-up and the activity's lifecycle.
 */
public abstract class PushBase {

    /**
     * @param extr the entry's "extr" object as JSON text, "" when a remote entry has none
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
