/*
 * Static login, account and role-reporting entry points that pass each request to MelleRel.invoke
 * on the "platform" module, posted to the UI thread of the activity stored by init. Every request
 * method drops the call when that activity is finishing. Switching login method takes two steps:
 * loginGuestWithLogout or loginFBWithLogout records the wanted method in LoginMethodInUse and
 * calls logout, then toBeCalledFromLogoutResult starts that login and clears the field. Profile
 * data flows back to JavaScript: fetchFBInfo queries the Facebook Graph API, fetchGPInfo reads the
 * cache filled by setGoogleInfoResult, and both hand escaped strings to LoginHelper on the GL
 * thread. init must run before any other method, because mActivity is used without a null check.
 */
package com.obvenia.ludo.extend;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class LoginExtendInterface {

    /**
     * Only read and written through getFbLoginInit and setFbLoginInit.
     */
    public static boolean LoggingInFb = false;
    /**
     * Pending login after a logout: -1 means none, 0 means guest and 1 means Facebook, matching
     * the switch in toBeCalledFromLogoutResult.
     */
    public static int LoginMethodInUse = -1;
    /**
     * Values sent as "otherFuncName" with the "otherFunction" action to pick which platform login
     * to run.
     */
    public static final String FUNC_LOGIN_GUEST = "GuestLogin";
    public static final String FUNC_LOGIN_FACEBOOK = "FacebookLogin";
    public static final String FUNC_LOGIN_GOOGLE = "GoogleLogin";
    public static final String FUNC_GP_SIGNIN_RESULT = "GoogleSignInResult";

    /**
     * Cache holding the keys gpId, displayName and photoUrl. setGoogleInfoResult writes it and
     * fetchGPInfo reads it.
     */
    private static JSONObject googleAccountJson;
    private static AppActivity mActivity;

    private static final String TAG = LoginExtendInterface.class.getSimpleName();

    public static void init(AppActivity act) {
        mActivity = act;

    }

    public static void login() {
        Log.e(TAG, "login");

        // Once the activity is finishing, the request is dropped with no callback and no error.
        if(mActivity.isFinishing()) {
            return;
        }

        // The platform call runs on the UI thread. If the caller is already on it, runOnUiThread
        // runs the Runnable at once instead of queueing it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                MelleRel.invoke("platform", "login", null);
            }
        });

    }

    /**
     * Logout is only invoked when the platform's "hasLogout" query returns true. Otherwise nothing
     * happens, and any pending LoginMethodInUse value stays set.
     */
    public static void logout() {
        Log.e("logout before login", "reached logout LoginMethodInUse" + LoginMethodInUse);
        Log.e(TAG, "logout");

        if(mActivity.isFinishing()) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(MelleRel.invokeBool("platform", "hasLogout", null) == true) {
                    MelleRel.invoke("platform", "logout", null);
                }

            }
        });
    }

    /**
     * For example, this sets LoginMethodInUse to 0 and logs out. A later
     * toBeCalledFromLogoutResult then runs guestLogin and resets the field to -1.
     */
    public static void loginGuestWithLogout(){
        Log.e("logout before login", "reached loginGuest LoginMethodInUse" + LoginMethodInUse);

        LoginMethodInUse = 0;
        logout();
    }

    /**
     * Goes straight to facebookLogin with no logout, and leaves LoginMethodInUse unchanged.
     */
    public static void loginFacebook() {
        Log.e("logout before login", "reached loginFacebook LoginMethodInUse" + LoginMethodInUse);

        facebookLogin();
    }

    /**
     * Same two-step flow as loginGuestWithLogout, but with value 1, so the follow-up call runs
     * facebookLogin.
     */
    public static void loginFBWithLogout(){
        Log.e("loginIssue", "reached loginFacebook LoginMethodInUse" + LoginMethodInUse);

        LoginMethodInUse = 1;
        logout();
    }

    /**
     * The params map is built before the finishing check and captured as final by the Runnable,
     * which reads it later on the UI thread.
     */
    public static void facebookLogin() {
        Log.e("loginIssue", "reached facebookLogin LoginMethodInUse" + LoginMethodInUse);


        Log.e(TAG, "loginFacebook");
        final Map<String, String> params = new HashMap<>();
        params.put("otherFuncName", FUNC_LOGIN_FACEBOOK);

        Log.w("loginIssue", "inside loginFacebook about to create runOnUIThread");

        if(mActivity.isFinishing()) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.w("loginIssue", "BCoreConst.platform.MODULE_NAME"+"platform");
                MelleRel.invoke("platform", "otherFunction", params);
            }
        });
    }

    public static void switchLoginGoogle(){

    }

    /**
     * Same path as facebookLogin with "GoogleLogin". No method sets a LoginMethodInUse value for
     * Google, so toBeCalledFromLogoutResult never starts this one.
     */
    public static void loginGoogle() {
        Log.e(TAG, "loginGoogle");
        final Map<String, String> params = new HashMap<>();
        params.put("otherFuncName", FUNC_LOGIN_GOOGLE);


        if(mActivity.isFinishing()) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MelleRel.invoke("platform", "otherFunction", params);
            }
        });

    }

    public static void doOthers() {

    }

    public static void guestLogin() {
        Log.e("logout before login", "reached guestLogin LoginMethodInUse" + LoginMethodInUse);

        Log.e(TAG, "loginGuest");
        final Map<String, String> params = new HashMap<>();
        params.put("otherFuncName", FUNC_LOGIN_GUEST);

        if(mActivity.isFinishing()) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MelleRel.invoke("platform", "otherFunction", params);
            }
        });
    }

    /**
     * The login methods only post work, so the reset to -1 happens before the platform login
     * actually runs. A second call with no new request does nothing.
     */
    public static void toBeCalledFromLogoutResult(){
        Log.e("loginIssue", "reached toBeCalledFromLogoutResult LoginMethodInUse " + LoginMethodInUse);

        switch (LoginMethodInUse){
            case 0:
                guestLogin();
                break;

            case 1:
                facebookLogin();
                break;

            default:
                break;
        }

        LoginMethodInUse = -1;

        Log.e("logout before login", "Login done LoginMethodInUse" + LoginMethodInUse);
    }

    public static void openLoginPage() {
        Log.e(TAG, "openLoginPage");
        if(mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MelleRel.invoke("platform", "openLoginPage", null);
            }
        });
    }

    public static void openHomePage() {
        if(mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MelleRel.invoke("platform", "openHomePage", null);
            }
        });
    }

    /**
     * getCommonParams parses gameInfo before the finishing check, so malformed input fails even
     * when the activity is finishing.
     */
    public static void createRole(String gameInfo) {
        final Map<String, String> params = getCommonParams(gameInfo);

        if(mActivity.isFinishing()) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MelleRel.invoke("platform", "createRole", params);
            }
        });
    }

    /**
     * Same parameter set as createRole, sent with the "enterGame" action.
     */
    public static void enterGame(String gameInfo) {
        Log.e(TAG, "enterGame");
        final Map<String, String> params = getCommonParams(gameInfo);

        if(mActivity.isFinishing()) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MelleRel.invoke("platform", "enterGame", params);
            }
        });
    }

    /**
     * Same parameter set as createRole, sent with the "levelUp" action.
     */
    public static void levelUp(String gameInfo) {
        final Map<String, String> params = getCommonParams(gameInfo);

        if(mActivity.isFinishing()) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MelleRel.invoke("platform", "levelUp", params);
            }
        });
    }

    public static void exit() {
        Log.e(TAG, "exit");

        if(mActivity.isFinishing()) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MelleRel.invoke("platform", "exit", null);
            }
        });
    }

    /**
     * Both of these result hooks only write to the log.
     */
    public static void exitSuccess() {
        Log.e(TAG, "exitSuccess");
    }

    public static void logoutSuccess() {
        Log.e(TAG, "logoutSuccess");
    }

    /**
     * Diagnostic only: it queries "hasLogout" on the UI thread and logs the answer without acting
     * on it.
     */
    public static void showHasLogoutStatus(){
        if(mActivity.isFinishing()) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean hasLogout = MelleRel.invokeBool("platform", "hasLogout", null);
                Log.e("Logout", "HAS_LOGOUT "+hasLogout);
            }
        });
    }

    /**
     * Unlike the login calls, this uses the "showAccountLink" action with a "bindType" of
     * "Facebook" rather than "otherFuncName".
     */
    public static void bindFacebook(){
        Log.e(TAG, "bindFacebook");
        final Map<String, String> params = new HashMap<>();
        params.put("bindType", "Facebook");

        Log.w("loginIssue", "inside bindFacebook about to create runOnUIThread");

        if(mActivity.isFinishing()) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.w("loginIssue", "BCoreConst.platform.MODULE_NAME"+"platform");
                MelleRel.invoke("platform", "showAccountLink", params);
            }
        });
    }

    public static boolean getFbLoginInit() {
        return LoggingInFb;
    }

    public static void setFbLoginInit(boolean s) {
        LoggingInFb = s;
    }

    /**
     * Asks the Graph "me" endpoint, using the current Facebook access token, for id, name, picture
     * and email. On a request error, LoginHelper receives four empty strings.
     */
    public static void fetchFBInfo() {
        Log.d("fetchFBInfo", "start");

        if(mActivity.isFinishing()) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(org.json.JSONObject object, GraphResponse response) {
                            Log.d("fetchFBInfo", "onCompleted");
                            FacebookRequestError err = response.getError();
                            if (err == null) {
                                Log.d("fetchFBInfo", "onCompleted normal");
                                getFBProfile(object);
                            } else {
                                Log.d("fetchFBInfo", "onCompleted error: " + err.getErrorMessage());
                                getFBInfoResult("", "", "", "");
                            }
                        }
                    });

                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,name,picture,email");
                    request.setParameters(parameters);
                    GraphRequestBatch batch = new GraphRequestBatch(request);
                    // The batch times out after 5000 milliseconds. The batch callback is empty, so
                    // results arrive only through the per-request callback above.
                    batch.setTimeout(5000);
                    batch.addCallback(new GraphRequestBatch.Callback() {
                        @Override
                        public void onBatchCompleted(GraphRequestBatch graphRequests) {

                        }
                    });
                    batch.executeAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * setGoogleInfoResult must have run first, because googleAccountJson is read without a null
     * check.
     */
    public static void fetchGPInfo() {
        Log.d("fetchGPInfo", "start");

        String id = googleAccountJson.getString("gpId");
        String name = googleAccountJson.getString("displayName");
        String photo = googleAccountJson.getString("photoUrl");

        getGPInfoResult(id, name, photo);
        Log.d("fetchGPInfo", "end");
    }

    /**
     * Renames the game's JSON keys to the keys the platform expects. For example,
     * {"roleId":"7","roleLevel":"3"} gives role_id=7 and level=3, while each absent key maps to
     * null through fastjson's getString.
     */
    private static Map<String, String> getCommonParams(String jsonStr) {
        JSONObject jb = JsonUtils.parseObject(jsonStr);
        Map<String, String> params = new HashMap<>();
        params.put("role_id", jb.getString("roleId"));
        params.put("role_name", jb.getString("roleName"));
        params.put("level", jb.getString("roleLevel"));
        params.put("vip_grade", jb.getString("vip"));
        params.put("server_id", jb.getString("serverId"));
        params.put("server_name", jb.getString("serverName"));
        params.put("opSid", jb.getString("opSid"));
        params.put("roleCreateTime", jb.getString("roleCreateTime"));
        return params;
    }

    // Escapes a value so it can be placed inside a single-quoted JavaScript string
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes and newlines are not
        // doubled again. For example, a\b becomes a\\b and It's becomes It\'s. A null value comes
        // back as null and ends up as the text 'null' in the script.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Evaluates the script on the GL thread, where the Cocos JavaScript engine runs. It uses the
     * global LoginHelper if one exists, otherwise it fetches one with cc.getObj.
     */
    private static void getFBInfoResult(final String id, final String name, final String pictureUrl, final String email) {
        Log.e(TAG, "getFBInfoResult: " + id + " - " + name + " - " + pictureUrl);
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsStr = "var LoginHelper = LoginHelper || cc.getObj('LoginHelper');" +
                        "LoginHelper.fetchFBInfoResult('" + escapeJs(id) + "', '" + escapeJs(name) + "', '" + escapeJs(pictureUrl) + "', '" + escapeJs(email) + "')";
                Cocos2dxJavascriptJavaBridge.evalString(jsStr);
            }
        });
    }

    /**
     * optString supplies an empty string for any missing id, name or email. The picture URL is
     * built from the id with type=large, and any exception sends four empty strings instead.
     */
    private static void getFBProfile(org.json.JSONObject jb) {
        try {

            String id = jb.optString("id", "");
            String name = jb.optString("name", "");
            String email = jb.optString("email","");

            // Fails into the catch block when the profile has no picture
            org.json.JSONObject pictureObject= jb.optJSONObject("picture");
            org.json.JSONObject pictureData=pictureObject.optJSONObject("data");
            String pictureUrl = "http://graph.facebook.com/" + id + "/picture?type=large";
            Log.e(TAG, "getFBProfile: " + id + " - " + name + " - " + pictureUrl+"-"+email);
            Log.e(TAG, "getFBProfile: "+email);

            getFBInfoResult(id, name, pictureUrl, email);
        } catch (Exception e) {
            e.printStackTrace();
            getFBInfoResult("", "", "","");
        }
    }

    /**
     * Expects data.parameters to be a JSON string holding userId and showName, plus uri, which is
     * itself a JSON string holding uriString. Each call replaces the previous cache.
     */
    public static void setGoogleInfoResult(String jsonGPInfo) {
        JSONObject jsonObject = JsonUtils.parseObject(jsonGPInfo);
        JSONObject data = jsonObject.getJSONObject("data");
        JSONObject dataparam = JsonUtils.parseObject(data.getString("parameters"));
        JSONObject uri = JsonUtils.parseObject(dataparam.getString("uri"));

        JSONObject googleInfo = new JSONObject();
        googleInfo.put("gpId", dataparam.getString("userId"));
        googleInfo.put("displayName", dataparam.getString("showName"));
        googleInfo.put("photoUrl", uri.getString("uriString"));
        Log.e("setGoogleInfoResult", googleInfo.toString());

        googleAccountJson = googleInfo;
    }

    /**
     * Same GL-thread script pattern as getFBInfoResult, calling fetchGPInfoResult with three
     * escaped strings.
     */
    private static void getGPInfoResult(final String gpId, final String displayName, final String photoUrl) {
        Log.e(TAG, "getGPInfoResult: " + gpId + " - " + displayName + " - " + photoUrl);
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsStr = "var LoginHelper = LoginHelper || cc.getObj('LoginHelper');" +
                        "LoginHelper.fetchGPInfoResult('" + escapeJs(gpId) + "', '" + escapeJs(displayName) + "', '" + escapeJs(photoUrl) + "')";
                Cocos2dxJavascriptJavaBridge.evalString(jsStr);
            }
        });
    }

    /**
     * Plain flag accessors. The game code sets the flag and nothing in this class reads it.
     */
    public static boolean getLoginState() {
        return isLoginGame;
    }

    public static void setLoginState(boolean isLogin) {
        isLoginGame = isLogin;
    }
    private static boolean isLoginGame = false;

    /**
     * Clears the stored account before revoking access through AppActivity.mGoogleClient. When the
     * revoke completes, the callback calls startLoginGoogle with 666, the same code that
     * onActivityResult accepts.
     */
    private static void disconnectGoogle() {
        Log.e("disconnectGoogle", "Logout");

        AppActivity.signedInAccount = null;

        com.google.android.gms.auth.api.Auth.GoogleSignInApi.revokeAccess(AppActivity.mGoogleClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        Log.e("disconnectGoogle", "callback");
                        startLoginGoogle(666);
                    }
                }
        );
    }

    /**
     * Looks up AccessToken.getCurrentAccessToken by reflection. It returns null when there is no
     * token, when the class or method cannot be found, or when the call throws.
     */
    private static Object getFBAccessToken() {
        Object result = null;
        try {
            Class<?> cls = Class.forName("com.facebook.AccessToken");
            Method method = cls.getMethod("getCurrentAccessToken");
            result = method.invoke(null);
            if (result != null) {
                Log.e(TAG, "AccessToken result: " + result.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true only when a token exists, the reflective isExpired call succeeds and that call
     * reports false.
     */
    public static boolean isFBAccessTokenValid() {
        boolean result = false;
        Object token = getFBAccessToken();
        if (token != null) {
            Class<?> cls = null;
            try {
                cls = Class.forName("com.facebook.AccessToken");
                Method method = cls.getDeclaredMethod("isExpired");
                boolean isExpired = (boolean) method.invoke(token);
                Log.e(TAG, "isFBAccessTokenValid isExpired: " + isExpired);
                result = !isExpired;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Proxy handler that treats the first argument as a JSON object and only logs it, or logs a
     * failure when it is null. It always returns null.
     */
    public static class GraphJSONObjectCallbackHandler implements InvocationHandler {

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Log.e(TAG, method.getName());
            org.json.JSONObject jsonObject = (org.json.JSONObject) args[0];
            if (jsonObject != null) {
                Log.e(TAG, jsonObject.toString());
            } else {
                Log.e(TAG, "fetchInfoFailed");
            }
            return null;
        }
    }

    /**
     * Always returns false, whatever the device supports.
     */
    public static boolean hasGoogleService() {
        Log.e("Google", "hasGoogleService is removed");
        return false;

    }

    /**
     * Starts a new thread for each call, which sleeps i milliseconds and then runs r on that same
     * thread, not on the UI thread. An interruption or an exception thrown by r is printed.
     */
    public static void setTimeout(Runnable r, int i){
        Runnable fakeThread = () -> {
            try {
                Thread.sleep(i);
                r.run();
            } catch (Exception e){
                e.printStackTrace();
            }
        };
        Thread thread = new Thread(fakeThread);
        thread.start();
    }

    /**
     * Only logs, and ignores reasonCode.
     */
    public static void startLoginGoogle(int reasonCode) {

        Log.d("Start Login Google", "start");
    }



    /**
     * Handles only request codes 666 and 667. A successful sign-in is stored in
     * AppActivity.signedInAccount, and a failure is logged and otherwise ignored.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == 666 || requestCode == 667) {
            GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if(result == null){
                Log.e("onActivityResult", "result is null");
                return;
            } else {
                Log.e("onActivityResult", "is Success: " + result.isSuccess()+" State Code: "+result.getStatus().getStatusCode());
            }
            if (result.isSuccess()) {
                AppActivity.signedInAccount = result.getSignInAccount();
                try {
                    if (AppActivity.mGoogleClient.isConnected()) {
                        Log.e("mGoogleClient", "is connected");
                    }
                } catch (Exception e) {
                    Log.e("Exception", e.getMessage());
                }

                Log.e("onActivityResult", " id token: " + AppActivity.signedInAccount.getEmail());
            }
        }
    }
}
