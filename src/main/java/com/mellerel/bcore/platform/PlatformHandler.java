/*
 * Routes game events, Android lifecycle callbacks and payment requests to channel SDK objects that
 * attachBaseContext creates by class name from a JSON sdk list. The login slot receives nearly
 * every call. The pay slot gets the same event afterwards only when the flag table stored for the
 * pay sdk id through setPayFuncList holds 1 under the matching function name. Calls that need game
 * state take it from PlatformData, and many first send a stats event through StatsInternal.
 * Results and input errors go back to the module as JSON through PlatformModule callbacks.
 * attachBaseContext has to run before the other calls, because until then every slot is null.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mellerel.bcore.platform.internal.PlatformConfig;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.api.pay.PayApi;
import com.mellerel.bcore.platform.internal.common.other.PlatformClass;
import com.mellerel.bcore.platform.internal.common.tools.PlatformUtils;
import com.mellerel.framework.platform.MelleRelPlatformTemplate;
import com.elvano.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;
import com.elvano.bcore.view.ButtonDialog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Singleton that forwards game and lifecycle calls to the loaded channel implementations. Each
 * role, login and pay, can be a PlatformTmp or a MelleRelPlatformTemplate, and the PlatformTmp one
 * is used whenever both are set.
 */
public class PlatformHandler {
    /**
     * Set by sdk_type "0" or "1" entries in attachBaseContext and never cleared afterwards, so a
     * later template entry does not take over the login role from it.
     */
    private PlatformTmp mLoginTmp;
    /**
     * Login slot for template implementations; many of its methods receive PlatformData's
     * converted game data as an extra argument, unlike the no-argument PlatformTmp versions.
     */
    private MelleRelPlatformTemplate mLoginTemp;
    /**
     * Pay slot, set by sdk_type "0" or "2" entries; pay() sends orders here, while other events
     * reach it only when getPayFunc returns true for that event's name.
     */
    private PlatformTmp mPayTmp;
    private MelleRelPlatformTemplate mPayTemp;

    /**
     * mPaySdkid is the key that getPayFunc(String) uses in mPayFuncList, so a flag table has
     * effect only when it was stored under the same id as the active pay entry.
     */
    private String mLoginSdkid = "";
    private String mPaySdkid = "";

    /**
     * Alternative pay SDKs from sdk_type "3" entries, keyed by sdk id; pay() charges one of them
     * only when the request carries changepay "true" and the map of the matching kind holds
     * exactly one entry.
     */
    private Map<String, MelleRelPlatformTemplate> mOtherPayTemps = new HashMap<>();
    private Map<String, PlatformTmp> mOtherPayTmps = new HashMap<>();

    /**
     * Cleared only by closeLogo and read only by init, so closeLogo has to be called before init
     * to hide the logo.
     */
    private boolean isLogo = true; // logo
    /**
     * Throttle window in milliseconds shared by init, login, logout, openForum, openUserCenter,
     * openCustomerService and pay; each keeps its own last-call time below, so throttling one
     * method never blocks another.
     */
    private long mTimeOut = 2000;
    /**
     * All last-call times start at 0, so the first call of each throttled method passes, since the
     * current time minus 0 is far above 2000.
     */
    private long mLastInitTime = 0;
    private long mLastLoginTime = 0;
    private long mLastLogoutTime = 0;
    private long mLastForumTime = 0;
    private long mLastUserCenterTime = 0;
    private long mLastCustomerServiceTime = 0;
    private long mLastPayTime = 0;
    /**
     * Flag tables keyed by sdk id, filled by setPayFuncList; a value of 1 under a function name
     * means the pay SDK also receives that event.
     */
    private Map<String, JSONObject> mPayFuncList = new HashMap<>();

    /**
     * 单例
     **/
    private PlatformHandler() {
    }

    /**
     * Holder idiom: the JVM initialises SingletonHolder on its first use, so INSTANCE is built
     * lazily and exactly once without explicit locking.
     */
    public static final PlatformHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final PlatformHandler INSTANCE = new PlatformHandler();
    }

    /**
     * 检查实现类
     *
     * @param temp 类
     * @return 判断
     */
    private boolean checkTemp(Object temp) {
        // A null slot is logged and reported as false, so callers can fall through to the next
        // slot, as in the mPayTmp-then-mPayTemp chains below.
        if (temp == null) {
            BCoreLog.d("call platform impl is null,  can not do this interface");
            return false;
        }
        return true;
    }

    /**
     * 内部回调
     */
    private void moduleCallback(String eventName, int code, String msg) {
        // Wraps code and msg in a JSON object and passes its text to PlatformModule under the
        // given event name; report uses this with the event "report".
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        PlatformModule.getInstance().moduleCallback(eventName, json.toJSONString());
    }

    /**
     * Same shape as moduleCallback but fixed to the "pay" event; for example (-10204, "productId
     * is empty") sends a pay callback whose JSON has code -10204 and that msg.
     */
    private void modulePayCallback(int code, String msg) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        PlatformModule.getInstance().moduleCallback("pay", json.toJSONString());
    }

    /**
     * 生命周期 - onCreate
     *
     * @param context 上下文
     */
    public void appOnCreate(final Context context) {
        BCoreLog.d("applicationOnCreate");
        // The Runnable checks only mLoginTmp and otherwise calls mLoginTemp directly; both
        // references go to funcHandler ahead of it, and the trailing false is the same flag the
        // other lifecycle forwards pass.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.appOnCreate(context);
                } else {
                    mLoginTemp.applicationOnCreate(context);
                }
            }
        }, false);
    }

    /**
     * 初始化平台模块
     */
    public void attachBaseContext(final Context context, String msg) {
        BCoreLog.d("attachBaseContext");
        // msg must be a JSON object with an "sdk_list" array; a missing or empty array takes the
        // else branch at the end, which disables the whole platform module.
        JSONArray ja = JsonUtils.parseObject(msg).getJSONArray("sdk_list");
        if (ja != null && ja.size() > 0) {
            for (Iterator<?> iter = ja.iterator(); iter.hasNext(); ) {
                // Each element is turned into a string and parsed again into its own JSONObject
                // before its fields are read.
                JSONObject init = JsonUtils.parseObject(StringUtil.toString(iter.next()));
                // The entry's full key set is stored in PlatformConfig under this sdk_id before
                // the class named by jar_name is instantiated.
                String sdkId = init.getString("sdk_id");
                // 设置参数
                PlatformConfig.getInstance().setMap(StringUtil.jsonToMap(init), sdkId);
                // 初始化
                String jarName = init.getString("jar_name");
                Object platform = null;
                // A class that is a PlatformTmp is created as one. Any other name is created as
                // MelleRelPlatformTemplate, and the result of that is stored without a further
                // check.
                if (ClassUtils.checkClass(jarName, PlatformTmp.class)) {
                    platform = ClassUtils.getInstance(jarName, PlatformTmp.class);
                } else {
                    platform = ClassUtils.getInstance(jarName, MelleRelPlatformTemplate.class);
                }
                // sdk_type "0" fills login and pay with the same object, "1" fills login only, "2"
                // fills pay only and "3" adds an alternative pay SDK; any other value leaves the
                // created object unused. A later entry replaces an earlier one only in the field
                // of its own kind, so a PlatformTmp entry followed by a template entry leaves both
                // login fields set.
                if ("0".equals(init.getString("sdk_type"))) {
                    // 登录，支付都存在
                    mLoginSdkid = sdkId;
                    mPaySdkid = sdkId;
                    if (platform instanceof PlatformTmp) {
                        mLoginTmp = (PlatformTmp) platform;
                        mPayTmp = (PlatformTmp) platform;
                    } else {
                        mLoginTemp = (MelleRelPlatformTemplate) platform;
                        mPayTemp = (MelleRelPlatformTemplate) platform;
                    }
                    // attachBaseContext goes to the login side at once; after the assignment above
                    // that is this entry, unless an earlier entry already set mLoginTmp, which
                    // then gets the call again.
                    PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

                        @Override
                        public void run() {
                            if (mLoginTmp != null) {
                                mLoginTmp.attachBaseContext(context);
                            } else {
                                mLoginTemp.attachBaseContext(context);
                            }
                        }
                    }, false);
                } else if ("1".equals(init.getString("sdk_type"))) {
                    // 登录,支付没有
                    mLoginSdkid = sdkId;
                    if (platform instanceof PlatformTmp) {
                        mLoginTmp = (PlatformTmp) platform;
                    } else {
                        mLoginTemp = (MelleRelPlatformTemplate) platform;
                    }
                    PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

                        @Override
                        public void run() {
                            if (mLoginTmp != null) {
                                mLoginTmp.attachBaseContext(context);
                            } else {
                                mLoginTemp.attachBaseContext(context);
                            }
                        }
                    }, false);
                } else if ("2".equals(init.getString("sdk_type"))) {
                    // 仅支付
                    mPaySdkid = sdkId;
                    // Pay-only entries, and sdk_type "3" entries as well, get no attachBaseContext
                    // call here.
                    if (platform instanceof PlatformTmp) {
                        mPayTmp = (PlatformTmp) platform;
                    } else {
                        mPayTemp = (MelleRelPlatformTemplate) platform;
                    }
                } else if ("3".equals(init.getString("sdk_type"))) {
                    if (platform instanceof PlatformTmp) {
                        mOtherPayTmps.put(sdkId, (PlatformTmp) platform);
                    } else {
                        mOtherPayTemps.put(sdkId, (MelleRelPlatformTemplate) platform);
                    }
                    BCoreLog.d("only otherpay：" + mOtherPayTmps);
                    BCoreLog.d("only otherpay：" + mOtherPayTemps);
                }
            }
        } else {
            BCoreLog.e("platform module init failed, please check config file");
            // Marks the module "platform" as forbidden in BCoreModuleManager; no slot is set, so
            // later forwards only ever see nulls.
            BCoreModuleManager.getInstance().setModuleForbid("platform");
        }
    }

    /**
     * 关闭浮标
     */
    public void closeFloatWindow(Map<String, Object> params) {
        BCoreLog.d("closeFloatWindow");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.closeFloatWindow();
                } else {
                    mLoginTemp.closeFloatWindow();
                }
            }
        });
    }

    /**
     * 关闭logo
     */
    public void closeLogo(Map<String, String> params) {
        // Only the exact string "true" under "closeLogo" turns the logo off, and no call turns it
        // back on.
        if (null != params && "true".equals(params.get("closeLogo"))) {
            BCoreLog.d("closeLogo");
            isLogo = false;
        }
    }

    public void consume(Map<String, Object> params) {
        // Null or empty params, or an empty "orders" value, are logged and dropped without any
        // callback; otherwise the order id goes straight to PayApi, whatever the channel slots
        // hold.
        if (params == null || params.isEmpty()) {
            BCoreLog.d("params is empty");
            return;
        }
        String orderid = StringUtil.toString(params.get("orders"));
        if (TextUtils.isEmpty(orderid)) {
            BCoreLog.d("params-orders is empty");
            return;
        }

        PayApi.get().consume(orderid);
    }

    /**
     * 创建角色
     */
    public void createRole(Map<String, Object> params) {
        BCoreLog.d("createRole");
        // Role data from params is merged before the stats report and the channel calls, so both
        // see the new role values.
        PlatformData.getInstance().updateRoleData(params);

        // 数据上报
        StatsInternal.getInstance().report("CreateRole", "创建角色", "", PlatformData.getInstance().getStatsData());

        // Login side first, then the pay side when the flag "onCreatRole" is 1; the flag name
        // follows the template method even when the PlatformTmp path runs.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onCreateRole();
                } else {
                    mLoginTemp.onCreatRole(PlatformData.getInstance().getGameData().convert());
                }

                if (getPayFunc("onCreatRole")) {
                    BCoreLog.d("createRole call pay interface");
                    // checkTemp logs a null slot and falls through, so with neither pay field set
                    // the pay step does nothing.
                    if (checkTemp(mPayTmp)) {
                        mPayTmp.onCreateRole();
                    } else if (checkTemp(mPayTemp)) {
                        mPayTemp.onCreatRole(PlatformData.getInstance().getGameData().convert());
                    }
                }
            }
        });
    }

    /**
     * 进入游戏
     */
    public void enterGame(Map<String, Object> params) {
        BCoreLog.d("enterGame");
        PlatformData.getInstance().updateRoleData(params);

        // 数据上报
        StatsInternal.getInstance().report("EnterGame", "进入游戏", "", PlatformData.getInstance().getStatsData());

        // 支付sdk信息
        PayApi.get().enterGame();

        // PayApi.enterGame above runs before the channel calls and whether or not any slot is set.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onEnterGame();
                } else {
                    mLoginTemp.onEnterGame(PlatformData.getInstance().getGameData().convert());
                }

                if (getPayFunc("onEnterGame")) {
                    BCoreLog.d("enterGame call pay interface");
                    if (checkTemp(mPayTmp)) {
                        mPayTmp.onEnterGame();
                    } else if (checkTemp(mPayTemp)) {
                        mPayTemp.onEnterGame(PlatformData.getInstance().getGameData().convert());
                    }
                }
            }
        });
    }

    /**
     * 退出提示接口
     */
    public void exit(Map<String, Object> params) {
        BCoreLog.d("exit");
        // exit only goes to the login side; the pay side is never told, even when its flags are
        // set.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.exit();
                } else {
                    mLoginTemp.exit(PlatformData.getInstance().getGameData().convert());
                }
            }
        });
    }

    /**
     * 退出游戏
     */
    public void exitGame() {
        BCoreLog.d("exitGame");

        // PayApi.exit runs first and outside funcHandler, so it is reached even when no login
        // implementation is loaded.
        PayApi.get().exit();

        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onExitGame();
                } else {
                    mLoginTemp.onExitGame(PlatformData.getInstance().getGameData().convert());
                }
            }
        });
    }

    /**
     * 获取实现类
     *
     * @param name 方法名
     */
    public Object getFuncClass(String name) {
        // With the pay flag "callOtherFunction" not set to 1, the login implementation is
        // returned, or null when none is loaded, and the pay slot is never examined.
        if (!getPayFunc("callOtherFunction")) {
            // 登录有，支付没有
            if (mLoginTmp != null) {
                return mLoginTmp;
            } else if (mLoginTemp != null) {
                return mLoginTemp;
            } else {
                return null;
            }
        } else {
            // 支付有，按方法区分
            Object login;
            // With no login implementation the pay implementation is returned as it is, skipping
            // the method check below.
            if (mLoginTmp == null && mLoginTemp == null) {
                // 登录没有，支付有
                if (mPayTmp != null) {
                    return mPayTmp;
                } else if (mPayTemp != null) {
                    return mPayTemp;
                } else {
                    return null;
                }
            } else {
                // 登录有
                if (mLoginTmp != null) {
                    login = mLoginTmp;
                } else {
                    login = mLoginTemp;
                }
            }

            Object pay;
            // Login is set but pay is not, so there is nothing to compare against.
            if (mPayTmp == null && mPayTemp == null) {
                return login;
            } else {
                // 支付有
                if (mPayTmp != null) {
                    pay = mPayTmp;
                } else {
                    pay = mPayTemp;
                }
            }

            // getMethods lists public methods, inherited ones included. The pay object is returned
            // only for a method with this name that takes exactly one parameter declared as Map
            // itself; a HashMap parameter or two parameters leave the login object. Example: with
            // both slots set and the flag at 1, a public foo(Map) on the pay class returns the pay
            // object, while foo(String) returns login.
            Method[] methods = pay.getClass().getMethods();
            for (Method method : methods) {
                if (method.getName().equals(name)) {
                    Class<?>[] type = method.getParameterTypes();
                    if (type != null && type.length == 1 && type[0] == Map.class) {
                        return pay;
                    }
                }
            }
            return login;
        }
    }

    /**
     * 返回登录sdkid
     */
    public String getLoginSdkId() {
        return mLoginSdkid;
    }

    /**
     * 拿到指定方法是否拥有
     *
     * @param funcName 名称
     * @return 判断
     */
    public boolean getPayFunc(String funcName) {
        // Looks up the table stored for the current pay sdk id, so it answers false for every name
        // until setPayFuncList has stored a table under that id.
        return getPayFunc(mPaySdkid, funcName);
    }

    /**
     * 游客升级
     */
    public void guestUpgrade(Map<String, Object> params) {
        BCoreLog.d("guestUpgrade");
        // No throttle and no pay-side forward; guest upgrade only reaches the login
        // implementation.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.upGradeGuest();
                } else {
                    mLoginTemp.upGradeGuest();
                }
            }
        });
    }

    /** 是否拥有平台客服功能 */
    public boolean hasCustomerService(Map<String, Object> params) {
        BCoreLog.d("hasCustomerService");
        try {
            // Each has query prefers mLoginTmp, falls back to mLoginTemp and swallows any
            // exception as false, so a throwing SDK reads as a missing feature.
            if (checkTemp(mLoginTmp)) {
                return mLoginTmp.hasCustomerService();
            } else if (checkTemp(mLoginTemp)) {
                return mLoginTemp.hasCustomerService();
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public boolean hasFloatWindow(Map<String, Object> params) {
        BCoreLog.d("hasFloatWindow");
        try {
            // Same pattern as hasCustomerService, asking about the floating window.
            if (checkTemp(mLoginTmp)) {
                return mLoginTmp.hasFloatWindow();
            } else if (checkTemp(mLoginTemp)) {
                return mLoginTemp.hasFloatWindow();
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 是否拥有论坛功能
     */
    public boolean hasForum(Map<String, Object> params) {
        BCoreLog.d("hasForum");
        try {
            if (checkTemp(mLoginTmp)) {
                return mLoginTmp.hasForum();
            } else if (checkTemp(mLoginTemp)) {
                return mLoginTemp.hasForum();
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 是否游客登录
     */
    public boolean hasGuest(Map<String, Object> params) {
        BCoreLog.d("hasGuest");
        try {
            if (checkTemp(mLoginTmp)) {
                return mLoginTmp.isGuest();
            } else if (checkTemp(mLoginTemp)) {
                return mLoginTemp.isGuest();
            } else {
                return false;
            }
        } catch (Exception e) {
            // Unlike the other has queries, this one prints the stack trace before returning
            // false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否拥有注销功能
     */
    public boolean hasLogout(Map<String, Object> params) {
        BCoreLog.d("hasLogout");
        int logoutType = 0;
        try {
            if (checkTemp(mLoginTmp)) {
                logoutType = mLoginTmp.getLogoutType();
            } else if (checkTemp(mLoginTemp)) {
                logoutType = mLoginTemp.getLogoutType();
            } else {
                logoutType = 0;
            }
        } catch (Exception e) {
        }
        // Only type 113 means no logout; 0, which results when no implementation is loaded or the
        // call throws, counts as having logout. Example: getLogoutType 114 gives true, 113 gives
        // false.
        return 113 != logoutType;
    }

    /**
     * 是否拥有个人中心功能
     */
    public boolean hasUserCenter(Map<String, Object> params) {
        BCoreLog.d("hasUserCenter");
        try {
            if (checkTemp(mLoginTmp)) {
                return mLoginTmp.hasUserCenter();
            } else if (checkTemp(mLoginTemp)) {
                // The template side answers through hasPlatformCenter instead of hasUserCenter.
                return mLoginTemp.hasPlatformCenter();
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 初始化
     */
    public void init(final Activity activity) {
        BCoreLog.d("init");
        // Example: a call at 10,000 ms stores that time; one at 11,500 ms (1,500 < 2,000) is
        // dropped without updating it; one at 12,100 ms passes and starts a new window.
        if (System.currentTimeMillis() - mLastInitTime < mTimeOut) {
            BCoreLog.d("init method calls too frequently");
            return;
        }
        // The time is stored before any work runs, so a call that later fails still starts a new
        // 2-second window.
        mLastInitTime = System.currentTimeMillis();
        // 显示logo
        PlatformUtils.showLogo(activity, "sdk_logo.png", isLogo);

        // 数据上报
        StatsInternal.getInstance().report("OpenGame", "打开游戏", "", PlatformData.getInstance().getStatsData());

        // 支付
        PayApi.get().init();

        // The ImplErrornable passed after the Runnable receives an Exception and reports it as
        // "Error:Init" with its stack trace; PayApi.init above runs outside this handler.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.init(activity);
                } else {
                    mLoginTemp.init(activity);
                }

                // The pay SDK gets the same activity only when its "init" flag is 1; with sdk_type
                // "0" both slots hold one object, so a flag of 1 initialises it twice.
                if (getPayFunc("init")) {
                    BCoreLog.d("init call pay interface");
                    if (checkTemp(mPayTmp)) {
                        mPayTmp.init(activity);
                    } else if (checkTemp(mPayTemp)) {
                        mPayTemp.init(activity);
                    }
                }
            }
        }, //
            new PlatformClass.ImplErrornable() {

                @Override
                public void run(Exception e) {
                    // 数据上报
                    StatsInternal.getInstance().report("Error:Init", "打开游戏崩溃", Log.getStackTraceString(e),
                        PlatformData.getInstance().getStatsData());
                }
            }, false);
    }

    /**
     * 提示游戏角色升级
     */
    public void levelUp(Map<String, Object> params) {
        BCoreLog.d("levelUp");
        // Same order as createRole: merge role data, report, login side, then pay side under the
        // "onLevelUp" flag.
        PlatformData.getInstance().updateRoleData(params);

        // 数据上报
        StatsInternal.getInstance().report("LevelUp", "角色升级", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onLevelUp();
                } else {
                    mLoginTemp.onLevelUp(PlatformData.getInstance().getGameData().convert());
                }

                if (getPayFunc("onLevelUp")) {
                    BCoreLog.d("levelUp call pay interface");
                    if (checkTemp(mPayTmp)) {
                        mPayTmp.onLevelUp();
                    } else if (checkTemp(mPayTemp)) {
                        mPayTemp.onLevelUp(PlatformData.getInstance().getGameData().convert());
                    }
                }
            }
        });
    }

    /**
     * 登录
     */
    public void login(Map<String, Object> params) {
        BCoreLog.d("login");
        // Same 2-second throttle as init, with its own timestamp.
        if (System.currentTimeMillis() - mLastLoginTime < mTimeOut) {
            BCoreLog.d("login method calls too frequently");
            return;
        }
        mLastLoginTime = System.currentTimeMillis();
        // 数据上报
        StatsInternal.getInstance().report("Login", "调用登录接口", "", PlatformData.getInstance().getStatsData());

        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.login();
                } else {
                    // The template login goes through loginMode2 with the converted game data.
                    mLoginTemp.loginMode2(PlatformData.getInstance().getGameData().convert());
                }
            }
        }, //
            new PlatformClass.ImplErrornable() {

                @Override
                public void run(Exception e) {
                    // 数据上报
                    StatsInternal.getInstance().report("Error:Login", "调用登录接口崩溃", Log.getStackTraceString(e),
                        PlatformData.getInstance().getStatsData());
                }
            });
    }

    /**
     * 注销
     */
    public void logout(Map<String, Object> params) {
        BCoreLog.d("logout");
        if (System.currentTimeMillis() - mLastLogoutTime < mTimeOut) {
            BCoreLog.d("logout method calls too frequently");
            return;
        }
        mLastLogoutTime = System.currentTimeMillis();
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                // Stays 0 when getLogoutType throws, which leads to a direct logout without a
                // dialog in the non-foreign branch.
                int logoutType = 0;
                try {
                    if (mLoginTmp != null) {
                        logoutType = mLoginTmp.getLogoutType();
                    } else {
                        logoutType = mLoginTemp.getLogoutType();
                    }
                } catch (Exception e) {
                }

                // When BCoreUrls reports foreign, the confirmation dialog is skipped whatever the
                // logout type.
                if (BCoreUrls.getInstance().isForeign()) {
                    if (mLoginTmp != null) {
                        mLoginTmp.logout();
                    } else {
                        mLoginTemp.logout(PlatformData.getInstance().getGameData().convert());
                    }
                } else {
                    // Types 113 and 114 ask the user first: confirming runs the normal logout, and
                    // cancelling calls logoutResult with -10305 and 109 and never calls the
                    // channel.
                    if (113 == logoutType || 114 == logoutType) {
                        ButtonDialog.show(PlatformModule.getInstance().getActivity(), "注销", "你确定要注销吗？", new ButtonDialog.onDefineListener() {
                            // 确定
                            @Override
                            public void onClick() {
                                if (mLoginTmp != null) {
                                    mLoginTmp.logout();
                                } else {
                                    mLoginTemp.logout(PlatformData.getInstance().getGameData().convert());
                                }
                            }
                        }, new ButtonDialog.onCancelListener() {
                            // 取消
                            @Override
                            public void onClick() {
                                PlatformCallback.getInstance().logoutResult("", -10305, 109);
                            }
                        });
                    } else {
                        if (mLoginTmp != null) {
                            mLoginTmp.logout();
                        } else {
                            mLoginTemp.logout(PlatformData.getInstance().getGameData().convert());
                        }
                    }
                }
            }
        });
    }

    /**
     * onActivityResult
     *
     * @param requestCode params
     * @param resultCode  params
     * @param data        params
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        BCoreLog.d("onActivityResult");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onActivityResult(requestCode, resultCode, data);
                } else {
                    // The template variant also receives the converted game data after the three
                    // Android arguments.
                    mLoginTemp.onActivityResult(requestCode, resultCode, data,
                        PlatformData.getInstance().getGameData().convert());
                }

                // The pay side gets the same result when its "onActivityResult" flag is 1; with
                // sdk_type "0" and the flag set, the one shared object receives it twice.
                if (getPayFunc("onActivityResult")) {
                    BCoreLog.d("onActivityResult call pay interface");
                    if (checkTemp(mPayTmp)) {
                        mPayTmp.onActivityResult(requestCode, resultCode, data);
                    } else if (checkTemp(mPayTemp)) {
                        mPayTemp.onActivityResult(requestCode, resultCode, data,
                            PlatformData.getInstance().getGameData().convert());
                    }
                }
            }
        }, false);
    }

    /**
     * onConfigurationChanged
     *
     * @param newConfig params
     */
    public void onConfigurationChanged(final Configuration newConfig) {
        BCoreLog.d("onConfigurationChanged");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onConfigurationChanged(newConfig);
                } else {
                    mLoginTemp.onConfigurationChanged(newConfig);
                }

                // Same pattern as onActivityResult, keyed by the flag "onConfigurationChanged".
                if (getPayFunc("onConfigurationChanged")) {
                    BCoreLog.d("onConfigurationChanged call pay interface");
                    if (checkTemp(mPayTmp)) {
                        mPayTmp.onConfigurationChanged(newConfig);
                    } else if (checkTemp(mPayTemp)) {
                        mPayTemp.onConfigurationChanged(newConfig);
                    }
                }
            }
        }, false);
    }

    /**
     * onDestroy
     */
    public void onDestroy() {
        BCoreLog.d("onDestroy");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                // The try covers only the channel calls, so a throwing SDK still lets the activity
                // finish and the process exit.
                try {
                    if (mLoginTmp != null) {
                        mLoginTmp.onDestroy();
                    } else {
                        mLoginTemp.onDestroy();
                    }

                    if (getPayFunc("onDestroy")) {
                        BCoreLog.d("onDestroy call pay interface");
                        if (checkTemp(mPayTmp)) {
                            mPayTmp.onDestroy();
                        } else if (checkTemp(mPayTemp)) {
                            mPayTemp.onDestroy();
                        }
                    }
                } catch (Exception e) {
                }

                Activity act = PlatformModule.getInstance().getActivity();
                // Finishes the activity PlatformModule holds unless it is already finishing, then
                // exits the process.
                if (act != null && !act.isFinishing()) {
                    act.finish();
                }
                // System.exit(0) ends the process, so this must stay the final step of onDestroy.
                System.exit(0);
            }
        }, false);
    }

    /**
     * onNewIntent
     *
     * @param intent params
     */
    public void onNewIntent(final Intent intent) {
        BCoreLog.d("onNewIntent");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onNewIntent(intent);
                } else {
                    mLoginTemp.onNewIntent(intent);
                }

                // Same pattern, keyed by the flag "onNewIntent".
                if (getPayFunc("onNewIntent")) {
                    BCoreLog.d("onNewIntent call pay interface");
                    if (checkTemp(mPayTmp)) {
                        mPayTmp.onNewIntent(intent);
                    } else if (checkTemp(mPayTemp)) {
                        mPayTemp.onNewIntent(intent);
                    }
                }
            }
        }, false);
    }

    /**
     * onPause
     */
    public void onPause() {
        BCoreLog.d("onPause");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onPause();
                } else {
                    mLoginTemp.onPauseGame(PlatformData.getInstance().getGameData().convert());
                }

                // The pay flag for this event is "onPauseGame", the template method name, not
                // "onPause"; onRestart, onResume, onStart and onStop follow the same pattern.
                if (getPayFunc("onPauseGame")) {
                    BCoreLog.d("onPause call pay interface");
                    if (checkTemp(mPayTmp)) {
                        mPayTmp.onPause();
                    } else if (checkTemp(mPayTemp)) {
                        mPayTemp.onPauseGame(PlatformData.getInstance().getGameData().convert());
                    }
                }
            }
        }, false);
    }

    /**
     * onRequestPermissionsResult
     *
     * @param requestCode  params
     * @param permissions  params
     * @param grantResults params
     */
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        BCoreLog.d("onRequestPermissionsResult");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                // Only PlatformTmp implementations receive permission results.
                // MelleRelPlatformTemplate implementations are never called here.
                if (mLoginTmp != null) {
                    mLoginTmp.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }

                if (getPayFunc("onRequestPermissionsResult")) {
                    BCoreLog.d("onRequestPermissionsResult call pay interface");
                    if (checkTemp(mPayTmp)) {
                        mPayTmp.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            }
        }, false);
    }

    /**
     * onRestart
     */
    public void onRestart() {
        BCoreLog.d("onRestart");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onRestart();
                } else {
                    // The template restart call is the only lifecycle forward here that takes no
                    // game data.
                    mLoginTemp.onRestartGame();
                }

                if (getPayFunc("onRestartGame")) {
                    BCoreLog.d("onRestart call pay interface");
                    if (checkTemp(mPayTmp)) {
                        mPayTmp.onRestart();
                    } else if (checkTemp(mPayTemp)) {
                        mPayTemp.onRestartGame();
                    }
                }
            }
        }, false);
    }

    /**
     * onResume
     */
    public void onResume() {
        BCoreLog.d("onResume");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onResume();
                } else {
                    mLoginTemp.onResumeGame(PlatformData.getInstance().getGameData().convert());
                }

                if (getPayFunc("onResumeGame")) {
                    BCoreLog.d("onResume call pay interface");
                    if (checkTemp(mPayTmp)) {
                        mPayTmp.onResume();
                    } else if (checkTemp(mPayTemp)) {
                        mPayTemp.onResumeGame(PlatformData.getInstance().getGameData().convert());
                    }
                }
            }
        }, false);
    }

    /**
     * onSaveInstanceState
     *
     * @param outState params
     */
    public void onSaveInstanceState(final Bundle outState) {
        BCoreLog.d("onSaveInstanceState");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onSaveInstanceState(outState);
                } else {
                    mLoginTemp.onSaveInstanceState(outState);
                }

                // Same pattern, keyed by the flag "onSaveInstanceState".
                if (getPayFunc("onSaveInstanceState")) {
                    BCoreLog.d("onSaveInstanceState call pay interface");
                    if (checkTemp(mPayTmp)) {
                        mPayTmp.onSaveInstanceState(outState);
                    } else if (checkTemp(mPayTemp)) {
                        mPayTemp.onSaveInstanceState(outState);
                    }
                }
            }
        }, false);
    }

    /**
     * onStart
     */
    public void onStart() {
        BCoreLog.d("onStart");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onStart();
                } else {
                    mLoginTemp.onStartGame(PlatformData.getInstance().getGameData().convert());
                }

                if (getPayFunc("onStartGame")) {
                    BCoreLog.d("onStart call pay interface");
                    if (checkTemp(mPayTmp)) {
                        mPayTmp.onStart();
                    } else if (checkTemp(mPayTemp)) {
                        mPayTemp.onStartGame(PlatformData.getInstance().getGameData().convert());
                    }
                }
            }
        }, false);
    }

    /**
     * onStop
     */
    public void onStop() {
        BCoreLog.d("onStop");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onStop();
                } else {
                    mLoginTemp.onStopGame(PlatformData.getInstance().getGameData().convert());
                }

                // Keyed by "onStopGame" like the template method, not by "onStop".
                if (getPayFunc("onStopGame")) {
                    BCoreLog.d("onStop call pay interface");
                    if (checkTemp(mPayTmp)) {
                        mPayTmp.onStop();
                    } else if (checkTemp(mPayTemp)) {
                        mPayTemp.onStopGame(PlatformData.getInstance().getGameData().convert());
                    }
                }
            }
        }, false);
    }

    /**
     * 打开客服中心
     */
    public void openCustomerService(Map<String, Object> params) {
        BCoreLog.d("openCustomerService");
        // Throttled like init with its own timestamp; the template opens customer service through
        // enterCustomerService.
        if (System.currentTimeMillis() - mLastCustomerServiceTime < mTimeOut) {
            BCoreLog.d("openCustomerService method calls too frequently");
            return;
        }
        mLastCustomerServiceTime = System.currentTimeMillis();
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.openCustomerService();
                } else {
                    mLoginTemp.enterCustomerService(PlatformData.getInstance().getGameData().convert());
                }
            }
        });
    }

    /**
     * 显示浮标
     */
    public void openFloatWindow(Map<String, Object> params) {
        BCoreLog.d("openFloatWindow");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.openFloatWindow();
                } else {
                    // The template receives two int arguments, both 0, ahead of the game data.
                    mLoginTemp.openFloatWindow(0, 0, PlatformData.getInstance().getGameData().convert());
                }
            }
        });
    }

    /**
     * 打开论坛
     */
    public void openForum(Map<String, Object> params) {
        BCoreLog.d("openForum");
        // Same 2-second throttle, stored in mLastForumTime.
        if (System.currentTimeMillis() - mLastForumTime < mTimeOut) {
            BCoreLog.d("openForum method calls too frequently");
            return;
        }
        mLastForumTime = System.currentTimeMillis();

        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.openForum();
                } else {
                    mLoginTemp.openForum(PlatformData.getInstance().getGameData().convert());
                }
            }
        });
    }

    /**
     * 显示游戏主页面
     */
    public void openHomePage(Map<String, Object> params) {
        BCoreLog.d("openHomePage");

        // 数据上报
        StatsInternal.getInstance().report("OpenMainPage", "打开游戏主页面", "", PlatformData.getInstance().getStatsData());

        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.openMainPage();
                } else {
                    mLoginTemp.onOpenMainPage(PlatformData.getInstance().getGameData().convert());
                }

                // This flag is keyed by the handler's method name, openHomePage, not the
                // template's onOpenMainPage, and no log line marks the pay call.
                if (getPayFunc("openHomePage")) {
                    if (checkTemp(mPayTmp)) {
                        mPayTmp.openMainPage();
                    } else if (checkTemp(mPayTemp)) {
                        mPayTemp.onOpenMainPage(PlatformData.getInstance().getGameData().convert());
                    }
                }
            }
        });
    }

    /**
     * 显示游戏的登录页面
     */
    public void openLoginPage(Map<String, Object> params) {
        BCoreLog.d("openLoginPage");

        // 数据上报
        StatsInternal.getInstance().report("OpenLoginPage", "打开游戏登录页面", "", PlatformData.getInstance().getStatsData());

        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.openLoginPage();
                } else {
                    // The template login page call takes no game data.
                    mLoginTemp.onEnterLoginView();
                }
            }
        });
    }

    /**
     * 打开个人中心
     */
    public void openUserCenter(Map<String, Object> params) {
        BCoreLog.d("openUserCenter");
        // Same 2-second throttle, stored in mLastUserCenterTime; the template side uses
        // enterPlatformCenter.
        if (System.currentTimeMillis() - mLastUserCenterTime < mTimeOut) {
            BCoreLog.d("openUserCenter method calls too frequently");
            return;
        }
        mLastUserCenterTime = System.currentTimeMillis();
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.openUserCenter();
                } else {
                    mLoginTemp.enterPlatformCenter(PlatformData.getInstance().getGameData().convert());
                }
            }
        });
    }

    /**
     * 其他扩展功能
     */
    public void otherFunction(final Map<String, Object> params) {
        BCoreLog.d("otherFunction");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                // params must not be null; an empty otherFuncName returns before either side is
                // called, and otherFuncParams is passed on as a string without parsing.
                String otherFuncName = StringUtil.toString(params.get("otherFuncName"));
                if (TextUtils.isEmpty(otherFuncName)) {
                    return;
                }
                String otherFuncParams = StringUtil.toString(params.get("otherFuncParams"));
                if (mLoginTmp != null) {
                    mLoginTmp.otherFunction(otherFuncName, otherFuncParams);
                } else {
                    mLoginTemp.callOtherFunction(otherFuncName, otherFuncParams);
                }

                // The pay side receives the same name and parameters when "callOtherFunction" is
                // 1, the same flag getFuncClass checks.
                if (getPayFunc("callOtherFunction")) {
                    BCoreLog.d("otherFunction call pay interface");
                    if (checkTemp(mPayTmp)) {
                        mPayTmp.otherFunction(otherFuncName, otherFuncParams);
                    } else if (checkTemp(mPayTemp)) {
                        mPayTemp.callOtherFunction(otherFuncName, otherFuncParams);
                    }
                }
            }
        });
    }

    /**
     * 支付
     *
     * @param params 参数
     */
    public void pay(final Map<String, Object> params) {
        BCoreLog.d("pay");
        // The throttle is checked and the time stored before the null check, so even a rejected
        // null call blocks pay for the next 2 seconds.
        if (System.currentTimeMillis() - mLastPayTime < mTimeOut) {
            BCoreLog.d("pay method calls too frequently");
            return;
        }
        mLastPayTime = System.currentTimeMillis();

        if (params == null) {
            BCoreLog.d("pay params is null");
            PlatformHandler.getInstance().modulePayCallback(-10204, "pay params is null");
            return;
        }

        // 数据上报
        StatsInternal.getInstance().report("Pay", "调用支付接口", "", PlatformData.getInstance().getStatsData());

        // Unlike the other forwards, pay gives funcHandler the pay slot references instead of the
        // login ones.
        PlatformClass.funcHandler(mPayTmp, mPayTemp, new Runnable() {

            @Override
            public void run() {
                // 1.价格
                float price = 0;
                try {
                    // Price is parsed as a float, so "6.99" gives 6.99f. The
                    // MelleRelPlatformTemplate paths below cast it with (int), which truncates to
                    // 6. Only PlatformTmp implementations receive the fractional value.
                    price = Float.parseFloat(StringUtil.toString(params.get("price")));
                    params.remove("price");
                } catch (Exception e) {
                    BCoreLog.d("price is fail: " + params.get("price"));
                    PlatformHandler.getInstance().modulePayCallback(-10204,
                        "price is fail: " + params.get("price"));
                    return;
                }
                // 2.产品id
                String productId = StringUtil.toString(params.get("productId"));
                params.remove("productId");
                if (TextUtils.isEmpty(productId)) {
                    BCoreLog.d("productId is empty");
                    PlatformHandler.getInstance().modulePayCallback(-10204, "productId is empty");
                    return;
                }
                // 3.产品名称
                String productName = StringUtil.toString(params.get("productName"));
                params.remove("productName");
                if (TextUtils.isEmpty(productName)) {
                    BCoreLog.d("productName is empty");
                    PlatformHandler.getInstance().modulePayCallback(-10204, "productName is empty");
                    return;
                }
                // 4.产品描述
                String productDesc = StringUtil.toString(params.get("productDesc"));
                params.remove("productDesc");
                if (TextUtils.isEmpty(productDesc)) {
                    BCoreLog.d("productDesc is empty");
                    PlatformHandler.getInstance().modulePayCallback(-10204, "productDesc is empty");
                    return;
                }
                // 5.产品比例
                String pointRate = StringUtil.toString(params.get("pointRate"));
                params.remove("pointRate");
                if (TextUtils.isEmpty(pointRate)) {
                    BCoreLog.d("pointRate is empty");
                    PlatformHandler.getInstance().modulePayCallback(-10204, "pointRate is empty");
                    return;
                }
                // 6.货币名称
                String pointName = StringUtil.toString(params.get("pointName"));
                params.remove("pointName");
                if (TextUtils.isEmpty(pointName)) {
                    BCoreLog.d("pointName is empty");
                    PlatformHandler.getInstance().modulePayCallback(-10204, "pointName is empty");
                    return;
                }
                // 7.订单名
                String orderTitle = StringUtil.toString(params.get("orderTitle"));
                params.remove("orderTitle");
                if (TextUtils.isEmpty(orderTitle)) {
                    BCoreLog.d("orderTitle is empty");
                    PlatformHandler.getInstance().modulePayCallback(-10204, "orderTitle is empty");
                    return;
                }
                // 8.扩展参数
                String payExtra = StringUtil.toString(params.get("payExtra"));
                // payExtra is the only field allowed to be empty; after its removal, all keys
                // still left, changepay included, go to updatePayData.
                params.remove("payExtra");

                // 9.更新数据
                PlatformData.getInstance().updatePayData(params);

                // The channel id must parse as an int; otherwise Integer.parseInt below throws
                // before any pay call, and the exception leaves the Runnable.
                String channel = AppUtils.getChannelId(PlatformModule.getInstance().getActivity());
                // Only the String "true" matches; a Boolean true in the map is not equal to the
                // string and keeps the normal path.
                boolean changePay = "true".equals(params.get("changepay"));
                // The alternative map depends on the primary slot kind: with mPayTmp set only
                // mOtherPayTmps is used, otherwise only mOtherPayTemps. Example: mPayTmp set,
                // changepay "true", one template in mOtherPayTemps and no PlatformTmp
                // alternatives, so the primary mPayTmp is charged.
                if (mPayTmp != null) {
                    // 切量
                    if (changePay && !mOtherPayTmps.isEmpty()) {
                        // With exactly one alternative it is charged in place of the primary; with
                        // more than one nothing is charged; in both cases the return below skips
                        // the primary.
                        if (mOtherPayTmps.size() == 1) {
                            if (checkTemp(mOtherPayTmps.values().iterator().next())) {
                                mOtherPayTmps.values().iterator().next().pay(price, productId, productName,
                                    productDesc, pointRate, pointName, orderTitle, payExtra, Integer.parseInt(channel));
                            }
                        } else if (mOtherPayTmps.size() > 1) {
                            BCoreLog.d("other pay count > 1, not support");
                        } else {
                            BCoreLog.d("other pay count < 1, no pay");
                        }
                        return;
                    }
                    mPayTmp.pay(price, productId, productName, productDesc, pointRate, pointName, orderTitle,
                        payExtra, Integer.parseInt(channel));
                } else {
                    // Reached with mPayTmp null; the template alternatives and then mPayTemp are
                    // used, mirroring the branch above.
                    if (changePay && !mOtherPayTemps.isEmpty()) {
                        if (mOtherPayTemps.size() == 1) {
                            if (checkTemp(mOtherPayTemps.values().iterator().next())) {
                                mOtherPayTemps.values().iterator().next().pay((int) price, productId, productName,
                                    productDesc, pointRate, pointName, orderTitle, payExtra, Integer.parseInt(channel),
                                    PlatformData.getInstance().getGameData().convert());
                            }
                        } else if (mOtherPayTemps.size() > 1) {
                            BCoreLog.d("other pay count > 1, not support");
                        } else {
                            BCoreLog.d("other pay count < 1, no pay");
                        }
                        return;
                    }
                    mPayTemp.pay((int) price, productId, productName, productDesc, pointRate, pointName, orderTitle,
                        payExtra, Integer.parseInt(channel), PlatformData.getInstance().getGameData().convert());
                }
            }
        }, //
            new PlatformClass.ImplErrornable() {

                @Override
                public void run(Exception e) {
                    // 数据上报
                    StatsInternal.getInstance().report("Error:Pay", "调用支付接口崩溃", Log.getStackTraceString(e),
                        PlatformData.getInstance().getStatsData());
                }
            });
    }

    /**
     * 数据上报 - 不区分sdk类型
     */
    public void report(Map<String, Object> params) {
        // params must not be null; this path needs no channel implementation and sends a "report"
        // callback with -143 only when event_id is empty.
        String eventId = StringUtil.toString(params.get("event_id"));
        if (TextUtils.isEmpty(eventId)) {
            moduleCallback("report", -143, "report failed, event_id is empty.");
            return;
        }
        String desc = StringUtil.toString(params.get("desc"));
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }
        // The stats event uses the caller's event_id and desc with an empty third argument, the
        // same slot the built-in reports leave empty when they are not errors.
        StatsInternal.getInstance().report(eventId, desc, "", PlatformData.getInstance().getStatsData());
    }

    /**
     * 重置当前页面
     */
    public void resetActivity(final Activity activity) {
        BCoreLog.d("resetActivity");
        // Hands the new activity to the login implementation only; the pay slot keeps whatever it
        // had.
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.setActivity(activity);
                } else {
                    mLoginTemp.setActivity(activity);
                }
            }
        }, false);
    }

    public void setPayFuncList(String sdkId, JSONObject func) {
        BCoreLog.d("setPayFuncList");
        BCoreLog.v(sdkId + ", " + func);
        // An empty sdk id or null JSON is logged and ignored; a second call for the same id
        // replaces the earlier table as a whole.
        if (TextUtils.isEmpty(sdkId)) {
            BCoreLog.d("setPayFuncList failed, sdkId is null");
            return;
        }

        if (func == null) {
            BCoreLog.d("setPayFuncList failed, json is null");
            return;
        }
        mPayFuncList.put(sdkId, func);
    }

    /**
     * 拿到指定方法是否拥有
     *
     * @param sdkId    渠道id
     * @param funcName 方法名称
     */
    public boolean getPayFunc(String sdkId, String funcName) {
        BCoreLog.d("getPayFunc-" + sdkId + ", " + funcName);
        BCoreLog.v("" + mPayFuncList);

        // No stored table for sdkId means false for every function name.
        JSONObject funcs = mPayFuncList.get(sdkId);
        if (funcs == null) {
            return false;
        }

        // fastjson's getIntValue gives 0 for an absent key, so only an explicit 1 turns a function
        // on; any other number, such as 2, does not.
        if (1 == funcs.getIntValue(funcName)) {
            return true;
        }

        return false;
    }
}
