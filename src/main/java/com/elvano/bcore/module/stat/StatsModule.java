/*
 * Statistics module that initializes AnalysisSDK at most once, either at application creation in
 * the process named after the package or lazily on a callFunction call. It dispatches every
 * function call by name to StatsExternal. isInit records whether that initialization has
 * completed.
 */
package com.elvano.bcore.module.stat;

import android.app.ActivityManager;
import android.content.Context;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

/**
 * 数据统计模块
 *
 */
public class StatsModule extends BCoreModule {
    private boolean isInit = false;

    /**
     * Returns the name of the running process whose pid matches this one, or null when none
     * matches; appOnCreate compares it with the package name.
     */
    private String getCurrentProcess(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == android.os.Process.myPid()) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static StatsModule getInstance() {
        return StatsModuleHolder.INSTANCE;
    }

    @Override
    public String getModuleName() {
        return "stats";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.1";
    }

    @Override
    public void appOnCreate(Context context) {
        BCoreLog.d("applicationOnCreate");
        Context applicationContext = context.getApplicationContext();
        // 防止其他进程启动时也对SDK进行初始化
        if (applicationContext.getPackageName().equals(getCurrentProcess(applicationContext))) {
            initStats(applicationContext);
        }
    }

    @Override
    public Object callFunction(String function, Map<String, Object> data) {
        // Tries initialization with mActivity before every call. If mActivity is null, the warning
        // is logged but the call still goes on to StatsExternal.
        initStats(mActivity);
        return ClassUtils.invoke(StatsExternal.getInstance(), getModuleName(), function, data);
    }

    public void initStats(Context context) {
        if (isInit) {
            return;
        }
        if (null == context) {
            BCoreLog.w("init stats module failed, context is null");
            return;
        }
        BCoreLog.d("init stats module start");
        // isInit is set only after AnalysisSDK.init returns, so an init that throws is attempted
        // again on the next call.
        AnalysisSDK.getInstance().init(context, BCoreUrls.getInstance().isForeign());
        BCoreLog.d("init stats module end");
        isInit = true;
    }

    private static class StatsModuleHolder {

        private static final StatsModule INSTANCE = new StatsModule();
    }

    private StatsModule() {
    }
}
