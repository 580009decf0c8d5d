/*
 * Static entry points that connect the Android activity with the game's Cocos2d-x JavaScript
 * engine, the MelleRel SDK modules and Google Sign-In. `init` stores the activity in a static
 * field. Every method that uses that field (`hasPrivateRoomJoin`, `callJoinRoomFromHtml`,
 * `exitGame`, `signInSilently`) needs `init` to have run first. Deep-link room data read from the
 * activity's intent is saved in static fields, so `callJoinRoomFromHtml` can later replay the same
 * `joinRoomFromHtml` call. Calls into JavaScript are built as script strings and posted to the GL
 * thread, and dialogs are posted to the UI thread.
 */
package com.obvenia.ludo.extend;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONObject;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.bcore.utils.DeviceUtil;
import com.obvenia.ludo.CustomDialog;
import com.obvenia.ludo.GameParamsHandler;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GameExtendInterface {
    /**
     * Shared by every method here; stays null until `init` is called, and methods that dereference
     * it would then throw a NullPointerException.
     */
    private static AppActivity mActivity = null;
    private static final int RC_ACHIEVEMENT_UI = 9003;
    /**
     * Screen brightness sent by `DO`; it persists across calls and grows by 0.1 on each one.
     */
    private static float light = 0.1f;

    /**
     * Last accepted deep-link room code and id, written by `hasPrivateRoomJoin` and read back by
     * `callJoinRoomFromHtml`; `isOpenRoom` turns true once a link passes the empty/"0" check.
     */
    public static String roomInvitationCode = "";
    public static String roomId = "";
    public static boolean isOpenRoom = false;

    public static void init(AppActivity activity) {
        mActivity = activity;
    }


    /**
     * Calls a fixed sequence of MelleRel module functions (config lookups, device tools, dialogs,
     * storage, stats, guest-account and ad tracking) and only logs or discards their return
     * values.
     */
    public static void DO(Activity mActivity){
        Log.e("result", "gameUI"); ;
        LogUtils.allowE = true;
        Map<String, String> argMap = new HashMap<String, String>();

        // One map is reused for the calls that follow, and entries are overwritten rather than
        // cleared. By the clipboard call, for example, it still carries `"key"="sp_version"` next
        // to the new `"value"`.
        argMap.put("key", "opid");
        MelleRel.invokeString("elvano", "getValue", argMap);
        argMap.put("key", "opgameid");
        MelleRel.invokeString("elvano", "getValue", argMap);
        argMap.put("key", "yz_game_id");
        MelleRel.invokeString("config", "getValue", argMap);
        argMap.put("key", "extend");
        MelleRel.invokeString("config", "getValue", argMap);

        MelleRel.invokeString("tools", "getDeviceId", null);
        MelleRel.invokeString("tools", "getCollectionData", null);
        MelleRel.invokeString("tools", "getPackageName", null);
        MelleRel.invokeString("tools", "getAppName", null);
        MelleRel.invokeString("tools", "getLanguage", null);
        MelleRel.invokeInt("tools", "getVersionCode", null);
        MelleRel.invokeString("tools", "getVersionName", null);
        argMap.put("key", "sp_version");
        MelleRel.invokeString("tools", "getMetaData", argMap);

        argMap.put("value", "测试复制文字");
        MelleRel.invoke("tools", "copyToClipboard", argMap);
    
        //Alert
        argMap.put("tools_title", "标题");
        argMap.put("tools_content", "弹窗内容");
        MelleRel.invokeBool("tools", "alert", argMap);

        //Alert_2
        argMap.put("tools_title", "标题");
        argMap.put("tools_content", "弹窗内容: 这是测试内容，嘻嘻");
        argMap.put("tools_button", "确认|取消!");
        MelleRel.invokeBool("tools", "alert", argMap);

        // The float field takes a double increment through compound assignment, so the sum is
        // narrowed back to float. Starting from 0.1, the first call sends "0.2".
        light += 0.1;
        argMap.put("value", "" + light);
        MelleRel.invoke("tools", "setScreenLight", argMap);
        argMap.put("key", "data");
        argMap.put("value", "测试保存数据");
        MelleRel.invokeBool("tools", "saveData", argMap);
        argMap.put("key", "data");
        MelleRel.invokeString("tools", "getData", argMap);

        MelleRel.invoke("tools", "getClientIPInfo", null);


        MelleRel.invokeString("stats", "getDeviceInfo", null);

        String result = MelleRel.invokeString("stats", "getDeviceInfo", null);
        Log.e("result",result);
        JSONObject data;
        // A null or empty result falls back to an empty object, so the report's `"extra"` always
        // contains at least `roleId` and `roleName`.
        if (!TextUtils.isEmpty(result)) {
            data = JsonUtils.parseObject(result);
        } else {
            data = new JSONObject();
        }
        data.put("roleId", "roleId");
        data.put("roleName", "roleName");

        Map<String, String> map = new HashMap<>();
        map.put("event_id", "enterGame");
        map.put("event_label", "supersdkdemo");
        map.put("desc", "enterGame");
        map.put("stack", "");
        map.put("extra", data.toString());
        MelleRel.invoke("stats", "report", map);

        //禁用接口用法
        MelleRel.forbidModule("platform");

        //打开日志
        MelleRel.openLog(true);

        //关闭日志
        MelleRel.openLog(false);

        MelleRel.invokeBool("platform","hasGuest",null);

        // Upgrade and ad tracking run only while the platform reports a guest account; otherwise
        // just a log line is written.
        if(!MelleRel.invokeBool("platform","hasGuest",null)){
            Log.d("TAG","当前已经是正式账户");
        }else {
            //游客转正式
            MelleRel.invoke("platform", "guestUpgrade", null);

            Map<String, String> info = GameParamsHandler.getInstance().getRoleParams();
            info.put("event_id", "ad_open");
            //广告跟踪
            MelleRel.invoke("advert", "track", info);

            info = GameParamsHandler.getInstance().getRoleParams();
            info.put("event_id", "ad_login");
            //广告跟踪
            MelleRel.invoke("advert", "track", info);

            //广告跟踪_创角
            info = GameParamsHandler.getInstance().getRoleParams();
            // Only this step takes a fresh role-params map. The level-up, report and
            // `otherFunction` calls below reuse it, so `"event_value"` changes from "1" to "5" and
            // the later calls still carry those event fields.
            info.put("event_id", "ad_createrole");
            info.put("event_value", "1");
            MelleRel.invoke("advert", "track", info);

            //广告跟踪_升级
            info.put("event_id", "ad_levelup");
            info.put("event_value", "5");
            MelleRel.invoke("advert", "track", info);

            info.put("event_id", "event_id");
            MelleRel.invoke("platform", "report", info);

            //特有功能

            info.put("otherFuncName", "checkName");
            info.put("otherFuncParams", "params");
            MelleRel.invoke("platform", "otherFunction", info);
        }
    }

    /**
     * Reads `code`, `id` and `type` from the activity's intent, reports a share value to
     * JavaScript, then stores the room data and asks JavaScript to join the room.
     */
    public static void hasPrivateRoomJoin() {
        Log.e("hasPrivateRoomJoin", "start");
        Log.w("mActivity" + mActivity, "crashFix");
        final String code = mActivity.GetIntentParam("code");
        final String id = mActivity.GetIntentParam("id");
        final String type = mActivity.GetIntentParam("type");

        try {
            // A non-numeric `type` or `id` throws here. The catch only logs it, so the share
            // report is skipped but room handling below still runs.
            final int  typeValue = Integer.parseInt(type);
            final int idValue = Integer.parseInt(id);

            Log.e("hasPrivateRoomJoin" , "st : " + typeValue + ", d :" + idValue);
            // `type` selects the thousands and `id` is added only for type 1. For example, type 1
            // and id 42 give 1042, while type 2 and id 42 give 2000.
            final int shareValue = typeValue * 1000 + (typeValue == 1 ? idValue : 0);
            // Script calls are made only once the JS engine has loaded, and on the GL thread where
            // it runs.
            if(AppActivity.jsEngineLoadSuccess) {
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("hasPrivateRoomJoin" , "Inside run share type value st : " + typeValue + ", d :" + idValue);
                        Cocos2dxJavascriptJavaBridge.evalString("var GameHelper = GameHelper || cc.getObj('GameHelper');GameHelper.ShareRecordToServer(" + shareValue + ")");
                    }
                });
            }
        }catch (Exception e){
            Log.e("hasPrivateRoomJoin"+e,"crashFix");
        }

        Log.e("hasPrivateRoomJoin" , "roomCode: " + code + " , link type : " + id);
        // An empty or "0" code or id means there is no room link, so the method returns before the
        // intent buffer is cleared or any state changes.
        if("".equals(code) || "".equals(id) || "0".equals(code) || "0".equals(id)){
            return;
        }

        mActivity.ClearIntentBuffer();
        Log.e("hasPrivateRoomJoin" , "pass to js process");

        Log.e("hasPrivateRoomJoin" , "jsEngineLoadSuccess= "+AppActivity.jsEngineLoadSuccess);
        isOpenRoom = true;
        roomInvitationCode = code;
        roomId = id;
        // The id is inserted into the script as a numeric literal. If it doesn't parse as a long,
        // the room state is still stored but no join script runs now.
        final String idLiteral = jsNumber(id);
        if(AppActivity.jsEngineLoadSuccess && idLiteral != null) {
            Log.e("hasPrivateRoomJoin", "inside jsEngineLoadSuccess if ");
            Log.e("hasPrivateRoomJoin" , "jsEngineLoadSuccess= "+AppActivity.jsEngineLoadSuccess);
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("var GameHelper = GameHelper || cc.getObj('GameHelper');GameHelper.joinRoomFromHtml(" + jsString(code) + "," + idLiteral + ")");
                }
            });
        }
        Log.e("hasPrivateRoomJoin" , "after if jsEngineLoadSuccess ="+AppActivity.jsEngineLoadSuccess);
    }

    /**
     * Replays the join using the stored room code and id. It returns without doing anything when
     * the stored id isn't numeric, which includes the initial empty value.
     */
    public static void callJoinRoomFromHtml(){
        Log.e("deepLinking" , "inside callJoinRoomFromHtml");
        Log.e("deepLinking" , "roomCode: " + roomInvitationCode + " , link type : " + roomId);
        final String idLiteral = jsNumber(roomId);
        if (idLiteral == null) {
            return;
        }
        final String script = "var GameHelper = GameHelper || cc.getObj('GameHelper');GameHelper.joinRoomFromHtml(" + jsString(roomInvitationCode) + "," + idLiteral + ")";
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
    }

    private static String jsString(String value) {
        String text = value == null ? "" : value;
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_') {
                sb.append(c);
            } else {
                // Works per UTF-16 char, so a character outside the BMP is written as two escaped
                // surrogates, which JavaScript recombines.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Returns the canonical decimal form of a long, such as "007" becoming "7", or null for null,
     * non-numeric or out-of-range input.
     */
    private static String jsNumber(String value) {
        try {
            return String.valueOf(Long.parseLong(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }


    public static void enterGame(){
        Log.e("result", "enterGame"); ;
    }

    /**
     * Replaces the system clipboard with a plain-text clip that has a null label.
     */
    private static void copyText(Context context,String orderIDDevice) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, orderIDDevice));
    }

    /**
     * Copies a JSON object holding the device id and the given order id to the clipboard.
     */
    public static void getOrderIdSuccess(Context context,String orderID) {
        Log.e("result", "getOrderIdSuccess"); ;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("deviceId", DeviceUtil.getDeviceId(context));
        jsonObject.put("orderId", orderID);
        copyText(context,jsonObject.toString());

    }

    public static void unlockGoogleAchievements(String ID, int a , int b) {
        Log.d("UnlockGoogleAch", "ID :" + ID);

        Log.d("UnlockGoogleAch", "is Done");
    }

    public static void exitGame(){
        Log.d("Exception"," in exitGame onclick before is finishing");
        // A finishing activity gets no exit dialog.
        if(!mActivity.isFinishing()) {
            try {
                // The dialog is built and shown on the UI thread. Confirming finishes the
                // activity, and touching outside the dialog does not dismiss it.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Log.d("Exception"," in exitGame onclick inside run()");
                        Dialog customDia = new CustomDialog(mActivity, mActivity.getResourceString("exit_title"), mActivity.getResourceString("exit_content"),
                                mActivity.getResourceString("confirm"), new View.OnClickListener() {
                            @Override
                            public void onClick(View evt) {
                                Log.d("Exception"," in exitGame onclick before finish");
                                mActivity.finish();
                                Log.d("Exception"," in exitGame onclick after finish");
                            }
                        }, mActivity.getResourceString("cancel"));
                        customDia.setCanceledOnTouchOutside(false);
                        // A failing `show()` is caught and logged here, because the outer catch
                        // does not cover code that runs later on the UI thread.
                        try {
                            customDia.show();
                        }catch (Exception e){
                            Log.d("Exception", "DeadObjectException encountered in exitGame show");
                        }
                    }
                });
            } catch (Exception e) {
                Log.d("Exception", "DeadObjectException encountered in exitGame");
            }
        }
    }

    public static void showGoogleAchievement(int in_elo_rating) {
        Log.e("GoogleAchievements:", "Showing now");

    }

    /**
     * Returns an account immediately: the last signed-in account if it holds the games scopes,
     * otherwise `AppActivity.signedInAccount` if that is set.
     */
    private static GoogleSignInAccount signInSilently() {
        mActivity.signInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        GoogleSignInAccount signedInAccount;
        if (GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(mActivity), mActivity.signInOptions.getScopeArray())) {
            signedInAccount = GoogleSignIn.getLastSignedInAccount(mActivity);
        }else{
            signedInAccount = AppActivity.signedInAccount;
        }
        if (signedInAccount != null) {
            return signedInAccount;
        }

        // Reaching this point means neither source gave an account, so the last account (possibly
        // null) is what gets returned.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mActivity);

        // When that account lacks the scopes, a silent sign-in starts asynchronously. Its outcome
        // is not reflected in this method's return value, and the callback only logs a failure.
        if (!GoogleSignIn.hasPermissions(account, mActivity.signInOptions.getScopeArray())) {
            mActivity.googleSignInClient = GoogleSignIn.getClient(mActivity, mActivity.signInOptions);
            mActivity.googleSignInClient.silentSignIn().addOnCompleteListener(mActivity, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        GoogleSignInAccount result = task.getResult();
                    } else {
                        Log.e("achievements","Silent google login failed");
                    }
                }
            });
        }
        return account;
    }

}
