/*
 * Singleton that drives account upgrade and linking. It opens SdkActivity with a model class name
 * in the "model" extra to show the tip, upgrade form, success and already-bound screens. It also
 * sends the upgrade and link-status requests and writes an upgraded account back to the local
 * database and preferences. accountLink stores the caller's AccountLinkCallback; the success
 * screen's onDestroy reports success, the tip and form screens' onDestroy report failure, and
 * either report clears the callback. The shared canBack flag lets a finish that follows a server
 * answer skip the failure report.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.AccountLinkCallback;
import com.elvano.sdk.gtarcade.callback.GuestUpgradeCallback;
import com.elvano.sdk.gtarcade.callback.LinkStatusCallback;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.SDCardUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

public final class UpgradeManager {

    public static final String NEWACCOUNT = "updataNewAccount";
    private static UpgradeManager sGuestUpdataManager;
    private GtarcadeHttp mHttpUtils;
    /**
     * True while closing an upgrade screen should count as a failed link. Screens set it true when
     * created, and success or binded responses set it false just before finishing the current
     * activity.
     */
    private boolean canBack;
    /**
     * Callback from the latest accountLink call; it is nulled after the first success or failure
     * report, so later screens report nothing.
     */
    private AccountLinkCallback mLinkCallback;

    private UpgradeManager() {
        mHttpUtils = new GtarcadeHttp();
        canBack = true;
    }

    /**
     * Synchronized lazy creation, so concurrent first callers share one instance.
     */
    public synchronized static UpgradeManager getInstance() {

        if (sGuestUpdataManager == null) {
            sGuestUpdataManager = new UpgradeManager();
        }
        return sGuestUpdataManager;
    }

    /**
     * <p>
     * Title:guestUpgradeBinded
     * </p>
     * <p>
     * Description:账号已被绑定
     * </p>
     * @param context
     * @param accountTypeName
     */
    private void guestUpgradeBinded(Context context, String accountTypeName) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.upgrade.GuestUpgradeBindedModel");
        intent.putExtra("account_type_name", accountTypeName);
        // CLEAR_TOP clears activities above an existing SdkActivity in the task, so the new screen
        // does not stack on top of the one that launched it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * <p>
     * Title:guestUpgradeSuccess
     * </p>
     * <p>
     * Description:游客升级成功
     * </p>
     * @param context
     * @param accountTypeName
     * @param account
     */

    private void guestUpgradeSuccess(Context context, String accountTypeName, String account) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.upgrade.GuestUpgradeSuccessModel");
        intent.putExtra("account_type_name", accountTypeName);
        intent.putExtra("account", account);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The game's GuestUpgradeCallback fires right after the success screen is launched. This
        // is separate from the AccountLinkCallback, which waits until that screen is destroyed.
        GameConfig gameconfig = SdkManager.getInstance().getConfig();
        if (gameconfig != null)
        {
            GuestUpgradeCallback callback = gameconfig.getGuestUpgradeCallback();
            if (callback != null)
            {
                callback.onCompleted();
            }

        }

    }

    /**
     * <p>
     * Title:updateGtarcadeAccount
     * </p>
     * <p>
     * Description:更新数据库到本地
     * </p>
     * @param context
     * @param updataAccont
     * @param updataPw
     * @param localSequence
     */
    private String updateGtarcadeAccount(Context context, String updataAccont, String updataPw, int localSequence) {
        // Changes the shared Account from SdkConfig in place: it stores the password as an MD5
        // hash, sets type 1 and returns the previous username. A database error is only printed,
        // so the sequence save and the file deletion still run.
        Account account = SdkConfig.getInstance().getAccount();
        String oldAccount = account.getUsername();
        account.setUsername(updataAccont);
        account.setPassword(CryptUtils.getMD5(updataPw));
        account.setType(1);
        try {
            DbUtils dbUtils = DbUtils.create(context, "yz_grarcade.db");
            dbUtils.update(account);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Stores the sequence that was sent with the request, so the next request sends one more.
        // For example, a stored 5 leads to a request with 6, 6 is saved here, and the next request
        // sends 7.
        PreferenceTools.saveInt(context, "sequence", localSequence);
        SDCardUtils.delete(context);
        return oldAccount;
    }

    /**
     * <p>
     * Title:updateOAuthAccount
     * </p>
     * <p>
     * Description:更新数据库第三方Account并删除本地
     * </p>
     * @param context
     * @param user
     * @param localSequence
     */
    private void updateOAuthAccount(Context context, OAuthUser user, int localSequence) {
        // Makes the same in-place update as updateGtarcadeAccount, but writes the OAuth display
        // name, type, token and user id instead of a password.
        Account account = SdkConfig.getInstance().getAccount();
        account.setUsername(user.getShowName());
        account.setType(user.getType());
        account.setAuthToken(user.getToken());
        account.setAuthUser(user.getUserId());
        try {
            DbUtils dbUtils = DbUtils.create(context, "yz_grarcade.db");
            dbUtils.update(account);
        } catch (DbException e) {
            e.printStackTrace();
        }
        PreferenceTools.saveInt(context, "sequence", localSequence);
        SDCardUtils.delete(context);

    }

    /**
     * Stores the callback before any screen opens. Type 1 opens the upgrade form with a close
     * button, and types 2 to 4 open the tip screen with that link type. Any other value stores the
     * callback but opens nothing, so it stays pending until the next accountLink or report.
     */
    public void accountLink(Context context, int linkType, AccountLinkCallback linkCallback) {
        mLinkCallback = linkCallback;
        switch (linkType) {
            case 1:
                gtarcadeUpgradeUi(context, true);
                break;
            case 2:
                accountLinkUi(context, linkType);
                break;
            case 3:
                accountLinkUi(context, linkType);
                break;
            case 4:
                accountLinkUi(context, linkType);
                break;
            default:
                break;
        }

    }

    /**
     * UpgradeTipModel reads link_type and passes it to UpgradeTipLayout.
     */
    void accountLinkUi(Context context, int linkType) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeTipModel");
        intent.putExtra("link_type", linkType);
        // 清除SdkActivity堆栈。
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * UpgradeAccountModel reads show_close to show its close button and to drop its back target.
     */
    void gtarcadeUpgradeUi(Context context, boolean showClose) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeAccountModel");
        intent.putExtra("show_close", showClose);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void setCanBack(boolean change) {
        canBack = change;
    }

    /**
     * Opens the tip screen with bind_type true and no link_type, so the tip screen reads type 0.
     * No callback is stored here.
     */
    public void guestBindUpgrade(Context context) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeTipModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("bind_type", true);
        context.startActivity(intent);
    }

    /**
     * Opens the tip screen with link_type 0 and bind_type false. Unlike accountLink it stores no
     * callback, so closing it reports nothing unless an earlier callback is still pending.
     */
    public void guestUpgrade(Context context) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeTipModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * <p>
     * Title:gtarcadeRequest
     * </p>
     * <p>
     * Description:请求Gtarcade升级接口
     * </p>
     * @param context
     * @param account
     * @param password
     * @param typeUpgrade
     */
    void gtarcadeRequest(final Context context, final String account, final String password, String typeUpgrade) {

        // The sequence is the stored value plus one, and it is saved only through
        // updateGtarcadeAccount on success. After a binded or failed response the stored value is
        // unchanged, so a retry sends the same number.
        String uuid = Tools.getUuid(context);
        String sessionId = PreferenceTools.getString(context, "sessionId");
        final int newSequence = PreferenceTools.getInt(context, "sequence") + 1;
        String sessionKey = PreferenceTools.getString(context, "sessionKey");
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("username", account);
        // The password goes out as an MD5 hash, the same hash updateGtarcadeAccount stores
        // locally.
        params.addBodyParameter("password", CryptUtils.getMD5(password));
        params.addBodyParameter("type", typeUpgrade);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("sequence", String.valueOf(newSequence));
        Tools.completeRequest(params, sessionKey);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/sdk/v4/changeAccount", params,
                new ProgressRequestCallback<BaseResponse>(context, Tools.getString(context, "gta_linking")) {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        super.onSuccess(response);
                        if (response == null) {
                            ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
                            return;
                        }
                        LogUtils.d("status:" + response.getStatus());
                        // There are three outcomes: success saves the account and opens the
                        // success screen; binded opens the already-bound screen; any other status
                        // shows the server description and leaves the form open.
                        if (response.isSuccess()) {

                            updateGtarcadeAccount(context, account, password, newSequence);
                            final String account_type_name = Tools.getString(context, "gta_gtarcade");
                            guestUpgradeSuccess(context, account_type_name, account);
                            // canBack is set false before the form finishes, so the form's
                            // onDestroy sends no failure and the pending callback is left for the
                            // success screen. If the context is not an Activity, nothing is
                            // finished and the flag stays as it was.
                            if (context instanceof Activity)
                            {
                                getInstance().setCanBack(false);
                                ((Activity)context).finish();
                            }
                        }
                        else if (response.isBinded()) {
                            String account_type_name = Tools.getString(context, "gta_gtarcade");
                            // The type name comes from the same localized string used for success.
                            // The pending link callback is not touched here.
                            guestUpgradeBinded(context, account_type_name);
                            if (context instanceof Activity)
                            {
                                getInstance().setCanBack(false);

                                ((Activity)context).finish();
                            }

                        }
                        else {
                            ToastUtils.show(context, response.getDesc());
                        }
                    }
                });

    }

    /**
     * Fires onSuccess once and then clears the callback. canBack is not checked, so success is
     * still reported after a response has set it false.
     */
    public void notifyLinkSuccess() {
        if (mLinkCallback != null) {
            mLinkCallback.onSuccess();
            mLinkCallback = null;
        }
    }

    /**
     * The code is always -1, with the localized error text, or fixed text when no context is
     * given. For example, after a successful upgrade canBack is false, so the form's onDestroy
     * sends nothing and the callback stays for notifyLinkSuccess.
     */
    public void notifyLinkFailure(Context mContext) {
        if (mLinkCallback != null && canBack) {
            if (mContext != null) {
                mLinkCallback.onFailed(-1, Tools.getString(mContext, "gta_error"));
            }
            else {
                mLinkCallback.onFailed(-1, "bind failure");
            }
            mLinkCallback = null;
        }
    }

    /**
     * <p>
     * Title:oAuthUpgrade
     * </p>
     * <p>
     * Description:OAuth升级账号
     * </p>
     * @param context
     * @param user
     */
    public void oAuthUpgrade(final Context context, final OAuthUser user) {
        // Unlike gtarcadeRequest, the uuid comes from the stored Account rather than
        // Tools.getUuid, and the OAuth token is sent as other_ext.
        LogUtils.d("oAuthUpgrade");
        Account account = SdkConfig.getInstance().getAccount();
        String sessionId = PreferenceTools.getString(context, "sessionId");
        // The sequence works as in gtarcadeRequest: the stored value plus one, saved only after a
        // successful response.
        final int sequence = PreferenceTools.getInt(context, "sequence") + 1;
        String sessionKey = PreferenceTools.getString(context, "sessionKey");
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", account.getUuid());
        params.addBodyParameter("open_id", user.getUserId());
        params.addBodyParameter("open_name", user.getOAuthTypeName());
        params.addBodyParameter("type", "4");
        params.addBodyParameter("other_ext", user.getToken());
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("sequence", String.valueOf(sequence));
        Tools.completeRequest(params, sessionKey);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/sdk/v4/otherAccountUpgrade", params,
                new ProgressRequestCallback<BaseResponse>(context, Tools.getString(context, "gta_linking")) {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        super.onSuccess(response);
                        if (response == null) {
                            ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
                            return;
                        }
                        LogUtils.d("status：" + response.getStatus() + "    " + response.getDesc());
                        if (response.isSuccess()) {
                            // 清除本地
                            SDCardUtils.delete(context);
                            // 把升级好的账号放到本地
                            updateOAuthAccount(context, user, sequence);
                            // The success screen shows the OAuth type name as the account type and
                            // the OAuth display name as the account.
                            guestUpgradeSuccess(context, user.getOAuthTypeName(), user.getShowName());
                            if (context instanceof Activity)
                            {
                                getInstance().setCanBack(false);
                                ((Activity)context).finish();
                            }
                        }
                        else if (response.isBinded()) {
                            // Unlike the form path, the type name shown on the already-bound
                            // screen is the server's description text.
                            guestUpgradeBinded(context, response.getDesc());
                            if (context instanceof Activity)
                            {
                                getInstance().setCanBack(false);
                                ((Activity)context).finish();
                            }
                        }
                        else {
                            ToastUtils.show(context, response.getDesc());
                        }
                    }
                });
    }

    /**
     * Uses only the callback passed in, which may be null, and signs the session id without the
     * session key. Null responses and a missing or empty result report STATUS_DATA_EXCEPTION, a
     * response that is not a success reports its own status and description, and anything else
     * passes the result string to onSuccess.
     */
    public void queryLinkStatus(final Context context, final LinkStatusCallback linkStatusCallback) {
        String sessionId = PreferenceTools.getString(context, "sessionId");
        RequestParams params = new RequestParams();
        params.addBodyParameter("session_id", sessionId);
        Tools.completeRequest(params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/sdk/v4/getAllUserType", params,
                new ProgressRequestCallback<LinkStatusResponse>(context) {

                    @Override
                    public void onSuccess(LinkStatusResponse response) {
                        super.onSuccess(response);
                        if (response == null) {
                            if (linkStatusCallback != null) {
                                linkStatusCallback.onFailed(BaseResponse.STATUS_DATA_EXCEPTION, Tools.getString(context, "gta_data_exception"));
                            }
                            return;
                        }
                        if (!response.isSuccess()) {

                            if (linkStatusCallback != null) {
                                linkStatusCallback.onFailed(response.getStatus(), response.getDesc());
                            }
                            return;
                        }
                        LinkStatus linkStatus = response.getLinkStatus();
                        if (linkStatus == null || TextUtils.isEmpty(linkStatus.getResult())) {
                            if (linkStatusCallback != null) {
                                linkStatusCallback.onFailed(BaseResponse.STATUS_DATA_EXCEPTION, Tools.getString(context, "gta_data_exception"));
                            }
                            return;
                        }
                        else {
                            if (linkStatusCallback != null) {
                                // The local delete runs only when a callback is present and the
                                // result is non-empty.
                                SDCardUtils.delete(context);
                                linkStatusCallback.onSuccess(linkStatus.getResult());
                            }
                        }
                    }

                    /* (non-Javadoc)
                     * @see com.elvano.sdk.gtarcade.callback.ProgressRequestCallback#onFailure(com.elvano.android.framework.exception.HttpException, java.lang.String)
                     */
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Closes the progress dialog directly rather than through super. A failure
                        // with a null error is not passed to the callback.
                        super.dissmissDialog();
                        if (linkStatusCallback != null && error != null) {
                            linkStatusCallback.onFailed(error.getExceptionCode(), msg);
                        }
                    }

                });
    }
}
