/*
 * Exposes the ad feature as the BCoreModule named "advert" by delegating each callback to the
 * AdvertHandler singleton. attachBaseContext is where the plugin is looked up; when the handler
 * reports none, the module is marked forbidden in BCoreModuleManager. callFunction passes the
 * handler, the module name, the action and the params to ClassUtils.invoke and returns its result.
 */
package com.elvano.bcore.module.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

public class AdvertModule extends BCoreModule {

    /**
     * Private so that the only instance comes from AdvertModuleHolder.
     */
    private AdvertModule() {
    }

    public static AdvertModule getInstance() {
        return AdvertModuleHolder.instance;
    }

    @Override
    public void appOnCreate(Context application) {
        // Parent setup runs first, then the handler forwards to the plugin that attachBaseContext
        // loaded.
        super.appOnCreate(application);

        AdvertHandler.getInstance().appOnCreate(application);
    }

    @Override
    public void attachBaseContext(Application application, Context base, String info) {
        BCoreLog.d("attachBaseContext");

        if (!AdvertHandler.getInstance().attachBaseContext(application, base, info)) {
            BCoreLog.w("advert module init failed");

            // Uses the same "advert" name that getModuleName returns.
            BCoreModuleManager.getInstance().setModuleForbid("advert");
        }
    }

    @Override
    public Object callFunction(String action, Map<String, Object> params) {
        BCoreLog.d("callFunction");

        return ClassUtils.invoke(AdvertHandler.getInstance(), "advert", action, params);
    }

    @Override
    public String getModuleName() {
        return "advert";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }

    @Override
    public void init(Activity activity, Map<String, String> info, OnModuleListener listener) {
        // The info map goes only to the parent; the handler relies on the sdk_list string it
        // captured in attachBaseContext.
        super.init(activity, info, listener);

        BCoreLog.d("init");

        AdvertHandler.getInstance().init(activity, listener);
    }

    @Override
    public void onPause() {
        // Lifecycle callbacks only log and forward; the handler applies the open flag and the
        // null-plugin checks.
        BCoreLog.d("onPause");

        AdvertHandler.getInstance().onPause();
    }

    @Override
    public void onResume() {
        BCoreLog.d("onResume");

        AdvertHandler.getInstance().onResume();
    }

    @Override
    public void onStart() {
        BCoreLog.d("onStart");

        AdvertHandler.getInstance().onStart();
    }

    @Override
    public void onStop() {
        BCoreLog.d("onStop");

        AdvertHandler.getInstance().onStop();
    }


    private static class AdvertModuleHolder {

        private static final AdvertModule instance = new AdvertModule();
    }
}
