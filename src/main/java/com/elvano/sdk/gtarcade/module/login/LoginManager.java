/*
 * Runs every login path of the SDK: guest login, username and password login, third-party OAuth
 * login, and silent re-verification of a stored session. Screens are opened by starting
 * SdkActivity with a "model" extra that names the screen class. Each server reply goes through a
 * ProgressRequestCallback. A successful reply writes the account to a local SQLite database
 * through DbUtils, writes the session to preferences through PreferenceTools, and publishes the
 * account to SdkConfig. Guest credentials are also copied to the SD card so they can be found
 * again. Results reach the game through the stored mCallback, and the static flag, kept in step
 * with the "login_flag" preference, decides whether the next login shows a dialog or goes straight
 * through.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.util.AutomicBoolean;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PermissionUtils;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.SDCardUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.Action;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.module.base.response.Session;
import com.elvano.sdk.gtarcade.module.base.response.SessionResponse;

/**
 * Process-wide singleton reached through getInstance. Only getInstance is synchronized, so the
 * shared fields below are read and written without locking from UI calls and from network
 * callbacks.
 */
public final class LoginManager {

    /**
     * Mirrors the "login_flag" preference. True means the next login opens a login screen, false
     * means it tries the stored session silently. newLogin and newOauthLogin reload it, and every
     * successful login sets it to false through setFlag.
     */
    public static boolean flag;

    /**
     * Created by init against the application context and reused afterwards. It stays null until
     * one of the public entry points has called init, and verify and oauthVerify use it without
     * calling init themselves.
     */
    private DbUtils mDbUtils;
    /**
     * Created in init together with mDbUtils. oauthRequestImpl sends on its own GtarcadeHttp
     * instance instead.
     */
    private GtarcadeHttp mHttpUtils;

    private static LoginManager sLoginManager;
    /**
     * Most recently registered callback. Replies are reported to whichever callback is stored when
     * they arrive, not to the one that was current when the request was sent.
     */
    private LoginCallback mCallback;

    /**
     * -1 until a login sets it. Guest login sets 0, account login sets 1, and oauthLogin sets the
     * value it is given. saveSession writes whatever value it holds at that moment to the
     * "loginType" preference, so it must be set before saveSession runs.
     */
    private int loginType = -1;

    private LoginManager() {

    }

    /**
     * Builds a verify request for the stored session. The sequence sent is the stored one plus
     * one: a stored 4 is sent as 5, and 5 is returned. The caller saves 5 through
     * saveVerifySession only when an auto-login verify succeeds, so the stored counter stays
     * unchanged after a failed verify. Unlike the login requests, this one is completed with the
     * stored sessionKey.
     */
    private int completeVerifyParams(Context context, RequestParams params) {
        int sequence = PreferenceTools.getInt(context, "sequence") + 1;
        params.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));
        params.addBodyParameter("sequence", String.valueOf(sequence));
        params.addBodyParameter("os", Tools.getAndroidVerion());
        params.addBodyParameter("device_id", Tools.getDeviceId(context));
        String channel = SdkManager.getInstance().getConfig().getChannel();
        if (!TextUtils.isEmpty(channel)) {
            params.addBodyParameter("channel_id", channel);
        }
        Tools.completeRequest(params, PreferenceTools.getString(context, "sessionKey"));

        return sequence;
    }

    /**
     * Only acts when the server's Action asks for a bulletin. A null action, or one without a
     * bulletin, leaves the login flow unchanged.
     */
    private void excuteAction(Context context, Action action, boolean guest) {
        if (action == null) {
            return;
        }
        if (action.showBulletin()) {
            showBulletin(context, action);
        }
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls still produce a single
     * instance.
     */
    public static final synchronized LoginManager getInstance() {
        if (sLoginManager == null) {
            sLoginManager = new LoginManager();
        }
        return sLoginManager;
    }

    /**
     * Maps the provider name from OAuthUser to the enum used by the progress callback. "googlenew"
     * maps to GOOGLE, and any other unknown name gives null. A null name throws
     * NullPointerException at the first equals call.
     */
    private ProgressRequestCallback.OtherLoginType getType(String otherLoginType) {
        if (otherLoginType.equals("facebook")) {
            return ProgressRequestCallback.OtherLoginType.FACEBOOK;
        } else if (otherLoginType.equals("googlenew")) {
            return ProgressRequestCallback.OtherLoginType.GOOGLE;
        } else if (otherLoginType.equals("twitter")) {
            return ProgressRequestCallback.OtherLoginType.TWITTER;
        }
        return null;
    }

    /**
     * 请求游客登录接口
     */
    private void guestLoginRequest(final Context context, final User guestUser, final LoginCallback loginCallback) {
        // Sends stored or freshly registered guest credentials and completes the login on success.
        // On success the row is saved, the session is stored, the flag is cleared and the bulletin
        // is shown. On failure the handler may restart registration, and otherwise reports to the
        // loginCallback argument that callers pass in, usually mCallback.
        LogUtils.d("guestLogin:" + guestUser.getUsername());
        GtaLog.d("guestLogin:" + guestUser.getUsername());
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", guestUser.getUsername());
        // The guest password is sent exactly as stored, with no hashing, unlike loginRequest.
        params.addBodyParameter("password", guestUser.getPassword());
        params.addBodyParameter("os", Tools.getAndroidVerion());
        GameConfig config = SdkManager.getInstance().getConfig();
        String channelID = null;
        Log.e("result", "config=" + config);
        // Only this request guards against a missing GameConfig. The other requests call
        // getChannel on it directly.
        if (config != null) {
            channelID = SdkManager.getInstance().getConfig().getChannel();
        }
        Log.e("result", "channelID=" + channelID);
        if (!TextUtils.isEmpty(channelID)) {
            params.addBodyParameter("channel_id", channelID);
        }
        // The one-argument completeRequest is used because no sessionKey exists before the guest
        // session is created.
        Tools.completeRequest(params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.login-service.example/sdk/v4/tLogin", params, new ProgressRequestCallback<SessionResponse>(context, Tools.getString(context, "gta_logging")) {

            @Override
            public void onSuccess(SessionResponse result) {
                super.onSuccess(result);
                if (result == null) {
                    GtaLog.d("gta游客登录失败返回结果为空");
                    if (loginCallback != null) {
                        loginCallback.onFailed(BaseResponse.STATUS_GTARCADE_LOGIN_ERROR, "gta游客登录失败");
                    }
                    return;
                }
                if (result.isSuccess()) {
                    Session session = result.getSession();

                    // The order matters here. saveAccount writes the row, and loginType is set
                    // next because saveSession copies it to preferences. saveSession then reloads
                    // the same row by uuid into SdkConfig.
                    try {
                        saveAccount(session, guestUser, 0);

                        loginType = 0;

                        saveSession(context, session);
                        setFlag(context, false);

                        excuteAction(context, session.getAction(), true);

                        // Only the SDK's own activity is closed. A game activity passed in as the
                        // context stays open.
                        if (context instanceof SdkActivity) {
                            ((SdkActivity) context).finish();
                        }
                        GtaLog.d("游客登录成功token = " + session.getToken() + ", uuid = " + session.getUuid() + ", SessionId = " + session.getSessionId());
                        if (loginCallback != null) {
                            AuthInfo authInfo = new AuthInfo(session.getToken(), session.getUuid());
                            // Account type 0 marks a guest in both the database rows and AuthInfo.
                            authInfo.setAccountType(0);
                            loginCallback.onSuccess(authInfo);
                        }
                    } catch (DbException e) {
                        GtaLog.d("gta游客登录失败DbException,error = " + e);
                        if (loginCallback != null) {
                            loginCallback.onFailed(BaseResponse.STATUS_GTARCADE_LOGIN_ERROR, "gta游客登录失败DbException,error = " + e);
                        }
                    }
                } else {
                    GtaLog.d("gta游客登录失败,code = " + result.getStatus() + ", msg = " + result.getDesc());
                    // When the server reports that the guest account no longer exists, the local
                    // guest is wiped and guest login starts again. No failure is reported here,
                    // because the callback receives the result of the new attempt.
                    if (reRegisterIfAccountExist(context, loginCallback, result)) {
                        GtaLog.d("gta游客登录失败,code = " + result.getStatus() + ", 账号已过时");
                    } else if (loginCallback != null) {
                        loginCallback.onFailed(BaseResponse.STATUS_GTARCADE_LOGIN_ERROR, "gta游客登录失败,code = " + result.getStatus() + ", msg = " + result.getDesc());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.d("guestLoginFailed:" + error.getMessage() + "   msg:" + msg);
                GtaLog.d("游客登录失败: " + error.getMessage() + ", msg = " + msg);
                if (loginCallback != null) {
                    loginCallback.onFailed(BaseResponse.STATUS_GTARCADE_LOGIN_ERROR, "gta游客登录失败,error = " + error + " msg = " + msg);
                }
            }
        });
    }

    /**
     * Only mDbUtils is checked, so both objects are created together exactly once. The application
     * context is used so the database handle does not hold on to an activity.
     */
    private void init(Context context) {
        if (mDbUtils == null) {
            mDbUtils = DbUtils.create(context.getApplicationContext(), "yz_grarcade.db");
            mHttpUtils = new GtarcadeHttp();
        }
    }

    /**
     * Reads the row for a uuid and publishes it to SdkConfig as the current login account. If the
     * query finds nothing, whatever findFirst returned is published as is. A DbException returns
     * null and leaves SdkConfig unchanged.
     */
    private Account loadLoginAccount(String uuid) {
        try {
            Account account = mDbUtils.findFirst(Selector.from(Account.class).where("uuid", "=", uuid));
            SdkConfig.getInstance().setLoginAccount(account);
            return account;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the username and password screen. show_close carries fromSdk and is_self_single_login
     * marks the self-login variant. FLAG_ACTIVITY_CLEAR_TOP reuses an SdkActivity already on the
     * back stack instead of stacking another one.
     */
    private void loginGtarcadeImpl(Context context, boolean fromSdk, boolean isSelfSingleLogin) {
        init(context);
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.GtarcadeLoginModel");
        intent.putExtra("show_close", fromSdk);
        intent.putExtra("is_self_single_login", isSelfSingleLogin);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void noDialogAccountLogin(final Activity activity, final LoginCallback loginCallback, final int loginType) {
        //无弹框账号登录
        // 账号登录
        String localSessionId = PreferenceTools.getString(activity, "sessionId");
        String oldLoginType = PreferenceTools.getString(activity, "loginType");
        GtaLog.d("读取本地的sessionId = " + localSessionId);
        GtaLog.d("读取本地的loginType = " + oldLoginType);
        if (TextUtils.isEmpty(localSessionId) || !oldLoginType.equals(String.valueOf(loginType))) {
            oauthLogin(activity, loginCallback, loginType);
            Log.i("bcore_no_sessionId", localSessionId);
            GtaLog.d("本地没有sessionId");
        } else {
            Account account = null;
            try {
                // Takes the first row ordered by login_time with the descending flag set, that is,
                // the account that logged in most recently.
                account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
            } catch (DbException unUsed) {
                Log.i("bcore_DbException", "自动登录账号查询异常");
                GtaLog.d("自动登录账号查询异常");
            }
            if (account == null) {
                oauthLogin(activity, loginCallback, loginType);
            } else {
                // True tells oauthVerify to treat this as an auto-login, so a failure is reported
                // and a success saves the advanced sequence and the new token.
                AutomicBoolean autoLoginFlag = new AutomicBoolean();
                autoLoginFlag.set(true);
                oauthVerify(activity, account, autoLoginFlag);

                Log.i("bcore_have_sessionId", localSessionId);
                GtaLog.d("本地sessionId = " + localSessionId);
            }
        }
    }

    /**
     * Verifies the stored session without any UI. Failures go to mCallback instead of reopening
     * the login screen as verify does. dissmissDialog is overridden to do nothing here, while
     * verify finishes the activity in it.
     */
    private void oauthVerify(final Context context, final Account account, final AutomicBoolean autoLoginFlag) {
        RequestParams params = new RequestParams();
        final int verifySequence = completeVerifyParams(context, params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.login-service.example/sdk/v4/verify", params,
                new ProgressRequestCallback<SessionResponse>(context.getApplicationContext()) {

                    @Override
                    public void onSuccess(SessionResponse response) {
                        super.onSuccess(response);
                        try {
                            if (response == null || !response.isSuccess()) {
                                if (autoLoginFlag.get()) {
                                    GtaLog.d("gta自动登陆失败,code = " + response.getStatus() + ", msg = " + response.getDesc());
                                    if (mCallback != null) {
                                        mCallback.onFailed(BaseResponse.STATUS_GTARCADE_OAUTH_VERIFY_ERROR, "gta自动登陆失败,Response = " + response);
                                    }
                                }
                            } else {
                                Session session = response.getSession();
                                // The server's uuid must already have a local row, because
                                // saveAccountToDb only refreshes existing rows. A missing row
                                // fails the auto-login. When autoLoginFlag is false, the code
                                // continues without a row.
                                if (!saveAccountToDb(session.getUuid()) && autoLoginFlag.get()) {
                                    GtaLog.d("gta自动登陆失败,保存到本地数据库失败");
                                    if (mCallback != null) {
                                        mCallback.onFailed(BaseResponse.STATUS_GTARCADE_OAUTH_VERIFY_ERROR, "gta自动登陆失败,保存到本地数据库失败");
                                    }
                                    return;
                                }
                                if (autoLoginFlag.get()) {
                                    // Stores the sequence sent with this request, so the next
                                    // verify sends the following number.
                                    saveVerifySession(context, session, verifySequence);
                                }
                                setFlag(context, false);

                                excuteAction(context, session.getAction(), account.isGuest());

                                if (mCallback != null) {
                                    GtaLog.d("gta自动登录成功token = " + session.getToken() + ", uuid = " + session.getUuid());
                                    AuthInfo authInfo = new AuthInfo(session.getToken(), session.getUuid());
                                    // Account type and provider user id come from the local row
                                    // passed in, not from the server response.
                                    authInfo.setAccountType(account.getType());
                                    authInfo.setUserId(account.getAuthUser());
                                    mCallback.onSuccess(authInfo);
                                }
                            }
                        } catch (Exception e) {
                            GtaLog.d("gta自动登陆失败,error = " + e);
                            if (mCallback != null) {
                                mCallback.onFailed(BaseResponse.STATUS_GTARCADE_OAUTH_VERIFY_ERROR, "gta自动登陆失败,error = " + e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        GtaLog.d("游客登录失败: " + error.getMessage() + ", msg = " + msg);
                        if (mCallback != null) {
                            mCallback.onFailed(BaseResponse.STATUS_GTARCADE_OAUTH_VERIFY_ERROR, "gta自动登陆失败,error = " + error + " msg = " + msg);
                        }
                    }

                    @Override
                    protected void dissmissDialog() {

                    }
                });
    }

    /**
     * If the uuid just logged into belongs to a local guest row, the guest credentials are removed
     * from the SD card. The following saveAccount reuses that row's id and rewrites its type, so
     * guestLogin no longer finds that guest in either place.
     */
    private void queryGuestByUuid(Context context, String uuid) {
        try {
            Account account = mDbUtils.findFirst(Selector.from(Account.class).where("uuid", "=", uuid));
            if (account != null && account.isGuest()) {
                SDCardUtils.delete(context);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果游客账号已经过期了，就在本地数据库中删除游客账号，SD卡中删除游客的账号信息，有重新走游客注册流程
     */
    private boolean reRegisterIfAccountExist(Context context, LoginCallback loginCallback, SessionResponse response) {
        // Runs only for STATUS_ACCOUNT_UNEXIST. It deletes every type-0 row, clears the SD card
        // copy and restarts guestLogin with isFirstLogin true, which skips the permission screen.
        // It returns true only when this restart was started. A DbException returns false, so the
        // caller reports the failure itself.
        if (response.getStatus() == BaseResponse.STATUS_ACCOUNT_UNEXIST) {
            try {
                mDbUtils.delete(Account.class, WhereBuilder.b("type", "=", 0));
                SDCardUtils.delete(context);
                guestLogin(context, true, loginCallback);
                return true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Saves the account as an upsert keyed by uuid: an existing row's id is copied over so
     * saveOrUpdate updates that row instead of adding a second one. type is 0 for a guest and 1
     * for a username account. SdkConfig is updated before the write, so a DbException thrown by
     * saveOrUpdate leaves SdkConfig already holding the new object.
     */
    private void saveAccount(Session session, User user, int type) throws DbException {
        if (session == null) {
            return;
        }
        Account account = new Account();
        account.setType(type);
        account.setUsername(user.getUsername());
        account.setPassword(user.getPassword());
        account.setUuid(session.getUuid());
        account.setLoginTime(System.currentTimeMillis());
        Account oldAccount = mDbUtils.findFirst(Selector.from(Account.class).where("uuid", "=", session.getUuid()));
        if (oldAccount != null) {
            account.setId(oldAccount.getId());
        }
        SdkConfig.getInstance().setLoginAccount(account);

        mDbUtils.saveOrUpdate(account);
    }

    /**
     * Refreshes login_time on an existing row and republishes it to SdkConfig. It returns false,
     * without creating anything, when no row matches the uuid or the database throws.
     */
    private boolean saveAccountToDb(String uuid) {
        try {
            Account account = loadLoginAccount(uuid);
            if (account != null) {
                account.setLoginTime(System.currentTimeMillis());
                mDbUtils.saveOrUpdate(account);
                SdkConfig.getInstance().setLoginAccount(account);
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same uuid-keyed upsert as saveAccount for third-party accounts. The row stores the
     * provider's type, token, user id and display name in place of a password.
     */
    private void saveOAuthAccount(Session session, OAuthUser user) throws DbException {
        if (session == null) {
            return;
        }
        Account account = new Account();
        account.setType(user.getType());
        account.setAuthToken(user.getToken());
        account.setAuthUser(user.getUserId());
        account.setUsername(user.getShowName());
        account.setLoginTime(System.currentTimeMillis());
        account.setUuid(session.getUuid());
        Account oldAccount = mDbUtils.findFirst(Selector.from(Account.class).where("uuid", "=", session.getUuid()));
        if (oldAccount != null) {
            account.setId(oldAccount.getId());
        }
        SdkConfig.getInstance().setLoginAccount(account);
        mDbUtils.saveOrUpdate(account);
    }

    /**
     * Clears the stored preferences before writing the new sessionId, sessionKey, sequence, token
     * and loginType, so no value from the previous session remains. The database row must already
     * be saved, because the final loadLoginAccount reads it by uuid.
     */
    private void saveSession(Context context, Session session) {
        if (session == null) {
            return;
        }
        PreferenceTools.clear(context);
        PreferenceTools.saveString(context, "sessionId", session.getSessionId());
        PreferenceTools.saveString(context, "sessionKey", session.getSessionKey());
        PreferenceTools.saveInt(context, "sequence", session.getSequence());
        PreferenceTools.saveString(context, "token", session.getToken());

        PreferenceTools.saveString(context, "loginType", String.valueOf(loginType));

        loadLoginAccount(session.getUuid());
    }

    /**
     * Leaves sessionId and sessionKey unchanged and advances only the sequence and the token,
     * since verify continues the same session.
     */
    private void saveVerifySession(Context context, Session session, int sequence) {
        if (session == null) {
            return;
        }
        PreferenceTools.saveInt(context, "sequence", sequence);
        PreferenceTools.saveString(context, "token", session.getToken());
        loadLoginAccount(session.getUuid());
    }

    private void showBulletin(Context context, Action action) {
        Intent intent = new Intent(context, SdkActivity.class);
        // The Action object itself travels in the intent extra and is read back by the bulletin
        // screen.
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.BulletinModel");
        intent.putExtra("login_action", action);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens the verify screen for the given account. FLAG_ACTIVITY_CLEAR_TOP avoids stacking SDK
     * screens.
     */
    private void verifyUi(Context context, Account account) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.VerifyModel");
        intent.putExtra("account", account);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Without a stored sessionId, or without any saved account, this falls back to guest login.
     * Otherwise the most recently used account goes to the verify screen.
     */
    public void accountLogin(final Context context, final LoginCallback loginCallback) {
        init(context);
        this.mCallback = loginCallback;

        String sessionId = PreferenceTools.getString(context, "sessionId");
        if (TextUtils.isEmpty(sessionId)) {
            guestLogin(context, false, loginCallback);
            return;
        }
        Account account = null;
        try {
            account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
        } catch (DbException unUsed) {
        }
        if (account == null) {
            guestLogin(context, false, loginCallback);
        } else {
            verifyUi(context, account);
        }
    }

    /**
     * 检查手机权限  判断失败就跳出上传权限弹窗
     */
    public void checkPermission(final Context context, final User guestUser) {
        // With storage permission granted, the guest credentials are written to the SD card and
        // the login request goes out. Without it, inside SdkActivity, a true checkShow finishes
        // the activity and opens the explanation screen. A false checkShow logs in without writing
        // to the card and returns before that screen. Outside SdkActivity the explanation screen
        // always opens.
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            SDCardUtils.save(context, guestUser);
            guestLoginRequest(context, guestUser, mCallback);
        } else {
            if (context instanceof SdkActivity) {
                Activity activity = ((SdkActivity) context);
                if (PermissionUtils.checkShow(activity, "android.permission.READ_EXTERNAL_STORAGE")) {
                    activity.finish();
                } else {
                    guestLoginRequest(context, guestUser, mCallback);
                    return;
                }
            }
            showPerSDCardExtTip(context, guestUser);
        }
    }

    /**
     * 用户对上传权限弹窗点击取消或确定按钮调用
     */
    public void checkPermissionEnd(Context context, User guestUser, boolean isOk) {
        // The user's answer only decides whether the credentials go to the SD card. The login
        // request is sent either way.
        if (isOk) {
            SDCardUtils.save(context, guestUser);
        }
        guestLoginRequest(context, guestUser, mCallback);
    }

    /**
     * 判断本地或者SD卡中的游客账号
     * <p>
     * 有游客账号 直接登录 没有提交服务器注册    服务器成功注册后 存储在本地和SD卡中  再次登录
     */
    public void guestLogin(final Context context, final boolean isFirstLogin, LoginCallback loginCallback) {
        // A null callback keeps the one already stored, so a restart from reRegisterIfAccountExist
        // still reports to the original caller.
        init(context);
        if (loginCallback != null) {
            this.mCallback = loginCallback;
        }
        try {
            // The database is checked first. The SD card copy lets a guest identity be recovered
            // when the database holds no guest row.
            Account guestAccount = mDbUtils.findFirst(Selector.from(Account.class).where("type", "=", 0));
            LogUtils.d("guestAccount:" + guestAccount);
            if (guestAccount == null) {
                guestAccount = SDCardUtils.getAccount(context);
            }
            LogUtils.d("guestAccount:" + guestAccount);
            GtaLog.d("guestAccount = " + guestAccount);
            if (guestAccount == null) {
                // With no guest anywhere, a new one is registered first, and the same first-login
                // branching then runs on the returned user.
                UiManager.getInstance().guestRegister(context, new OnRequestListener<User>() {
                    @Override
                    public void onSuccess(User user) {
                        GtaLog.d("gta游客注册成功,userName = " + user.getUsername());
                        // A first login writes to the SD card directly and skips the permission
                        // screen. Otherwise checkPermission decides.
                        if (!isFirstLogin) {
                            checkPermission(context, user);
                        } else {
                            SDCardUtils.save(context, user);
                            guestLoginRequest(context, user, mCallback);
                        }
                    }

                    @Override
                    public void onFailed(int status) {
                        GtaLog.d("gta游客注册失败,status = " + status);
                        if (mCallback != null) {
                            mCallback.onFailed(BaseResponse.STATUS_GTARCADE_LOGIN_ERROR, "gta游客注册失败,status = " + status);
                        }
                    }
                });
            } else {
                if (!isFirstLogin) {
                    checkPermission(context, new User(guestAccount.getUsername(), guestAccount.getPassword()));
                } else {
                    SDCardUtils.save(context, new User(guestAccount.getUsername(), guestAccount.getPassword()));
                    guestLoginRequest(context, new User(guestAccount.getUsername(), guestAccount.getPassword()), mCallback);
                }
            }
        } catch (DbException e) {
            GtaLog.d("gta自动登陆失败,error = " + e);
            if (mCallback != null) {
                mCallback.onFailed(BaseResponse.STATUS_GTARCADE_LOGIN_ERROR, "gta游客注册失败,error = " + e);
            }
            e.printStackTrace();
        }
    }

    /**
     * Opens the login screen in its normal mode.
     */
    public void loginGtarcade(Context context, boolean fromSdk) {
        loginGtarcadeImpl(context, fromSdk, false);
    }

    /**
     * Opens the same screen with is_self_single_login set.
     */
    public void loginGtarcadeSelf(Context context, boolean fromSdk) {
        loginGtarcadeImpl(context, fromSdk, true);
    }

    /**
     * Username and password login. The password is sent as an MD5 hash, and the captcha fields are
     * added only when present. A rejected login is reported to errorListener with the captcha key
     * and shown as a toast, without calling mCallback. Transport failures are left to the base
     * callback.
     */
    public void loginRequest(final Context context, final String username, String password, String validateCode, final String authKey, final boolean switchAccount, final onLoginErrorListener errorListener) {
        init(context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", username);
        params.addBodyParameter("password", CryptUtils.getMD5(password));
        params.addBodyParameter("device_id", Tools.getDeviceId(context));
        params.addBodyParameter("os", Tools.getAndroidVerion());
        String channel = SdkManager.getInstance().getConfig().getChannel();
        if (!TextUtils.isEmpty(channel)) {
            params.addBodyParameter("channel_id", channel);
        }

        if (!TextUtils.isEmpty(validateCode)) {
            params.addBodyParameter("captcha", validateCode);
        }
        if (!TextUtils.isEmpty(authKey)) {
            params.addBodyParameter("captcha_key", authKey);
        }

        Tools.completeRequest(params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.login-service.example/sdk/v4/login", params, new ProgressRequestCallback<SessionResponse>(context, Tools.getString(context, "gta_logging")) {

            @Override
            public void onSuccess(SessionResponse result) {
                super.onSuccess(result);
                if (result == null) {
                    if (mCallback != null) {
                        mCallback.onFailed(BaseResponse.STATUS_GTARCADE_LOGIN_ERROR, "gta登录失败返回结果为空");
                    }
                    return;
                }
                if (result.isSuccess()) {
                    Session session = result.getSession();
                    try {
                        // This must run before saveAccount. saveAccount rewrites a matching guest
                        // row to type 1, after which the guest check would no longer match.
                        queryGuestByUuid(context, session.getUuid());

                        saveAccount(session, new User(username), 1);
                        loginType = 1;
                        saveSession(context, session);
                        setFlag(context, false);

                        excuteAction(context, session.getAction(), false);

                        // Unlike guest login, any Activity used as the context is finished here.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                        if (mCallback != null) {
                            // switchAccount routes the same AuthInfo, type 1, to onSwitchSuccess
                            // instead of onSuccess.
                            if (switchAccount) {
                                mCallback.onSwitchSuccess(new AuthInfo(1, session.getToken(), session.getUuid()));
                            } else {
                                mCallback.onSuccess(new AuthInfo(1, session.getToken(), session.getUuid()));
                            }
                        }
                    } catch (DbException unUsed) {
                        if (mCallback != null) {
                            mCallback.onFailed(BaseResponse.STATUS_DB_EXCEPTION, "DbException");
                        }
                    }
                } else {
                    if (errorListener != null) {
                        errorListener.onError(result.getStatus(), authKey);
                    }
                    ToastUtils.show(context, result.getDesc());
                }
            }
        });
    }

    /**
     * Opens the login screen. CLEAR_TOP reuses an SdkActivity already in the stack.
     */
    public void loginUi(Context context) {
        init(context);
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.LoginModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Reloads the flag from preferences. True shows the login screen, and false tries the stored
     * account or a guest login.
     */
    public void newLogin(Context context, LoginCallback loginCallback) {
        this.mCallback = loginCallback;
        flag = PreferenceTools.getBoolean(context, "login_flag", true, true);
        if (flag) {
            loginUi(context);
        } else {
            accountLogin(context, loginCallback);
        }
    }

    /**
     * 用户登录
     */
    public boolean newOauthLogin(final Activity activity, final LoginCallback loginCallback, final int loginType) {
        // Chooses between the dialog and silent paths using the stored flag. The return value is
        // always false.
        init(activity);
        this.mCallback = loginCallback;
        //从Preference中获取当前登录按钮是否能弹框，再根据不同的情况登录
        flag = PreferenceTools.getBoolean(activity, "login_flag", true, true);
        if (flag) {
            oauthLogin(activity, loginCallback, loginType);
        } else {
            noDialogAccountLogin(activity, loginCallback, loginType);
        }
        return false;
    }

    /**
     * Dispatches by login type: 0 is guest, 1 opens the username screen, 2 to 4 open the OAuth
     * screen with link_type, and 5 opens verify. Any other value does nothing. The result is true
     * only when type 5 finds both a stored session and an account and opens verify. For example, 5
     * with no stored sessionId returns false. The guest branch uses the stored mCallback.
     */
    public boolean oauthLogin(Activity activity, LoginCallback loginCallback, int loginType) {
        this.loginType = loginType;

        switch (loginType) {
            case 0:
                guestLogin(activity, true, mCallback);
                return false;
            case 1:
                loginGtarcade(activity, true);
                return false;
            case 2:
            case 3:
            case 4:
                Intent intent = new Intent(activity, SdkActivity.class);
                intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.LoginOauthModel");
                intent.putExtra("link_type", loginType);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            case 5:
                String sessionId = PreferenceTools.getString(activity, "sessionId");
                if (TextUtils.isEmpty(sessionId)) {
                    return false;
                } else {
                    Account account = null;
                    try {
                        account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
                    } catch (DbException unUsed) {

                    }
                    if (account == null) {
                        return false;
                    }
                    verifyUi(activity, account);
                }
                return true;
        }
        return false;
    }

    /**
     * Self-login variant of oauthLogin. It covers only types 1 to 4, adds is_self_single_login,
     * and leaves the loginType field unchanged.
     */
    public void oauthLoginForSelf(Activity activity, int loginType) {
        switch (loginType) {
            case 1:
                loginGtarcadeSelf(activity, true);
                break;
            case 2:
            case 3:
            case 4:
                Intent intent = new Intent(activity, SdkActivity.class);
                intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.LoginOauthModel");
                intent.putExtra("link_type", loginType);
                intent.putExtra("is_self_single_login", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * Third-party login reported through onSuccess.
     */
    public void oauthRequest(Context context, OAuthUser user) {
        oauthRequestImpl(context, false, user);
    }

    /**
     * Sends the provider's user id, name and token, with the fixed body type "4" for every
     * provider. It does not change loginType, so saveSession stores the value left by the last
     * oauthLogin. For Google users, a second onSuccess call receives the OAuthUser itself.
     */
    public void oauthRequestImpl(final Context context, final boolean switchAccount, final OAuthUser user) {
        init(context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("open_id", user.getUserId());
        params.addBodyParameter("type", "4");
        params.addBodyParameter("open_name", user.getOAuthTypeName());
        params.addBodyParameter("other_ext", user.getToken());
        params.addBodyParameter("channel_id", Tools.getChannelId(context));
        Tools.completeRequest(params);
        GtarcadeHttp httpUtils = new GtarcadeHttp();
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.login-service.example/sdk/v4/otherAuth", params, new ProgressRequestCallback<SessionResponse>(context, getType(user.getOAuthTypeName()), Tools.getString(context, "gta_logging")) {

            @Override
            public void onSuccess(SessionResponse result) {
                super.onSuccess(result);
                if (result == null) {
                    GtaLog.d("gta第三方登陆失败返回结果为空");
                    if (mCallback != null) {
                        mCallback.onFailed(BaseResponse.STATUS_GTARCADE_LOGIN_ERROR, "gta第三方登陆失败返回结果为空");
                    }
                    return;
                }
                if (result.isSuccess()) {
                    Session session = result.getSession();
                    try {
                        // Runs before saveOAuthAccount for the same reason as in loginRequest: the
                        // guest row is still type 0 at this point.
                        queryGuestByUuid(context, session.getUuid());

                        saveOAuthAccount(session, user);

                        saveSession(context, session);
                        setFlag(context, false);

                        excuteAction(context, session.getAction(), false);

                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                        GtaLog.d("gta第三方登陆成功token = " + session.getToken() + ", uuid = " + session.getUuid() + ", SessionId = " + session.getSessionId());
                        if (mCallback != null) {
                            AuthInfo authInfo = new AuthInfo(user.getType(), session.getToken(), session.getUuid());
                            authInfo.setUserId(user.getUserId());
                            if (switchAccount) {
                                mCallback.onSwitchSuccess(authInfo);
                            } else {
                                mCallback.onSuccess(authInfo);
                            }

                            // This follows the AuthInfo callback, so a Google login calls
                            // mCallback twice.
                            if (user.isGoogle()) {
                                mCallback.onSuccess(user);
                            }
                        }
                    } catch (DbException e) {
                        GtaLog.d("gta第三方登陆失败,error = " + e);
                        if (mCallback != null) {
                            mCallback.onFailed(BaseResponse.STATUS_GTARCADE_LOGIN_ERROR, "gta第三方登陆失败,error = " + e);
                        }
                    }
                } else {
                    if (mCallback != null) {
                        mCallback.onFailed(BaseResponse.STATUS_GTARCADE_LOGIN_ERROR, "gta第三方登陆失败,code = " + result.getStatus() + ", msg = " + result.getDesc());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                GtaLog.d("gta第三方登陆失败,error = " + error + " msg = " + msg);
                if (mCallback != null) {
                    mCallback.onFailed(BaseResponse.STATUS_GTARCADE_LOGIN_ERROR, "gta第三方登陆失败,error = " + error + " msg = " + msg);
                }
            }
        });
    }

    /**
     * Same session check as accountLogin, but with no stored session or account it opens the login
     * screen instead of starting a guest login.
     */
    public void oldLogin(final Context context, final LoginCallback loginCallback) {
        init(context);
        this.mCallback = loginCallback;

        String sessionId = PreferenceTools.getString(context, "sessionId");
        if (TextUtils.isEmpty(sessionId)) {
            loginUi(context);
            Log.i("bcore_no_sessionId", sessionId);
        } else {
            Account account = null;
            try {
                account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
            } catch (DbException unUsed) {
            }
            if (account == null) {
                loginUi(context);
            } else {
                verifyUi(context, account);
                Log.i("bcore_have_sessionId", sessionId);
            }
        }
    }

    /**
     * Reports a third-party cancel to the stored callback. Nothing happens when no callback is
     * set.
     */
    public void onCancel() {
        if (mCallback != null) {
            mCallback.onFailed(BaseResponse.STATUS_OTHER_LOGIN_CANCEL, "FaceBook用户取消登录");
        }
    }

    /**
     * Passes the provider's error text through unchanged with the Facebook error status.
     */
    public void onError(String errorMessage) {
        if (mCallback != null) {
            mCallback.onFailed(BaseResponse.STATUS_FACEBOOK_LOGIN_ERROR, errorMessage);
        }
    }

    /**
     * Keeps the static flag and the stored "login_flag" preference in step.
     */
    public void setFlag(Context context, boolean flag) {
        LoginManager.flag = flag;
        PreferenceTools.saveBoolean(context, "login_flag", flag, true);
    }

    /**
     * Opens the account guide screen.
     */
    public void showPerAccountGuide(Activity activity) {
        Intent intent = new Intent(activity, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.PerAccountGuideModel");
        activity.startActivity(intent);
    }

    /**
     * Opens the account tip screen.
     */
    public void showPerAccountTip(Activity activity) {
        Intent intent = new Intent(activity, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.PerAccountModel");
        activity.startActivity(intent);
    }

    /**
     * Opens the storage explanation screen with the guest User. Per its comment, the result comes
     * back through checkPermissionEnd.
     */
    public void showPerSDCardExtTip(Context context, User user) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.PerSDCardExtModel");
        intent.putExtra("account", user);
        context.startActivity(intent);
    }

    /**
     * Opens the storage tip screen for a result delivered to requestCode. SINGLE_TOP avoids a
     * second copy when the screen is already on top.
     */
    public void showPerSDCardTip(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.PerSDCardModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Third-party login reported through onSwitchSuccess.
     */
    public void switchOauthRequest(Context context, OAuthUser user) {
        oauthRequestImpl(context, true, user);
    }

    /**
     * UI version of oauthVerify. On a rejected auto-login it reopens the login screen instead of
     * reporting failure, and closing the progress dialog finishes the calling Activity. The stored
     * sequence advances only when autoLoginFlag is true and the verify succeeds.
     */
    void verify(final Context context, final Account account, final AutomicBoolean autoLoginFlag) {
        RequestParams params = new RequestParams();
        final int verifySequence = completeVerifyParams(context, params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.login-service.example/sdk/v4/verify", params, new ProgressRequestCallback<SessionResponse>(context.getApplicationContext()) {

            @Override
            protected void dissmissDialog() {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onSuccess(SessionResponse response) {
                super.onSuccess(response);
                if (response == null || !response.isSuccess()) {
                    if (autoLoginFlag.get()) {
                        loginUi(context);
                    }
                } else {
                    Session session = response.getSession();
                    if (!saveAccountToDb(session.getUuid()) && autoLoginFlag.get()) {
                        loginUi(context);
                        return;
                    }
                    if (autoLoginFlag.get()) {
                        saveVerifySession(context, session, verifySequence);
                    }
                    setFlag(context, false);

                    excuteAction(context, session.getAction(), account.isGuest());

                    if (mCallback != null) {
                        AuthInfo authInfo = new AuthInfo(session.getToken(), session.getUuid());
                        authInfo.setAccountType(account.getType());
                        authInfo.setUserId(account.getAuthUser());
                        mCallback.onSuccess(authInfo);
                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The base failure handling runs first, then the stored callback receives the
                // verify error.
                super.onFailure(error, msg);
                if (mCallback != null) {
                    mCallback.onFailed(BaseResponse.STATUS_GTARCADE_OAUTH_VERIFY_ERROR, "gta自动登陆失败,error = " + error + " msg = " + msg);
                }
            }
        });
    }
}
