/*
 * Supplies default bodies for the MelleRelPlatformTemplate callbacks it overrides, so a concrete
 * platform plugin overrides only the hooks it needs. Each method writes a debug line through
 * MelleRelLog, and the action and lifecycle hooks do nothing more. The capability queries, such as
 * hasFastLogin, hasFloatWindow and isGuest, report false. callOtherFunction is the one default
 * that answers the caller, pushing a result back through CallBackListenerManager.
 */
package com.elvano.su.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.platform.MelleRelPlatformTemplate;
import com.mellerel.framework.util.MelleRelLog;

/**
 * Base platform plugin whose callbacks only log by default.
 */
public abstract class BasePlugin extends MelleRelPlatformTemplate {

    /**
     * Uses the runtime class, so log lines from a subclass carry the subclass name rather than
     * BasePlugin. Because it is a protected non-final field, a subclass may reassign it.
     */
    protected String TAG = getClass().getName();

    @Override
    public void setActivity(Activity activity) {
        // Only logs; the activity is not stored here, so a subclass that needs it must keep its
        // own reference.
        MelleRelLog.d(TAG, "setActivity");
    }

    @Override
    public void login(GameData gamedata) {
        // This default sends no login result to the game; a plugin that supports login must
        // override it.
        MelleRelLog.d(TAG, "login");
    }

    @Override
    public void fastLogin(GameData gamedata) {
        MelleRelLog.d(TAG, "fastLogin");
    }

    @Override
    public void fastLoginMode2(GameData gamedata) {
        MelleRelLog.d(TAG, "fastLoginMode2");
    }

    @Override
    public void onDestroy() {
        MelleRelLog.d(TAG, "onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        MelleRelLog.d(TAG, "onNewIntent");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MelleRelLog.d(TAG, "onConfigurationChanged");
    }

    /**
     * The hooks from here through attachBaseContext only log, so calling super from an override
     * adds nothing but a log line.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, GameData gamedata) {
        MelleRelLog.d(TAG, "onActivityResult");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        MelleRelLog.d(TAG, "onSaveInstanceState");
    }

    @Override
    public void onRestartGame() {
        MelleRelLog.d(TAG, "onRestartGame");
    }

    @Override
    public void onStartGame(GameData gamedata) {
        MelleRelLog.d(TAG, "onStartGame");
    }

    @Override
    public void onResumeGame(GameData gamedata) {
        MelleRelLog.d(TAG, "onResumeGame");
    }

    @Override
    public void onPauseGame(GameData gamedata) {
        MelleRelLog.d(TAG, "onPauseGame");
    }

    @Override
    public void onStopGame(GameData gamedata) {
        MelleRelLog.d(TAG, "onStopGame");
    }

    @Override
    public void onExitGame(GameData gamedata) {
        MelleRelLog.d(TAG, "onExitGame");
    }

    @Override
    public void onEnterGame(GameData gamedata) {
        MelleRelLog.d(TAG, "onEnterGame");
    }

    @Override
    public void onLevelUp(GameData gamedata) {
        MelleRelLog.d(TAG, "onLevelUp");
    }

    @Override
    public void onCreatRole(GameData gamedata) {
        MelleRelLog.d(TAG, "onCreatRole");
    }

    @Override
    public void enterPlatformCenter(GameData gamedata) {
        MelleRelLog.d(TAG, "enterPlatformCenter");
    }

    @Override
    public void enterCustomerService(GameData gamedata) {
        MelleRelLog.d(TAG, "enterCustomerService");
    }

    @Override
    public void openFloatWindow(int gravity, int y, GameData gamedata) {
        MelleRelLog.d(TAG, "openFloatWindow");
    }

    @Override
    public void onOpenMainPage(GameData gamedata) {
        MelleRelLog.d(TAG, "onOpenMainPage");
    }

    @Override
    public void closeFloatWindow() {
        MelleRelLog.d(TAG, "closeFloatWindow");
    }

    @Override
    public void applicationOnCreate(Context context) {
        MelleRelLog.d(TAG, "applicationOnCreate");
    }

    @Override
    public void attachBaseContext(Context base) {
        MelleRelLog.d(TAG, "attachBaseContext");
    }

    /**
     * Capability queries default to false, and most of them put that result in their log text.
     * Overriding a query to return true without overriding its action method, such as
     * openFloatWindow, leaves that action only logging.
     */
    @Override
    public boolean hasFastLogin() {
        MelleRelLog.d(TAG, "hasFastLogin");
        return false;
    }

    @Override
    public boolean hasPlatformCenter() {
        MelleRelLog.d(TAG, "hasPlatformCenter:false");
        return false;
    }

    @Override
    public boolean hasCustomerService() {
        MelleRelLog.d(TAG, "hasCustomerService:false");
        return false;
    }

    @Override
    public boolean hasFloatWindow() {
        MelleRelLog.d(TAG, "hasFloatWindow:false");
        return false;
    }

    @Override
    public boolean hasForum() {
        MelleRelLog.d(TAG, "hasForum:false");
        return false;
    }

    @Override
    public void openForum(GameData gamedata) {
        MelleRelLog.d(TAG, "openForum");
    }

    /**
     * The template signature returns a boxed Boolean, so the literal false is autoboxed.
     */
    @Override
    public Boolean isGuest() {
        MelleRelLog.d(TAG, "isGuest:false");
        return false;
    }

    @Override
    public void upGradeGuest() {
        MelleRelLog.d(TAG, "upGradeGuest");
    }

    @Override
    public void onEnterLoginView() {
        MelleRelLog.d(TAG, "onEnterLoginView");
    }

    @Override
    public void onGameInitEnd() {
        MelleRelLog.d(TAG, "onGameInitEnd");
    }

    @Override
    public void onGameCheckVersionBegin() {
        MelleRelLog.d(TAG, "onGameCheckVersionBegin");
    }

    @Override
    public void onGameCheckVersionEnd(boolean haveNewVersion) {
        MelleRelLog.d(TAG, "onGameCheckVersionEnd");
    }

    @Override
    public void callOtherFunction(String key, String value) {
        MelleRelLog.d(TAG, "callOtherFunction");
        // Replies immediately with the same key and value and result code 1, so a caller waiting
        // on callOtherFunctionResult still gets an answer from a plugin that handles no extra
        // functions.
        CallBackListenerManager.getInstance().callOtherFunctionResult(key, value, 1);
    }

}
