/*
 * Registers configuration as the BCoreModule named "config", with every call delegated to the
 * ConfigHandler singleton. initConfigFile is an extra entry point outside the overrides. It has to
 * run before attachBaseContext so that the handler's map exists when the startup info is merged.
 */
package com.elvano.bcore.module.config;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

public class ConfigModule extends BCoreModule {

    private ConfigModule() {
    }

    public static ConfigModule getInstance() {
        return ConfigModuleHolder.instance;
    }

    @Override
    public void attachBaseContext(Application application, Context base, String info) {
        BCoreLog.d("attachBaseContext");

        ConfigHandler.getInstance().attachBaseContext(info);
    }

    @Override
    public Object callFunction(String action, Map<String, Object> params) {
        BCoreLog.d("callFunction");

        // Hands the handler instance, the "config" name, the action and the params to
        // ClassUtils.invoke; the handler's getValue takes the same Map<String, Object> shape.
        return ClassUtils.invoke(ConfigHandler.getInstance(), "config", action, params);
    }

    @Override public String getModuleName() {
        return "config";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }

    public Map<String, JSONObject> initConfigFile(Context context) {
        return ConfigHandler.getInstance().initConfigFile(context);
    }

    private static class ConfigModuleHolder {

        private static final ConfigModule instance = new ConfigModule();
    }
}
