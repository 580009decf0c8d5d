/*
 * Default SDK template in which every method only writes a debug line through BCoreLog and, where
 * a result is declared, returns a fixed value: false for the guest and all capability queries, 113
 * for the logout type. The methods group into account actions, game events reported by the game,
 * UI entry points paired with has… queries, payment, a generic key/value hook, and Activity or
 * Application lifecycle forwards. Nothing is stored, so calls may come in any order and every
 * argument, null included, is ignored.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.bcore.base.BCoreLog;

/**
 * @desc SDK要实现的模版<br />
 */
public class PlatformTmp{
    /**
     * @desc SDK初始化<br />
     */
    public void init(Activity activity){
        // The activity is not kept; this template holds no reference for later calls, and
        // setActivity likewise only logs.
        BCoreLog.d("init");
    }
    /**
     * @desc 登录操作<br />
     */
    public void login(){
        BCoreLog.d("login");
    }
    /**
     * @desc 注销操作<br />
     */
    public void logout(){
        BCoreLog.d("logout");
    }
    /**
     * @desc 创建角色<br />
     */
    public void onCreateRole(){
        BCoreLog.d("onCreateRole");
    }
    /**
     * @desc 进入游戏<br />
     */
    public void onEnterGame(){
        BCoreLog.d("onEnterGame");
    }
    /**
     * @desc 退出游戏<br />
     */
    public void onExitGame(){
        BCoreLog.d("onExitGame");
    }
    /**
     * @desc 等级升级<br />
     */
    public void onLevelUp(){
        BCoreLog.d("onLevelUp");
    }
    /**
     * @desc 账号升级<br />
     */
    public void upGradeGuest(){
        BCoreLog.d("upGradeGuest");
    }
    /**
     * @desc 打开用户中心<br />
     */
    public void openUserCenter(){
        BCoreLog.d("openUserCenter");
    }
    /**
     * @desc 打开客服中心<br />
     */
    public void openCustomerService(){
        BCoreLog.d("openCustomerService");
    }
    /**
     *@desc 打开论坛<br />
     */
    public void openForum(){ BCoreLog.d("openForum"); }
    /**
     * @desc 打开浮窗<br />
     */
    public void openFloatWindow(){
        BCoreLog.d("openFloatWindow");
    }
    /**
     * @desc 关闭浮窗<br />
     */
    public void closeFloatWindow(){
        BCoreLog.d("closeFloatWindow");
    }
    /**
     * @desc 充值<br />
     */
    public void pay(float price,String productId,String productName,String productDesc,String pointRate,
                           String pointName,String orderTitle,String payExtra,int channel){
        // All nine payment arguments are ignored; no order is created and no result is reported,
        // only the log line.
        BCoreLog.d("pay");
    }
    /**
     * @desc 退出操作<br />
     */
    public void exit(){
        BCoreLog.d("exit");
    }
    /**
     *@desc 是否为游客模式<br />
     */
    public Boolean isGuest( ){
        BCoreLog.d("isGuest");
        // Returns a boxed Boolean, so a caller that unboxes it gets false.
        return false;
    }
    /**
     *@desc 是否包含用户中心<br />
     */
    public boolean hasUserCenter(){
        BCoreLog.d("hasUserCenter");
        // The has… queries here all answer false, so a caller checking them before openUserCenter,
        // openCustomerService, openForum or openFloatWindow sees each feature as absent.
        return false;
    }
    /**
     *@desc 是否包含客服中心<br />
     */
    public boolean hasCustomerService(){
        BCoreLog.d("hasCustomerService");
        return false;
    }
    /**
     *@desc 是否包含论坛<br />
     */
    public boolean hasForum(){
        BCoreLog.d("hasForum");
        return false;
    }
    /**
     *@desc 是否包含浮窗<br />
     */
    public boolean hasFloatWindow(){
        BCoreLog.d("hasFloatWindow");
        return false;
    }
    /**
     *@desc 跳转到登录界面<br />
     */
    public void openLoginPage(){
        BCoreLog.d("openLoginPage");
    }
    /**
     *@desc 跳转到正式游戏<br />
     */
    public void openMainPage(){
        BCoreLog.d("openMainPage");
    }
    /**
     *@desc 其他扩展功能<br />
     *@param key  功能名<br/>
     *@param value  传递参数<br/>
     */
    public void otherFunction(String key,String value){
        // Both key and value are ignored; the log shows only the method name, not which function
        // was asked for.
        BCoreLog.d("otherFunction");
    }
    /**
     *@desc 获取注销类型<br />
     */
    public int getLogoutType() {
        BCoreLog.d("getLogoutType");
        // The fixed value 113 is returned as is; nothing in this class derives or changes it.
        return 113;
    }
    public void setActivity(Activity act){
        BCoreLog.d("setActivity");
    }
    public void onStart(){
        BCoreLog.d("onStart");
    }

    public void onResume(){
        BCoreLog.d("onResume");
    }
    public void onPause(){
        BCoreLog.d("onPause");
    }
    public void onRestart() {
        BCoreLog.d("onRestart");
    }
    public void onStop() {
        BCoreLog.d("onStop");
    }
    public void onDestroy() {
        BCoreLog.d("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        BCoreLog.d("onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("onActivityResult");
    }

    public void appOnCreate( Context context){
        // The log text here is applicationOnCreate, not the method name, which matters when
        // searching logs for this call.
        BCoreLog.d("applicationOnCreate");
    }

    public void onSaveInstanceState(Bundle bundle) {
        BCoreLog.d("onSaveInstanceState");
    }
    public void attachBaseContext(Context base) {
        BCoreLog.d("attachBaseContext");
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BCoreLog.d("onRequestPermissionsResult");
    }
    /**
     * Called when the device configuration changes while the application is running.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("onConfigurationChanged");
    }
}
