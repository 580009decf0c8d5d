/*
 * Holds one ad plugin loaded by reflection and forwards app, activity lifecycle and tracking calls
 * to it. attachBaseContext must run first: it reads sdk_list from the startup JSON into mAdInfo,
 * loads the plugin class, hands it that string, and reports whether the plugin was found. init and
 * the four lifecycle methods return early while open is false. track turns every parameter value
 * into a string before forwarding.
 */
package com.elvano.bcore.module.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that forwards lifecycle and tracking calls to the ad plugin found by reflection. Every
 * forward is skipped while mAdPlugin is null.
 */
public class AdvertHandler {

    //是否存在广告模块
    private         AdvertTemplate mAdPlugin;
    /**
     * Value of sdk_list from the info JSON, passed as-is to the plugin's attachBaseContext and
     * init. It stays null when info is empty or does not parse.
     */
    private String        mAdInfo;

    /**
     * Starts true. When set false through open(boolean), init and the lifecycle forwards return
     * before reaching the plugin; appOnCreate and track do not check it.
     */
    private boolean open = true;

    public static final AdvertHandler getInstance() {
        return AdvertHandlerHolder.instance;
    }

    /**
     * Expects attachBaseContext to have run first, since mAdPlugin is only assigned there.
     */
    public void appOnCreate(Context application) {
        mAdPlugin.appOnCreate(application);
    }

    public boolean attachBaseContext(Application application, Context base, String info) {
        // Empty info, or JSON that parses to null, leaves mAdInfo as it was (null on a first
        // call), and the plugin lookup still happens.
        if (!TextUtils.isEmpty(info)) {
            JSONObject object = JsonUtils.parseObject(info);
            if (object != null) {
                mAdInfo = object.getString("sdk_list");
            }
        }

        BCoreLog.v("advert info: " + mAdInfo);

        //反射检测是否有广告的类
        mAdPlugin = ClassUtils.getInstance("com.elvano.adsdk.PluginImplAds",
                AdvertTemplate.class);
        // The result tells the caller whether the ad plugin class exists. False leaves mAdPlugin null,
        // so every later forward does nothing.
        if (mAdPlugin != null) {
            mAdPlugin.attachBaseContext(application, base, mAdInfo);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The listener is accepted but not passed on; the plugin receives only the activity and
     * mAdInfo.
     */
    public void init(Activity activity, OnModuleListener listener) {
        if (!open) {
            BCoreLog.d("init: ad module is close, finish");
            return;
        }

        BCoreLog.d("init: ad module is open, start");
        if (mAdPlugin != null) {
            mAdPlugin.init(activity, mAdInfo);
        }
    }

    public void onPause() {
        if (!open) {
            BCoreLog.d("onPause: ad module is close, finish");
            return;
        }

        BCoreLog.d("onPause: ad module is open, start");
        if (mAdPlugin != null) {
            mAdPlugin.onPause();
        }
    }

    public void onResume() {
        if (!open) {
            BCoreLog.d("onResume: ad module is close, finish");
            return;
        }

        BCoreLog.d("onResume: ad module is open, start");
        if (mAdPlugin != null) {
            mAdPlugin.onResume();
        }
    }

    public void onStart() {
        if (!open) {
            BCoreLog.d("onStart: ad module is close, finish");
            return;
        }

        BCoreLog.d("onStart: ad module is open, start");
        if (mAdPlugin != null) {
            mAdPlugin.onStart();
        }
    }

    public void onStop() {
        if (!open) {
            BCoreLog.d("onStop: ad module is close, finish");
            return;
        }

        BCoreLog.d("onStop: ad module is open, start");
        if (mAdPlugin != null) {
            mAdPlugin.onStop();
        }
    }

    /**
     * Only flips the flag; a plugin that is already initialised is not told about the change.
     */
    public void open(boolean open) {
        this.open = open;
    }

    /**
     * Holder idiom: class initialisation creates the single instance on the first getInstance
     * call, which the JVM makes thread-safe.
     */
    private static class AdvertHandlerHolder {

        private static final AdvertHandler instance = new AdvertHandler();
    }

    /**
     * A null map, or a missing or null event_id, logs and returns. Otherwise the event_id entry
     * also stays in the forwarded map. For example, {event_id=E1, level=3} sends eventId "E1" with
     * a map holding both keys as strings.
     */
    public void track(Map<String, Object> params) {
        if (params == null || params.get("event_id") == null) {
            BCoreLog.d("event: params is null, finish");
            return;
        }

        String eventId = StringUtil.toString(params.get("event_id"));

        BCoreLog.d("action: event_id is " + eventId + ", start");

        if (mAdPlugin != null) {
            // A new String-valued copy is built, so the plugin never receives the caller's map.
            Map<String, String> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                map.put(entry.getKey(), StringUtil.toString(entry.getValue()));
            }
            mAdPlugin.track(eventId, map);
        }
    }
}
