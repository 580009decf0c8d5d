/*
 * A facade that forwards login, guest registration, guest upgrade, logout and registration calls
 * to the singleton managers of each module. It also opens web pages by starting WebActivity with
 * intent extras. Callers reach it through the lazily created instance, and it keeps no state
 * beyond that instance.
 */
package com.elvano.sdk.gtarcade.module;

import android.content.Context;
import android.content.Intent;

import com.elvano.sdk.gtarcade.WebActivity;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeManager;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.exit.LogoutCallback;
import com.elvano.sdk.gtarcade.module.exit.LogoutManager;
import com.elvano.sdk.gtarcade.module.login.LoginManager;
import com.elvano.sdk.gtarcade.module.register.RegisterManager;

/** sdk的接口入口
 */
public class UiManager {
    /**
     * Created on the first getInstance call and reused afterwards; nothing else is stored on the
     * class.
     */
    private static UiManager sUiManager;

    /** 获取实例
     **/
    public static UiManager getInstance() {
        if (sUiManager == null) {
            sUiManager = new UiManager();
        }
        return sUiManager;
    }

    /** 游客登录接口
     * @param context
     * @param callback
     */
    public void guestLogin(Context context, LoginCallback callback) {
        // Guest login goes through LoginManager's newLogin, while login below goes through
        // oldLogin; both report through the same LoginCallback type.
        LoginManager.getInstance().newLogin(context, callback);
    }

    /** 游客注册接口
     * @param context
     * @param listener
     */
    public void guestRegister(Context context, OnRequestListener<User> listener) {
        RegisterManager.getInstance().registerGuestAccount(
                context, listener);
    }

    /**
     * 游客升级界面
     * @param context
     */
    public void guestUpgrade(Context context) {
        UpgradeManager.getInstance().guestUpgrade(context);
    }

    /**
     * 加载Web页面
     * @param context
     * @param url 网址
     */
    public void loadWeb(Context context, String url) {
        // Passes singleTop as false, so FLAG_ACTIVITY_SINGLE_TOP is not added and each call may
        // create a new WebActivity.
        loadWeb(context, url, false);
    }

    /**
     * GTarcade帐号登录
     * @param context
     * @param callback
     */
    public void login(Context context, LoginCallback callback) {
        LoginManager.getInstance().oldLogin(context, callback);
    }

    /**
     * 走的是后台登陆接口
     * @param context Activity/Application
     * @param account 帐号
     * @param pwd 密码
     */
    public void loginRequest(Context context, String account,
                             String pwd) {
        // Supplies two empty strings, false and null for the remaining LoginManager arguments;
        // this method takes no callback, so it returns no result to the caller.
        LoginManager.getInstance().loginRequest(context, account, pwd,
                "", "", false, null);
    }

    /**
     * 退出登录
     * @param context activity
     * @param callback 退出回调接口
     */
    public void logout(Context context, LogoutCallback callback) {
        LogoutManager.getInstance().logout(context, callback);
    }

    /**
     * 注册接口
     * @param context activity
     */
    public void register(Context context) {
        RegisterManager.getInstance().register(context);
    }

    /**
     * 打开Web
     * @param context
     * @param url
     * @param singleTop
     */
    public void loadWeb(Context context, String url, boolean singleTop) {
        Intent intent = new Intent(context, WebActivity.class);
        // The model is named as a string rather than as a class reference, so the compiler will
        // not catch a rename or move of that class.
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.web.WebModel");
        intent.putExtra("url", url);
        intent.putExtra("theme_dialog", false);
        if (singleTop) {
            // With SINGLE_TOP, Android delivers the intent to an existing WebActivity through
            // onNewIntent when that activity is already on top of its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // Added in every case because startActivity from a non-Activity context, such as an
        // Application, needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
