/*
 * Tracks whether SDK initialization succeeded and shows a blocking dialog when it failed.
 * `initResult` parses the init callback JSON and sets the `inited` flag that `isInited` reports.
 * `init` must supply the activity before `showInitFailedDialog` runs.
 */
package com.obvenia.ludo.extend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONObject;
import com.obvenia.ludo.GameResultHandler;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class InitExtendInterface {
    private static AppActivity mActivity = null;

    public static void init(AppActivity activity) {
        mActivity = activity;
    }
    private static final String TAG = "InitExtendInterface";

    /**
     * Set to true by a successful `initResult`; no shown code resets it to false.
     */
    private static boolean inited = false;

    public static void initResult(String json) {
        JSONObject object = JsonUtils.parseObject(json);
        // fastjson's `getIntValue` yields 0 when `"code"` is missing, so such a payload takes the
        // failure branch; only code 1 counts as success.
        int code = object.getIntValue("code");

        if (code == 1) {
            Log.d(TAG, "初始化成功");
            inited = true;
            // After success, language, country and client IP info are queried from the SDK tools
            // module only to be logged.
            String lang = MelleRel.invokeString("tools", "getLanguage", null);
            String country = MelleRel.invokeString("tools", "getCountry", null);
            String ipInfo = MelleRel.invokeString("tools", "getClientIPInfo", null);
            Log.d(TAG, "lang: " + lang);
            Log.d(TAG, "country: " + country);
            Log.d(TAG, "ipInfo: " + ipInfo);
        } else {
            String msg = object.getString("msg");
            Log.d(TAG, "初始化失败，请重启游戏" + "\n" + code + ", " + msg);
        }
    }

    public static String getInitResult() {
        Log.d(TAG, "Call function getInitResult in android");
        return GameResultHandler.GetInitResult();
    }

    public static boolean isInited() {
        return inited;
    }

    /**
     * Does nothing if the activity is finishing; otherwise it posts a non-cancelable alert to the
     * UI thread whose only button is Exit.
     */
    public static void showInitFailedDialog() {
        if(!mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(mActivity).setTitle("Warning").
                            setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // `cc.game.end()` runs through the JS bridge, so it is posted
                                    // to the GL thread rather than called from the dialog's
                                    // UI-thread click handler.
                                    mActivity.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("cc.game.end();");
                                        }
                                    });
                                }
                            }).setMessage("Initialization Failed!")
                            .setCancelable(false)
                            .create().show();
                }
            });
        }
    }

}
