/*
 * Runs Facebook login through one shared instance and reports the outcome to a LoginThirdCallback.
 * init must run first: it starts the Facebook SDK and installs a profile tracker. login stores the
 * callback, registers facebookCallback and opens the login screen. The host activity must forward
 * its results to onActivityResult. Facebook's success only stores the LoginResult; the user is
 * reported later, when the tracker sees the new profile and builds the OAuthUser from that profile
 * and the stored token.
 */
package com.elvano.sdk.gtarcade.common.oauth.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FacebookManager {

    private static FacebookManager sFacebookManager;
    private CallbackManager callbackManager;
    private LoginResult result;
    private LoginThirdCallback mCallback;
    private Context mActivity;
    /**
     * Keeps the same login from being reported twice when the profile changes more than once;
     * login resets it.
     */
    private boolean isLoginCallbackSuccess = false;

    FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {

        @Override
        public void onSuccess(LoginResult loginResult) {
            // Success is not reported here; the profile tracker reports it once the profile
            // arrives.
            result = loginResult;
            Log.d("FacebookManager", "onSuccess");

            GtaLog.d("FacebookManager onSuccess");
        }

        @Override
        public void onCancel() {
            Log.d("FacebookManager", "onCancel");
            GtaLog.d("FacebookManager onCancel");
            // Cancel is reported as the code string -999.
            mCallback.onFilure("-999");
        }

        @Override
        public void onError(FacebookException fException) {
            GtaLog.d("FacebookManager onError, Exception = " + fException.getMessage());
            mCallback.onFilure(fException.toString());
            Log.d("FacebookManager", "Exception:" + fException.toString());
        }

    };

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls share one object.
     */
    public final static synchronized FacebookManager getInstance() {
        if (sFacebookManager == null) {
            sFacebookManager = new FacebookManager();
        }
        return sFacebookManager;
    }

    public void init(Context context) {
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                // Reports only while a login is pending, meaning a callback and a result are
                // present and nothing has been reported yet.
                if(mCallback != null && result != null && newProfile != null && !isLoginCallbackSuccess){
                    try {
                        isLoginCallbackSuccess = true;
                        OAuthUser user = new FacebookUser();
                        user.setShowName(newProfile.getFirstName());
                        user.setUserId(newProfile.getId());
                        user.setType(2);
                        JSONObject jsonObject = new JSONObject();
                        AccessToken accessToken = result.getAccessToken();
                        String token = accessToken.getToken();
                        jsonObject.put("token", token);
                        // The token is passed on as a JSON object string with a single token
                        // field.
                        user.setToken(jsonObject.toString());
                        GtaLog.d("facebook success, ShowName = " + newProfile.getFirstName() + ", UserId = " +  newProfile.getId());
                        mCallback.onSuccess(user);
                    } catch (Exception e) {
                        e.printStackTrace();
                        GtaLog.d("facebook Exception = " + e.getMessage());
                        // A failure while building the user goes to onFilure, and the flag stays
                        // set, so later profile changes do not retry.
                        mCallback.onFilure("Exception:" + e.getMessage());
                    }
                }
            }
        };
    }

    public void login(Context context, LoginThirdCallback callback) {
        mActivity = context;
        isLoginCallbackSuccess = false;
        this.mCallback = callback;
        // A new CallbackManager is made for each login, and onActivityResult forwards to it, so
        // results that arrive before any login are dropped.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
        if (AccessToken.getCurrentAccessToken() != null) {
            // Logs out any existing session so every call runs a fresh login.
            LoginManager.getInstance().logOut();
        }
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.setDefaultAudience(DefaultAudience.FRIENDS);
        loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        List<String> permissions = null;
        GameConfig config = SdkManager.getInstance().getConfig();
        if (config != null) {
            // user_friends is requested only when the game config enables it. A missing config
            // falls back to email and public_profile.
            if (config.getFacebook_user_friends_flag()) {
                permissions = Arrays.asList("email", "public_profile", "user_friends");
                Log.e("mastersdk-gta","login: user_friends");
                GtaLog.d("facebook login: user_friends");
            } else {
                permissions = Arrays.asList("email", "public_profile");
                Log.e("mastersdk-gta","login: no");
                GtaLog.d("facebook login: no");
            }
        } else {
            permissions = Arrays.asList("email", "public_profile");
            Log.e("mastersdk-gta", "login: no");
            GtaLog.d("facebook login: no");
        }
        // The context must be an Activity, or this cast throws ClassCastException.
        loginManager.logInWithReadPermissions((Activity)context, permissions);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(callbackManager != null){
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Replaces the receiver of later results without starting a login.
     */
    public void setLoginCallback(LoginThirdCallback loginCallback) {
        this.mCallback = loginCallback;
    }
}
