/*
 * Adapts the account SDK (SdkManager) to the platform's plugin calls and sends SDK results back
 * through CallBackListenerManager. init builds the GameConfig from the platform config and
 * initializes the SDK, which then reports init and guest-upgrade results. The normal, guest,
 * Facebook and Google logins all share one LoginCallback. An account login goes to
 * PluginTools.loginVerify, a Google user goes out as an otherFunction result, and a failure goes
 * straight out as the login result. Role events pass the server, role, level and VIP grade to the
 * SDK.
 */
package com.elvano.su.platform;

import android.app.Activity;

import com.elvano.android.framework.JsonUtils;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.AccountLinkCallback;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.callback.GuestUpgradeCallback;
import com.elvano.sdk.gtarcade.callback.InitCallback;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.exit.LogoutCallback;
import com.elvano.su.platform.utils.BasePlugin;
import com.elvano.su.platform.utils.PluginTools;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.MelleRelLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login plugin joining the platform to the account SDK (SdkManager). Its entry in
 * bcore_module_config.json gives the account app's app_id and app_key.
 */
public class LoginPlugin extends BasePlugin {

    /**
     * A login of the SDK is verified by the platform, which then reports the "login" result.
     */
    private final LoginCallback mLoginCallback = new LoginCallback() {
        @Override
        public void onSuccess(AuthInfo info) {
            // Collects the login fields for verification. A JSONException is only logged, and
            // verification still runs with whatever fields were put.
            JSONObject obj = new JSONObject();
            try {
                obj.put("uuid", info.getUuid());
                obj.put("token", info.getToken());
                obj.put("account_type", info.getAccountType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PluginTools.loginVerify(info.getUuid(), obj);
        }

        /**
         * Given after a Google login is verified: answers otherFunction GoogleLogin with the user.
         */
        @Override
        public void onSuccess(OAuthUser user) {
            MelleRelLog.d(TAG, "onSuccess user " + user.getUserId());
            CallBackListenerManager.getInstance().callOtherFunctionResult("GoogleLogin", JsonUtils.toJSONString(user), 1);
        }

        // A switched account takes the same verification path as a fresh login.
        @Override
        public void onSwitchSuccess(AuthInfo info) {
            onSuccess(info);
        }

        @Override
        public void onFailed(int errorCode, String errorInfo) {
            // A failure skips verification and reaches the game as the login result with the SDK's
            // own code.
            CallBackListenerManager.getInstance().callLoginResult(errorInfo, errorCode);
        }
    };

    @Override
    public void init(Activity activity) {
        // The config is looked up under the fully qualified class name, so moving or renaming this
        // class changes which entry is read.
        Map<String, String> conf = SdkConfig.getInstance().getMapByName(LoginPlugin.class.getName());
        GameConfig config = new GameConfig().setAppId(conf.get("app_id")).setAppKey(conf.get("app_key"))
                .setOrientation(activity.getRequestedOrientation());
        config.setGuestUpgradeCallback(new GuestUpgradeCallback() {
            @Override
            public void onCompleted() {
                CallBackListenerManager.getInstance().callUpGradeGuestResult("guest upgrade success", 1);
            }
        });
        // Only a completed init is reported, with code 1; no failure path is wired here.
        SdkManager.getInstance().init(activity, config, false, true, false, new InitCallback() {
            @Override
            public void onCompleted() {
                CallBackListenerManager.getInstance().callInitResult("init success", 1);
            }
        });
    }

    @Override
    public void loginMode2(GameData gamedata) {
        // The game data is not passed on; the SDK shows its own login with the current activity.
        SdkManager.getInstance().login(activity(), mLoginCallback);
    }

    @Override
    public void callOtherFunction(String key, String value) {
        // Keys match exactly and are case-sensitive. Facebook 2 and Google 4 are the same
        // link-type numbers that showAccountLink uses. Any other key goes to BasePlugin.
        if ("GuestLogin".equals(key)) {
            SdkManager.getInstance().guestLogin(activity(), mLoginCallback);
        } else if ("FacebookLogin".equals(key)) {
            SdkManager.getInstance().oauthLogin(activity(), mLoginCallback, 2);
        } else if ("GoogleLogin".equals(key)) {
            SdkManager.getInstance().oauthLogin(activity(), mLoginCallback, 4);
        } else {
            super.callOtherFunction(key, value);
        }
    }

    @Override
    public void upGradeGuest() {
        SdkManager.getInstance().guestUpgrade(activity());
    }

    @Override
    public void enterCustomerService(GameData gamedata) {
        SdkManager.getInstance().support(activity());
    }

    /**
     * Not a platform method: the platform hands it here by name. bindType Facebook, Twitter or
     * Google picks the SDK's link type 2 to 4, any other the email account's 1; the result comes
     * back as otherFunction.
     */
    public void showAccountLink(Map<String, Object> params) {
        // A missing bindType becomes the string "null" and so link type 1. Matching ignores case:
        // "twitter" gives 3.
        final String bindType = String.valueOf(params.get("bindType"));
        int type = "Facebook".equalsIgnoreCase(bindType) ? 2 : "Twitter".equalsIgnoreCase(bindType) ? 3
                : "Google".equalsIgnoreCase(bindType) ? 4 : 1;
        SdkManager.getInstance().accountLink(activity(), type, new AccountLinkCallback() {
            @Override
            public void onSuccess() {
                // On success the caller gets back the bindType it sent. On failure it gets the
                // SDK's message and code.
                CallBackListenerManager.getInstance().callOtherFunctionResult("showAccountLink", bindType, 1);
            }

            @Override
            public void onFailed(int code, String msg) {
                CallBackListenerManager.getInstance().callOtherFunctionResult("showAccountLink", msg, code);
            }
        });
    }

    @Override
    public void logout(GameData gamedata) {
        SdkManager.getInstance().logout(activity(), new LogoutCallback() {
            @Override
            public void onSuccess() {
                CallBackListenerManager.getInstance().callLogoutResult("logout success", 1);
            }

            @Override
            public void onFailed(int code, String msg) {
                CallBackListenerManager.getInstance().callLogoutResult(msg, code);
            }
        });
    }

    /**
     * 110: a logout with no confirmation and no login after it.
     */
    @Override
    public int getLogoutType() {
        return 110;
    }

    /**
     * The SDK has no exit page: 105 leaves the confirmation to the platform or the game.
     */
    @Override
    public void exit(GameData gamedata) {
        CallBackListenerManager.getInstance().callExitResult("", 105);
    }

    @Override
    public Boolean isGuest() {
        // This is the SDK's own SdkConfig, named in full because the simple name is already
        // imported from the platform package. There is no account before login, so the result is
        // then false.
        Account account = com.elvano.sdk.gtarcade.config.SdkConfig.getInstance().getAccount();
        return account != null && account.isGuest();
    }

    @Override
    public void onCreatRole(GameData gamedata) {
        // Creating a role is reported to the SDK the same way as entering the game.
        onEnterGame(gamedata);
    }

    @Override
    public void onEnterGame(GameData gamedata) {
        // A missing server or role name is sent as "", and a missing level or VIP grade as -1
        // through toInt.
        SdkManager.getInstance().enterGame(gamedata.getData("server_name", ""), gamedata.getData("role_name", ""),
                toInt(gamedata.getData("level", "")), toInt(gamedata.getData("vip_grade", "")),
                gamedata.getServerId(), gamedata.getRoleId());
    }

    @Override
    public void onLevelUp(GameData gamedata) {
        // Uses the same field mapping as onEnterGame.
        SdkManager.getInstance().levelUp(gamedata.getData("server_name", ""), gamedata.getData("role_name", ""),
                toInt(gamedata.getData("level", "")), toInt(gamedata.getData("vip_grade", "")),
                gamedata.getServerId(), gamedata.getRoleId());
    }

    @Override
    public void pay(int price, String productId, String productName, String productDesc, String pointRate,
                    String pointName, String orderTitle, String payExtra, int channel, GameData gamedata) {
        MelleRelLog.d(TAG, "pay");
    }

    /** The game's current activity, as the platform holds it. */
    private static Activity activity() {
        return MelleRelManager.getInstance().getActivity();
    }

    /** -1 (unset, as GameConfig keeps it) for a missing or non-numeric grade. */
    private static int toInt(String value) {
        try {
            // The input is not trimmed: "12" gives 12, but " 12" and "" both give -1.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
