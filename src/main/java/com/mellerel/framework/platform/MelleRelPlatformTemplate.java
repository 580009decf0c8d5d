/*
 * Declares the full set of abstract hooks a platform plugin implements: process setup, activity
 * setup, account actions, payment, Android lifecycle forwarding, game progress events, and
 * optional features that each come with a has... query. Most actions receive the current GameData
 * so the plugin can read the account, server and role ids and extra values. The class has no state
 * and no default bodies, so a subclass must implement every method, even those its platform does
 * not support.
 */
package com.mellerel.framework.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.framework.data.GameData;

/**
 * A platform plugin (login and / or pay) that PlatformHandler creates by its jar_name and calls;
 * it reports back through CallBackListenerManager.
 */
public abstract class MelleRelPlatformTemplate {

    public abstract void attachBaseContext(Context base);

    public abstract void applicationOnCreate(Context context);

    public abstract void init(Activity activity);

    public abstract void setActivity(Activity activity);

    public abstract void login(GameData gameData);

    public abstract void loginMode2(GameData gameData);

    public abstract void fastLogin(GameData gameData);

    public abstract void fastLoginMode2(GameData gameData);

    public abstract boolean hasFastLogin();

    public abstract void logout(GameData gameData);

    /**
     * 113: no logout; 113 and 114 ask the player first.
     */
    public abstract int getLogoutType();

    public abstract void exit(GameData gameData);

    public abstract void pay(int price, String productId, String productName, String productDesc,
                             String pointRate, String pointName, String orderTitle, String payExtra,
                             int channel, GameData gameData);

    /**
     * Unlike Activity.onActivityResult, this also receives the current GameData.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onNewIntent(Intent intent);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onDestroy();

    public abstract void onRestartGame();

    public abstract void onStartGame(GameData gameData);

    public abstract void onResumeGame(GameData gameData);

    public abstract void onPauseGame(GameData gameData);

    public abstract void onStopGame(GameData gameData);

    public abstract void onExitGame(GameData gameData);

    public abstract void onEnterGame(GameData gameData);

    public abstract void onLevelUp(GameData gameData);

    public abstract void onCreatRole(GameData gameData);

    public abstract void onOpenMainPage(GameData gameData);

    public abstract void onEnterLoginView();

    public abstract void onGameInitEnd();

    public abstract void onGameCheckVersionBegin();

    public abstract void onGameCheckVersionEnd(boolean haveNewVersion);

    public abstract void enterPlatformCenter(GameData gameData);

    public abstract void enterCustomerService(GameData gameData);

    public abstract void openForum(GameData gameData);

    /**
     * The float window is placed by a gravity value and a y offset.
     */
    public abstract void openFloatWindow(int gravity, int y, GameData gameData);

    public abstract void closeFloatWindow();

    public abstract boolean hasPlatformCenter();

    public abstract boolean hasCustomerService();

    public abstract boolean hasFloatWindow();

    public abstract boolean hasForum();

    /**
     * A boxed Boolean lets the answer be null, which a caller must check before unboxing.
     */
    public abstract Boolean isGuest();

    public abstract void upGradeGuest();

    /**
     * A plain key and value pair, so a call not covered by the fixed hooks needs no change to this
     * class.
     */
    public abstract void callOtherFunction(String key, String value);
}
