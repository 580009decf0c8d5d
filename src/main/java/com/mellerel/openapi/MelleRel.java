/*
 * A static facade that forwards the Application and Activity callbacks to the BCoreModuleManager
 * singleton and routes module calls by module and function name. The typed invoke methods share
 * one private call, which copies the string parameters into an object map. Each then coerces the
 * raw result: toString for text, Number.intValue for int, and an exact Boolean for bool.
 * attachBaseContext also stores the base context in AppUtils before the manager sees it.
 */
package com.mellerel.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry for the game: the application and activity hooks, and the calls to a module's
 * function by name. A module that is unknown or forbidden answers null, "", 0 or false.
 */
public class MelleRel {

    public static void attachBaseContext(Application application, Context base) {
        // AppUtils is set before the manager call, so it already holds base while the modules
        // attach.
        AppUtils.setContext(base);
        BCoreModuleManager.getInstance().attachBaseContext(application, base);
    }

    public static void appOnCreate(Application application) {
        BCoreModuleManager.getInstance().appOnCreate(application);
    }

    public static void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        // params and listener go to the manager unchanged; the listener receives every module
        // result.
        BCoreModuleManager.getInstance().init(activity, params, listener);
    }

    public static void onStart() {
        BCoreModuleManager.getInstance().onStart();
    }

    public static void onResume() {
        BCoreModuleManager.getInstance().onResume();
    }

    public static void onPause() {
        BCoreModuleManager.getInstance().onPause();
    }

    public static void onStop() {
        BCoreModuleManager.getInstance().onStop();
    }

    public static void onRestart() {
        BCoreModuleManager.getInstance().onRestart();
    }

    public static void onDestroy() {
        BCoreModuleManager.getInstance().onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        BCoreModuleManager.getInstance().onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreModuleManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Configuration configuration) {
        BCoreModuleManager.getInstance().onConfigurationChanged(configuration);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BCoreModuleManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onSaveInstanceState(Bundle bundle) {
        BCoreModuleManager.getInstance().onSaveInstanceState(bundle);
    }

    /**
     * The module gets its own mutable copy of the params (null stays null).
     */
    private static Object call(String module, String func, Map<String, String> params) {
        Map<String, Object> data = null;
        if (params != null) {
            // The copy widens the values to Object, the map type callFunction takes.
            data = new HashMap<String, Object>(params);
        }
        return BCoreModuleManager.getInstance().callFunction(module, func, data);
    }

    public static void invoke(String module, String func, Map<String, String> params) {
        // The result is dropped; use a typed variant to read it.
        call(module, func, params);
    }

    public static String invokeString(String module, String func, Map<String, String> params) {
        Object result = call(module, func, params);
        // Any non-null result becomes its toString, so a map result comes back as its text form;
        // null gives "".
        return result == null ? "" : result.toString();
    }

    public static int invokeInt(String module, String func, Map<String, String> params) {
        Object result = call(module, func, params);
        // A Long or Double is narrowed by intValue, so 3.9 gives 3; a numeric String such as "5"
        // is not a Number and gives 0.
        return result instanceof Number ? ((Number) result).intValue() : 0;
    }

    public static boolean invokeBool(String module, String func, Map<String, String> params) {
        Object result = call(module, func, params);
        // Only a Boolean true counts; the string "true" gives false.
        return result instanceof Boolean && (Boolean) result;
    }

    public static void forbidModule(String module) {
        BCoreModuleManager.getInstance().setModuleForbid(module);
    }

    public static void openLog(boolean open) {
        BCoreLog.setOpenLog(open);
    }
}
