/*
 * Logs each module result as it arrives. For the platform module it also parses the JSON to read
 * code, then acts by function name: it stores the init result, updates the login state, reports
 * logout or exit, passes on a Google sign-in result or an order id. Whatever the module, the raw
 * JSON is then escaped and passed on the GL thread into a JavaScript call of
 * GameResultHandler.onModule, together with the module and function names.
 */
package com.obvenia.ludo;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.elvano.android.framework.JsonUtils;
import com.elvano.bcore.base.OnModuleListener;
import com.obvenia.ludo.extend.FacebookInterface;
import com.obvenia.ludo.extend.GameExtendInterface;
import com.obvenia.ludo.extend.InitExtendInterface;
import com.obvenia.ludo.extend.LoginExtendInterface;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Receives every module result: keeps the platform init result for GetInitResult, hands each
 * result to the Java hooks waiting for it, then to the game's JavaScript.
 */
public class GameResultHandler implements OnModuleListener {
    private static final String TAG = "GameResultHandler";
    /**
     * Static, so GetInitResult works without a handler instance; it stays "" until the platform
     * init result arrives, and a later init replaces it.
     */
    private static String initResult = "";
    private final AppActivity mActivity;

    public GameResultHandler(AppActivity activity) {
        mActivity = activity;
    }

    public static String GetInitResult() {
        return initResult;
    }

    @Override
    public void onModule(String module, String func, String json) {
        Log.d(TAG, "onModule: " + module + ", " + func + ", " + json);
        if ("platform".equals(module)) {
            JSONObject result = JsonUtils.parseObject(json);
            // getIntValue gives 0 when code is missing, so such a login result sets the login
            // state to false.
            int code = result.getIntValue("code");
            if ("init".equals(func)) {
                initResult = json;
                InitExtendInterface.initResult(json);
            } else if ("login".equals(func)) {
                FacebookInterface.onLogin(json);
                LoginExtendInterface.setLoginState(code == 1);
            } else if ("logout".equals(func) && code == 1) {
                LoginExtendInterface.setLoginState(false);
                LoginExtendInterface.logoutSuccess();
                LoginExtendInterface.toBeCalledFromLogoutResult();
            } else if ("exit".equals(func) && code == 1) {
                LoginExtendInterface.exitSuccess();
            } else if ("otherFunction".equals(func) && code == 1 && result.getJSONObject("data") != null
                    && LoginExtendInterface.FUNC_LOGIN_GOOGLE.equals(result.getJSONObject("data").getString("otherFuncName"))) {
                // Only a successful otherFunction whose data names the Google login function is
                // taken here; other otherFunction results only reach JavaScript.
                LoginExtendInterface.setGoogleInfoResult(json);
            } else if ("payOrderId".equals(func)) {
                // The order id is read from data as a string, whatever the code.
                GameExtendInterface.getOrderIdSuccess(mActivity, result.getString("data"));
            }
        }
        // Escape for embedding in a single-quoted JavaScript string literal.
        final String escapedJson = String.valueOf(json).replace("\\", "\\\\").replace("'", "\\'");
        // Cocos2d-x runs the script engine on its GL thread, so the evaluation is posted there
        // rather than run on the caller's thread.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The script uses a global GameResultHandler if one exists, else fetches it with
                // cc.getObj, then calls onModule with three single-quoted literals.
                Cocos2dxJavascriptJavaBridge.evalString("var GameResultHandler = GameResultHandler || cc.getObj('GameResultHandler');"
                        + "GameResultHandler.onModule('" + module + "', '" + func + "', '" + escapedJson + "')");
            }
        });
    }
}
