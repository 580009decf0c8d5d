/*
 * Acts as a lazily created singleton that shares one GtarcadeHttp client for registration tasks.
 * It checks whether a username exists and creates a guest account from the device id. It also
 * opens the register and password-settings screens by starting SdkActivity with a model class name
 * in the "model" extra. Each network response first passes through
 * ProgressRequestCallback.onSuccess via super, and is then tested for null and then for isSuccess.
 * Failures show toasts; the guest path also reports STATUS_GTARCADE_LOGIN_ERROR to its listener.
 */
package com.elvano.sdk.gtarcade.module.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

/**
 * 注册组件
 */
public final class RegisterManager {

    private static RegisterManager registerManager;

    private GtarcadeHttp mHttpUtils;

    private RegisterManager() {
        mHttpUtils = new GtarcadeHttp();
    }

    /**
     * The method is synchronized so that two threads making the first call cannot each create an
     * instance.
     */
    public static synchronized RegisterManager getInstance() {
        if (registerManager == null) {
            registerManager = new RegisterManager();
        }
        return registerManager;
    }

    public void checkAccount(final Context context, String username, final OnRequestListener<AccountStatus> callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", username);
        // Called after every body parameter has been added and just before sending.
        Tools.completeRequest(params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.gamesdk.example/sdk/v4/checkAccount",
                params,
                new ProgressRequestCallback<CheckAccountResponse>(
                        context, Tools.getString(context, "gta_detecting")) {

                    @Override
                    public void onSuccess(CheckAccountResponse response) {
                        // The base callback's handling runs before any of the branches below.
                        super.onSuccess(response);
                        if (response == null) {
                            ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
                        } else {
                            if (response.isSuccess()) {
                                AccountStatus accountStatus = response.getAccountStatus();
                                // A null callback is allowed here. The listener is only notified
                                // on success: a null or unsuccessful response only shows a toast,
                                // and network failures go to the base callback alone because
                                // onFailure is not overridden.
                                if (callback != null) {
                                    callback.onSuccess(accountStatus);
                                }
                            } else {
                                ToastUtils.show(context, response.getDesc());
                            }
                        }
                    }
                }
        );
    }

    /**
     * Opens the password settings screen, passing the phone number and code key as extras. If
     * context is an Activity, it is finished after the start, so the new screen replaces it rather
     * than stacking on top.
     */
    public void newPasswordSettings(Context context, String phoneNumber, String mobileCodeKey) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.register.PasswordSettingsModel");
        intent.putExtra("mobile", phoneNumber);
        intent.putExtra("mobile_code_key", mobileCodeKey);
        // No FLAG_ACTIVITY_NEW_TASK is set here. Android rejects a start from a non-Activity
        // context without that flag, so callers are expected to pass an Activity.
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    public void register(Context context) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.register.RegisterModel");
        // The NEW_TASK flag lets this start from a context that is not an Activity, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void registerGuestAccount(final Context context, final OnRequestListener<User> callback) {
        RequestParams params = new RequestParams();
        // Guest registration sends type "6" together with the device id, with no username or
        // password.
        params.addBodyParameter("type", "6");
        params.addBodyParameter("device_id", Tools.getDeviceId(context));
        String channel = SdkManager.getInstance().getConfig().getChannel();
        // channel_id is sent only when the config has a non-empty channel.
        if (!TextUtils.isEmpty(channel)) {
            params.addBodyParameter("channel_id", channel);
        }
        Tools.completeRequest(params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.gamesdk.example/sdk/v4/register",
                params,
                new ProgressRequestCallback<RegisterResponse>(context, Tools.getString(context, "gta_registering")) {
                    @Override
                    public void onSuccess(RegisterResponse response) {
                        super.onSuccess(response);
                        if (response == null) {
                            GtaLog.d("gta游客注册失败,返回结果为空");
                            ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
                            // 游客按游客失败处理错误码
                            callback.onFailed(BaseResponse.STATUS_GTARCADE_LOGIN_ERROR);
                        } else {
                            if (response.isSuccess()) {
                                // The new guest username is written to both logs together with the
                                // server desc.
                                LogUtils.d("registerGuest:" + response.getUser().getUsername() + ", desc:" + response.getDesc());
                                GtaLog.d("gta游客注册成功, registerGuest:" + response.getUser().getUsername() + ", desc:" + response.getDesc());
                                callback.onSuccess(response.getUser());
                            } else {
                                GtaLog.d("gta游客注册失败,status = " + response.getStatus() + ", desc:" + response.getDesc());
                                // The listener is notified of the failure before the server's desc
                                // is toasted.
                                callback.onFailed(BaseResponse.STATUS_GTARCADE_LOGIN_ERROR);
                                ToastUtils.show(context, response.getDesc());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Network-level failures are logged and mapped to the same login error
                        // code as server rejections. No toast is shown on this path.
                        GtaLog.d("gta游客注册失败,error = " + error.getMessage() + ", msg:" + msg);
                        if (callback != null) {
                            // 游客自动登录失败按游客登录失败处理
                            callback.onFailed(BaseResponse.STATUS_GTARCADE_LOGIN_ERROR);
                        }
                    }
                }
        );
    }
}
