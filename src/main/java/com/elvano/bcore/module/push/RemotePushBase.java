package com.elvano.bcore.module.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * A remote push plugin, named by jar_name in the push entry's sdk_list. It reports through
 * PushCallback.
 */
public abstract class RemotePushBase {

    /**
     * @param extr the entry's "extr" object as JSON text, "" when it has none
     */
    public abstract void attachBaseContext(Application application, Context context, String extr);

    public abstract void init(Activity activity, Map<String, String> params);

    public abstract void registerPush(Map<String, Object> params);

    public abstract void bindUser(Map<String, Object> params);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onRestart();

    public abstract void onDestroy();

    public abstract void onNewIntent(Intent intent);
}
