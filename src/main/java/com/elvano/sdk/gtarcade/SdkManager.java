/*
 * Public entry point of the SDK: a lazily created singleton that keeps the GameConfig passed to
 * init and routes each game-facing call to InitManager, UiManager, LoginManager, BindManager or
 * UpgradeManager. Most account calls first go through isInited, which shows an uninitialized toast
 * and stops the call while InitManager is not ready; several also need a logged-in Account from
 * SdkConfig. init therefore has to come first, and enterGame and levelUp log an error when no
 * config is stored. Login paths reload the language from the "language_dir" preference that
 * setLanguageDir saves. support builds a signed query from session data and stored role details
 * and hands the URL to UiManager.loadWeb.
 */
package com.elvano.sdk.gtarcade;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.callback.AccountLinkCallback;
import com.elvano.sdk.gtarcade.callback.BindCheckEmailCallback;
import com.elvano.sdk.gtarcade.callback.BindEmailCallback;
import com.elvano.sdk.gtarcade.callback.InitCallback;
import com.elvano.sdk.gtarcade.callback.LinkStatusCallback;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.common.util.LanguageReader;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.account.bind.BindManager;
import com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeManager;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.exit.LogoutCallback;
import com.elvano.sdk.gtarcade.module.init.InitManager;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

public final class SdkManager {
    /**
     * Set only by init with a non-null config; both activities read it for orientation, and
     * getParams dereferences it without a null check, so support depends on init having stored it.
     */
    private GameConfig mGameConfig;
    private static SdkManager sSdkManager;

    /**
     * synchronized so concurrent first calls create a single instance; creating it also switches
     * off LogUtils.allowE.
     */
    public static synchronized SdkManager getInstance() {
        if (sSdkManager == null) {
            sSdkManager = new SdkManager();
            LogUtils.allowE = false;
        }
        return sSdkManager;
    }

    /**
     * 账号关联
     *
     * @param accountType
     *            关联类型
     */
    public void accountLink(final Context context, final int accountType,
                            final AccountLinkCallback callback) {
        // Unlike bindEmail, a failed check here never calls the callback, so the caller gets no
        // reply when the SDK is not initialised or nobody is logged in.
        if (isInited(context) && SdkConfig.getInstance().getAccount() != null) {
            UpgradeManager.getInstance().accountLink(context, accountType, callback);
        }
    }

    /**
     * 绑定邮箱
     */
    public void bindEmail(final Context context, final BindEmailCallback callback) {
        if (isInited(context) && SdkConfig.getInstance().getAccount() != null) {
            BindManager.getInstance().bind(context, callback);
        } else {
            if (callback != null) {
                // The callback still gets a negative answer when the SDK is not ready; a null
                // callback is simply skipped.
                callback.onBindEmail(false, null, "uninitialized or not login");
            }
        }
    }

    /**
     * 进入游戏
     *
     */
    public void enterGame(final String serverName, final String roleName, final int grade,
                          final int vipGrade, final String serverId, final String roleId) {
        // Role details are stored in GameConfig, where getParams later reads them; the arguments
        // are passed in a different order from this method's parameters.
        if (mGameConfig!=null) mGameConfig.enterGame(serverId, roleId, grade, vipGrade, roleName, serverName);
        else LogUtils.e(" enterGame,gta do not init,please enter game again");
    }

    /**
     * Builds the query appended to the support URL, starting with pre. Only sequence, app_id and
     * sessionId are in params when Tools.getSign runs with the stored sessionKey, so the ticket is
     * computed over just those three fields.
     */
    private String getParams(final Context context, final String pre) {
        final RequestParams params = new RequestParams();
        // Worked example: a stored 5 becomes 6 in this request and 7 is saved back, so the next
        // call reads 7 and sends 8.
        int seq = PreferenceTools.getInt(context, "sequence");
        seq++;
        params.addBodyParameter("sequence", String.valueOf(seq));
        params.addBodyParameter("app_id", mGameConfig.getAppId());
        params.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));
        final String ticket =
            Tools.getSign(params, PreferenceTools.getString(context, "sessionKey"));
        params.addBodyParameter("sdk_picUpload", "1");
        params.addBodyParameter("ticket", ticket);
        params.addBodyParameter("os", Tools.getAndroidVerion());
        params.addBodyParameter("device_name", Tools.getDeviceName());
        final String serverName = mGameConfig.getServerName();
        if (!TextUtils.isEmpty(serverName)) {
            params.addBodyParameter("server_name", serverName);
        }
        final String roleName = mGameConfig.getRoleName();
        if (!TextUtils.isEmpty(roleName)) {
            params.addBodyParameter("role_name", roleName);
        }
        final String timeZone = Tools.getTimeZone();
        if (!TextUtils.isEmpty(timeZone)) {
            params.addBodyParameter("time_zone", timeZone);
        }
        final String serverId = mGameConfig.getServerId();
        if (!TextUtils.isEmpty(serverId)) {
            params.addBodyParameter("server_id", serverId);
        }
        final String roleId = mGameConfig.getRoleId();
        if (!TextUtils.isEmpty(roleId)) {
            params.addBodyParameter("role_id", roleId);
        }
        final String gameId = mGameConfig.getGameId();
        if (!TextUtils.isEmpty(gameId)) {
            params.addBodyParameter("game_id", gameId);
        }
        // Any grade other than -1 is sent, so a grade of 0 still goes out; vip_grade follows the
        // same rule.
        final int grade = mGameConfig.getGrade();
        if (grade != -1) {
            params.addBodyParameter("grade", grade + "");
        }
        final String opId = mGameConfig.getOpId();
        if (!TextUtils.isEmpty(opId)) {
            params.addBodyParameter("op_id", opId);
        }
        final int vipGrade = mGameConfig.getVipGrade();
        if (vipGrade != -1) {
            params.addBodyParameter("vip_grade", vipGrade + "");
        }

        // Besides adding lang, this also points LanguageReader at the stored directory.
        final String language_dir = PreferenceTools.getString(context, "language_dir");
        if (!TextUtils.isEmpty(language_dir)) {
            LanguageReader.getInstance().setPath(language_dir);
            params.addBodyParameter("lang", language_dir + "");
        }

        params.addBodyParameter("version", "2");
        // Saving the counter is the last step before serialising, so the next request starts from
        // the saved value.
        seq += 1;
        PreferenceTools.saveInt(context, "sequence", seq);
        return params.toString(pre);
    }

    public GameConfig getConfig() {
        return mGameConfig;
    }

    /**
     * Each failed check also shows the uninitialized toast, so every gated call gives the user
     * visible feedback.
     */
    private boolean isInited(final Context context) {
        final boolean inited = InitManager.getInstance().isInited();
        if (!inited) {
            ToastUtils.show(context, Tools.getString(context, "gta_uninitialized"));
        }
        return inited;
    }

    /**
     * 游戏内切换游客登陆
     */
    public void guestLogin(final Context context, final LoginCallback callback) {
        if (isInited(context)) {
            // The reader is cleared and then pointed at the stored language, so a setLanguageDir
            // call since the last load takes effect; with no stored value it stays cleared.
            LanguageReader.getInstance().clear(context);
            String language_dir = PreferenceTools.getString(context, "language_dir");
            if (!TextUtils.isEmpty(language_dir)) {
                LanguageReader.getInstance().setPath(language_dir);
            }
            UiManager.getInstance().guestLogin(context, callback);
        }
    }

    /**
     * 游客升级
     */
    public void guestUpgrade(final Context context) {
        final Account account = SdkConfig.getInstance().getAccount();
        // Only guest accounts can upgrade; other accounts are ignored silently, although isInited,
        // evaluated first, still toasts when the SDK is not initialised.
        if (isInited(context) && account != null && account.isGuest()) {
            UpgradeManager.getInstance().guestUpgrade(context);
        }
    }

    /**
     * A null config shows the uninitialized toast, leaves any earlier config in place and never
     * calls the callback.
     */
    public void init(final Context context, final GameConfig config, boolean is_twitter_login_visitable, boolean is_facebook_login_visitable, boolean is_google_login_visitable, final InitCallback callback) {
        if (config != null) {
            GtaLog.initAdLog(context);
            String language_dir = PreferenceTools.getString(context, "language_dir");
            android.util.Log.i("bcore 语言", "初始化：" + language_dir);
            if (!TextUtils.isEmpty(language_dir))
                LanguageReader.getInstance().setPath(language_dir);
            // The channel is written into the caller's own config object before it is stored.
            config.setChannel(Tools.getChannelId(context));
            mGameConfig = config;
            FacebookManager.getInstance().init(context);
            InitManager.getInstance().init(context, callback);
            // These are global static flags, so a later init call overwrites the visibility chosen
            // by an earlier one.
            Constants.FACEBOOK_VISIBILITY = is_facebook_login_visitable;
            Constants.GOOGLE_VISIBILITY = is_google_login_visitable;
            Constants.TWITTER_VISIBILITY = is_twitter_login_visitable;
        } else {
            ToastUtils.show(context, Tools.getString(context, "gta_uninitialized"));
        }
    }

    /**
     * 是否绑定邮箱
     */
    public void isBindEmail(final Context context, final BindCheckEmailCallback callback) {
        // Returning before isInited means a null callback produces no toast either.
        if (callback == null) {
            return;
        }
        if (isInited(context) && SdkConfig.getInstance().getAccount() != null) {
            BindManager.getInstance().requestCheckBindEmail(context, callback);
        } else {
            callback.onBindCheck(false, "uninitialized or not login");
        }
    }

    /**
     * 角色升级
     *
     */
    public void levelUp(final String serverName, final String roleName, int grade, int vipGrade,
                        String serverId, String roleId) {
        // Same rule as enterGame: without a stored config the role update is only logged.
        if (mGameConfig!=null) {
            mGameConfig.levelUp(serverId, roleId, grade, vipGrade, roleName, serverName);
        } else LogUtils.e("levelUp,gta do not init,please enter game again");
    }

    /**
     * 普通登陆
     */
    public void login(final Context context, final LoginCallback callback) {
        if (isInited(context)) {
            // Same language reload as guestLogin.
            LanguageReader.getInstance().clear(context);
            String language_dir = PreferenceTools.getString(context, "language_dir");
            if (!TextUtils.isEmpty(language_dir)) {
                LanguageReader.getInstance().setPath(language_dir);
            }
            UiManager.getInstance().login(context, callback);
        }
    }

    /**
     * GTA SDK 登出
     */
    public void logout(final Context context, LogoutCallback callback) {
        if (isInited(context)) {
            UiManager.getInstance().logout(context, callback);
        }
    }

    /**
     * 第三方登陆
     */
    public boolean oauthLogin(Activity activity, final LoginCallback callback, final int type) {
        if (isInited(activity)) {
            // Same language reload as guestLogin, using the activity as the context.
            LanguageReader.getInstance().clear(activity);
            String language_dir = PreferenceTools.getString(activity, "language_dir");
            if (!TextUtils.isEmpty(language_dir)) {
                LanguageReader.getInstance().setPath(language_dir);
            }
            // Returns LoginManager's result; false is also returned when the SDK is not
            // initialised.
            return LoginManager.getInstance().newOauthLogin(activity, callback, type);
        }
        return false;
    }

    /**
     * 查询关联状态
     */
    public void queryLinkStatus(final Context context, final LinkStatusCallback callback) {
        if (isInited(context)) {
            UpgradeManager.getInstance().queryLinkStatus(context, callback);
        }
    }

    /**
     * Only stored here; init, the login paths and getParams pick the value up the next time they
     * run.
     */
    public void setLanguageDir(Context context, String dir) {
        PreferenceTools.saveString(context, "language_dir", dir);
    }

    /**
     * 客服
     *
     */
    public void support(Context context) {
        // Needs both initialisation and a logged-in account; without a support config entry the
        // call does nothing.
        if (isInited(context) && SdkConfig.getInstance().getAccount() != null) {
            android.util.Log.i("bcore 语言", "输出：" + PreferenceTools.getString(context, "language_dir"));
            final InitConfig support = SdkConfig.getInstance().getSupportConfig();
            if (support != null) {
                final String url = support.getValue();

                // '&' is used when the URL already has a query and '?' otherwise; getParams passes
                // it to RequestParams.toString as the prefix.
                final String separator = url.contains("?") ? "&" : "?";
                final String param = getParams(context, separator);
                LogUtils.e(url);
                android.util.Log.i("bcore客服", url);
                UiManager.getInstance().loadWeb(context, url + param, true);
            }
        }
    }

    public static String getVersion() {
        return "1.7.3";
    }
}
