/*
 * Signs the user out of the SDK, first dropping any Facebook session, then asking the server to
 * end the stored sessionId. One lazily created instance holds the last callback passed to
 * logout(Context, LogoutCallback); the single-argument logout, logoutCancel and every network
 * result report to that callback, so it must be registered before a screen-driven logout for the
 * result to be heard. With no saved sessionId the logout succeeds at once without a request.
 */
package com.elvano.sdk.gtarcade.module.exit;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

/**
 * ClassName: LogoutManager <br/>
 * Function: 用户注销业务处理管理类 <br/>
 */
public final class LogoutManager {

    private static LogoutManager sLogoutManager;

    /**
     * Kept across calls and never cleared here, so a later logout reports to whichever callback
     * was registered last.
     */
    private LogoutCallback mLogoutCallback = null;

    private LogoutManager() {

    }

    /**
     * getInstance: 获取该实例. <br/>
     *
     * @return LogoutManager
     */
    public synchronized static LogoutManager getInstance() {
        // Runs inside the synchronized method, so concurrent first calls still create only one
        // instance.
        if (sLogoutManager == null) {
            sLogoutManager = new LogoutManager();
        }
        return sLogoutManager;
    }

    /**
     * logout current account. <br/>
     */
    private void logoutOAthAccount() {
        if (AccessToken.getCurrentAccessToken() != null)
            LoginManager.getInstance().logOut();
    }

    /**
     * logout: 登出SDK. <br/>
     *
     * @param context :Context
     * @param callback :LogoutCallback
     */
    public void logout(Context context, final LogoutCallback callback) {
        // Stored before the flag is set and the request starts, because every result path reads
        // this field rather than the parameter.
        mLogoutCallback = callback;
        com.elvano.sdk.gtarcade.module.login.LoginManager.getInstance().setFlag(context, true);
        logout(context);
    }

    public void logoutCancel() {
        if (null != mLogoutCallback) {
            // Cancelling is reported as a failure with status 0, the same value as STATUS_SUCCESS,
            // so receivers can only tell it apart by its arrival through onFailed.
            mLogoutCallback.onFailed(0, "注销失败");
        }
    }

    /**
     * logout:注销游戏 <br/>
     *
     * @param context :Context
     */
    public void logout(final Context context) {

        final String sessionId = PreferenceTools.getString(context, "sessionId");

        // Facebook logout happens before the session check and regardless of the server result, so
        // a failed server logout still leaves Facebook signed out.
        logoutOAthAccount();

        // An empty or absent sessionId leaves nothing to end on the server; success is reported
        // and the preferences are left untouched.
        if (TextUtils.isEmpty(sessionId)) {
            GtaLog.d("sessionId为空,注销成功");

            if (null != mLogoutCallback) {
                mLogoutCallback.onSuccess();
            }
            return;
        }

        GtarcadeHttp http = new GtarcadeHttp();

        RequestParams params = new RequestParams();
        params.addBodyParameter("sessionId", sessionId);
        Tools.completeRequest(params);

        // http method & url
        String url = "https://sdk.game-platform.example/sdk/v4/logout";

        http.send(HttpRequest.HttpMethod.POST, url, params,
                new ProgressRequestCallback<BaseResponse>(context, Tools.getString(context,"gta_loading")) {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        GtaLog.d("注销失败,原因 = " + error.getMessage());
                        GtaLog.d("注销失败,原因 = " + msg);

                        if (null != mLogoutCallback) {
                            // Transport failures are reported as STATUS_DATA_EXCEPTION (-2), with
                            // msg as the message.
                            mLogoutCallback.onFailed(BaseResponse.STATUS_DATA_EXCEPTION, msg);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        super.onSuccess(response);
                        // A null body counts as a data error: a toast, onFailed with
                        // STATUS_DATA_EXCEPTION (-2) and the same localized text, and no change to
                        // local state.
                        if (response == null) {
                            ToastUtils.show(context, Tools.getString(context,
                                    "gta_data_exception"));

                            if (null != mLogoutCallback) {
                                mLogoutCallback.onFailed(BaseResponse.STATUS_DATA_EXCEPTION,
                                        Tools.getString(context, "gta_data_exception"));
                            }

                            GtaLog.d("注销失败 = "
                                    + Tools.getString(context, "gta_data_exception"));
                            return;
                        }

                        GtaLog.d("注销状态code = " + response.getStatus() + ", 结果 = " + response.getDesc());

                        if (response.isSuccess()) {

                            // Only a success status clears the preferences but the saved language,
                            // sessionId included, and the logged-in account. On any other status
                            // local state stays, so a retry resends the same sessionId.
                            PreferenceTools.clear(context);
                            SdkConfig.getInstance().setLoginAccount(null);

                            if (null != mLogoutCallback) {
                                mLogoutCallback.onSuccess();
                            }

                        } else {
                            // A server refusal shows the server's desc as a toast and passes its
                            // status and desc unchanged to the callback.
                            ToastUtils.show(context, response.getDesc());

                            if (null != mLogoutCallback) {
                                mLogoutCallback.onFailed(response.getStatus(),
                                        response.getDesc());
                            }
                        }
                    }
                });
    }

}
