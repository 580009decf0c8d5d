package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

/**
 * A module of the SDK core. BCoreModuleManager creates it from bcore_module_config.json, hands it
 * its entry in attachBaseContext and forwards the application and activity calls; the hooks do
 * nothing unless a module overrides them.
 */
public abstract class BCoreModule {

    protected Activity mActivity;

    /**
     * Public: the platform module's notifier reads it from outside the class.
     */
    public OnModuleListener mModuleListener;

    private boolean mInit = false;

    public abstract String getModuleName();

    public abstract String getModuleVersion();

    public abstract Object callFunction(String func, Map<String, Object> params);

    public void attachBaseContext(Application application, Context base, String info) {
    }

    public void appOnCreate(Context context) {
    }

    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        mActivity = activity;
        mModuleListener = listener;
        mInit = true;
    }

    public void resetActivity(Activity activity) {
        mActivity = activity;
    }

    public boolean isInit() {
        return mInit;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public OnModuleListener getModuleListener() {
        return mModuleListener;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onSaveInstanceState(Bundle bundle) {
    }
}
