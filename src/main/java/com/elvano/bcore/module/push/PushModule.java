/*
 * Push module singleton that, in attachBaseContext, reads an sdk_list config array and creates
 * plugin objects by class name, keeping one in a local push slot and one in a remote push slot.
 * init and each lifecycle callback first run the base class version, then forward to the remote
 * plugin and then to the local plugin, skipping a slot that is empty. callFunction routes
 * registerPush and bindUser to the remote plugin and hands any other function name to the local
 * plugin through ClassUtils.invoke. attachBaseContext has to run before init, because init only
 * reaches plugins that already exist.
 */
package com.elvano.bcore.module.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.Map;

/**
 * 推送模块
 *
 */
public class PushModule extends BCoreModule {

    /**
     * Set only by attachBaseContext; stays null when no entry is remote or no instance was
     * produced for it.
     */
    private RemotePushBase mRemotePush;
    /**
     * Filled like mRemotePush, but only for entries whose extr has islocal equal to "1".
     */
    private LocalPushBase mLocalPush;

    public static PushModule getInstance() {
        return PushModuleHolder.INSTANCE;
    }

    @Override
    public String getModuleName() {
        return "push";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.4";
    }

    @Override
    public void attachBaseContext(final Application application, final Context context, final String param) {
        BCoreLog.d("attachBaseContext");
        JSONObject pushObject = JsonUtils.parseObject(param);
        JSONArray pushListArray = pushObject.getJSONArray("sdk_list");
        // Accepts one or two entries; a missing, empty or longer list forbids the whole module
        // through BCoreModuleManager. With two entries of the same kind, the second overwrites the
        // field set by the first.
        if (null != pushListArray && pushListArray.size() > 0 && pushListArray.size() <= 2) {
            for (int i = 0; i < pushListArray.size(); i++) {
                JSONObject pushDataObject = JsonUtils.parseObject(StringUtil.toString(pushListArray.get(i)));
                String pluginClassName = pushDataObject.getString("jar_name");
                JSONObject pluginParamsObject = null;
                // extr is optional; if reading it as an object throws, it stays null and the entry
                // is treated as remote.
                try {
                    pluginParamsObject = pushDataObject.getJSONObject("extr");
                } catch (Exception e) {
                }
                if (pluginParamsObject != null && "1".equals(pluginParamsObject.getString("islocal"))) {
                    mLocalPush = ClassUtils.getInstance(pluginClassName, LocalPushBase.class);
                    if (mLocalPush != null) {
                        mLocalPush.attachBaseContext(application, context, pluginParamsObject.toJSONString());
                    }
                } else {
                    mRemotePush = ClassUtils.getInstance(pluginClassName, RemotePushBase.class);
                    if (mRemotePush != null) {
                        // Remote plugins get the extr JSON, or an empty string when there is none,
                        // so an entry {"jar_name":"X"} gives class X the parameter "".
                        mRemotePush.attachBaseContext(application, context, pluginParamsObject != null ? pluginParamsObject.toJSONString() : "");
                    }
                }
            }
        } else {
            BCoreLog.e("push module init failed, no or multiple module impl, please check config file");
            BCoreModuleManager.getInstance().setModuleForbid(getModuleName());
        }
    }

    @Override
    public Object callFunction(String function, Map<String, Object> data) {
        BCoreLog.d("callFunction");
        // Every function, including ones meant for the local plugin, returns null until isInit()
        // reports true.
        if (!isInit()) {
            BCoreLog.w("push module uninit, please init");
            return null;
        }
        if ("registerPush".equals(function)) {
            if (null == mRemotePush) {
                BCoreLog.w("remote push init failed, please check push config");
                return null;
            }
            mRemotePush.registerPush(data);
            return null;
        } else if ("bindUser".equals(function)) {
            if (null == mRemotePush) {
                BCoreLog.w("remote push init failed, please check push config");
                return null;
            }
            mRemotePush.bindUser(data);
            return null;
        } else {
            // Any other function name is passed with the module name to ClassUtils.invoke on the
            // local plugin, and its result is returned to the caller.
            return ClassUtils.invoke(mLocalPush, getModuleName(), function, data);
        }
    }

    @Override
    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        super.init(activity, params, listener);
        if (null != mRemotePush) {
            mRemotePush.init(activity, params);
        }
        if (null != mLocalPush) {
            mLocalPush.init(activity, params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mRemotePush) {
            mRemotePush.onDestroy();
        }
        if (null != mLocalPush) {
            mLocalPush.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent data) {
        super.onNewIntent(data);
        if (null != mRemotePush) {
            mRemotePush.onNewIntent(data);
        }
        if (null != mLocalPush) {
            mLocalPush.onNewIntent(data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mRemotePush) {
            mRemotePush.onPause();
        }
        if (null != mLocalPush) {
            mLocalPush.onPause();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (null != mRemotePush) {
            mRemotePush.onRestart();
        }
        if (null != mLocalPush) {
            mLocalPush.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mRemotePush) {
            mRemotePush.onResume();
        }
        if (null != mLocalPush) {
            mLocalPush.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != mRemotePush) {
            mRemotePush.onStart();
        }
        if (null != mLocalPush) {
            mLocalPush.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mRemotePush) {
            mRemotePush.onStop();
        }
        if (null != mLocalPush) {
            mLocalPush.onStop();
        }
    }

    /**
     * Holder class, so the single instance is created when getInstance first loads it.
     */
    private static class PushModuleHolder {

        private static final PushModule INSTANCE = new PushModule();
    }

    private PushModule() {
    }
}
