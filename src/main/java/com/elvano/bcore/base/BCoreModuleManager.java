/*
 * Keeps one process-wide manager, created through a holder class, that maps module names to
 * BCoreModule instances. attachBaseContext reads the entries through ConfigModule and creates by
 * reflection each module in MODULE_CLASSES whose name has an entry, passing it that entry as JSON
 * text. The lifecycle methods then call each module that is not forbidden, in MODULE_CLASSES
 * order, and callFunction routes a single call by name. attachBaseContext must run first: before
 * it the module map is empty and every forwarded call does nothing.
 */
package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.module.config.ConfigModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates the modules named in bcore_module_config.json, forwards the application and activity
 * calls to those not forbidden and dispatches the game's calls to them by module name.
 */
public class BCoreModuleManager {

    /**
     * The module entries carry no class name, so each module name maps to its class here, in the
     * order the modules are set up.
     */
    private static final Map<String, String> MODULE_CLASSES = new LinkedHashMap<>();

    static {
        // Insertion order here fixes the order of creation and of every forwarded call; an entry
        // whose name is not listed here is never created.
        MODULE_CLASSES.put("config", "com.elvano.bcore.module.config.ConfigModule");
        MODULE_CLASSES.put("platform", "com.mellerel.bcore.platform.PlatformModule");
        MODULE_CLASSES.put("stats", "com.elvano.bcore.module.stat.StatsModule");
        MODULE_CLASSES.put("advert", "com.elvano.bcore.module.ad.AdvertModule");
        MODULE_CLASSES.put("push", "com.elvano.bcore.module.push.PushModule");
    }

    /**
     * Also holds forbidden modules: they are created but skipped by every forward and by
     * callFunction.
     */
    private final Map<String, BCoreModule> mModules = new LinkedHashMap<>();
    private final Set<String> mForbidden = new HashSet<>();
    /**
     * The last non-empty entries read; empty until the first attachBaseContext.
     */
    private Map<String, JSONObject> mEntries = new HashMap<>();

    private BCoreModuleManager() {
    }

    public static BCoreModuleManager getInstance() {
        return BCoreModuleManagerHolder.INSTANCE;
    }

    public void setModuleForbid(String moduleName) {
        // Forbidding leaves the module in place but cuts it off from every forward, and
        // callFunction then returns null for it.
        BCoreLog.i("module forbidden: " + moduleName);
        mForbidden.add(moduleName);
    }

    /**
     * Sets the modules up afresh at each application start. The config is read once per process,
     * so its module entries are kept for a later start.
     */
    public void attachBaseContext(Application application, Context base) {
        Map<String, JSONObject> entries = ConfigModule.getInstance().initConfigFile(base);
        // An empty map from a later read keeps the earlier entries, so a second start in the same
        // process recreates the same modules.
        if (!entries.isEmpty()) {
            mEntries = entries;
        }
        entries = mEntries;
        mModules.clear();
        // Cleared at each start, so a forbid made before attachBaseContext is lost; only forbids
        // made from here on count. A name forbidden while the loop runs is still created but no
        // longer attached.
        mForbidden.clear();
        for (Map.Entry<String, String> entry : MODULE_CLASSES.entrySet()) {
            String name = entry.getKey();
            JSONObject info = entries.get(name);
            if (info == null) {
                continue;
            }
            // Null when the class cannot be loaded or created; that module is logged and skipped,
            // and the rest are still set up.
            BCoreModule module = ClassUtils.getInstance(entry.getValue(), BCoreModule.class);
            if (module == null) {
                BCoreLog.e("module " + name + " cannot be created from " + entry.getValue());
                continue;
            }
            mModules.put(name, module);
            BCoreLog.i("module created: " + name + " " + module.getModuleVersion());
            if (!mForbidden.contains(name)) {
                module.attachBaseContext(application, base, info.toJSONString());
            }
        }
    }

    /**
     * The modules not forbidden, in set-up order.
     */
    private List<BCoreModule> active() {
        // A fresh list on each call, so a module forbidden between two forwards is left out from
        // the next one on.
        List<BCoreModule> list = new ArrayList<>();
        for (Map.Entry<String, BCoreModule> entry : mModules.entrySet()) {
            if (!mForbidden.contains(entry.getKey())) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    public void appOnCreate(Context context) {
        for (BCoreModule module : active()) {
            module.appOnCreate(context);
        }
    }

    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        for (BCoreModule module : active()) {
            BCoreLog.i("module init: " + module.getModuleName());
            module.init(activity, params, listener);
        }
    }

    /**
     * Null for a module that is unknown or forbidden.
     */
    public Object callFunction(String moduleName, String func, Map<String, Object> params) {
        BCoreModule module = mModules.get(moduleName);
        // A null result can also come from the module itself, so null alone does not show which
        // case happened.
        if (module == null || mForbidden.contains(moduleName)) {
            BCoreLog.w("module " + moduleName + " is unknown or forbidden, " + func + " not called");
            return null;
        }
        return module.callFunction(func, params);
    }

    public void onStart() {
        for (BCoreModule module : active()) {
            module.onStart();
        }
    }

    public void onResume() {
        for (BCoreModule module : active()) {
            module.onResume();
        }
    }

    public void onPause() {
        for (BCoreModule module : active()) {
            module.onPause();
        }
    }

    public void onStop() {
        for (BCoreModule module : active()) {
            module.onStop();
        }
    }

    public void onRestart() {
        for (BCoreModule module : active()) {
            module.onRestart();
        }
    }

    public void onDestroy() {
        for (BCoreModule module : active()) {
            module.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (BCoreModule module : active()) {
            module.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BCoreModule module : active()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        for (BCoreModule module : active()) {
            module.onConfigurationChanged(configuration);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BCoreModule module : active()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        for (BCoreModule module : active()) {
            module.onSaveInstanceState(bundle);
        }
    }

    private static class BCoreModuleManagerHolder {

        /**
         * Created once, when the holder class is first initialized by the first getInstance call.
         */
        private static final BCoreModuleManager INSTANCE = new BCoreModuleManager();
    }
}
