/*
 * Drives binding an email to the current account. bind stores the caller's callback and sends
 * guests to the upgrade screen. For other accounts, it asks the server whether an email is already
 * bound, then opens either the success screen or the email entry screen. Each screen is an
 * SdkActivity whose "model" extra names the screen's class. Requests carry the account uuid and
 * the stored sessionId, and are completed with the stored sessionKey. The stored callback is
 * shared between bind and the screens, which end the flow through bindFailureCallback or
 * bindSuccessCallbacl.
 */
package com.elvano.sdk.gtarcade.module.account.bind;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.callback.BindCheckEmailCallback;
import com.elvano.sdk.gtarcade.callback.BindEmailCallback;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeManager;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.response.BindInfo;
import com.elvano.sdk.gtarcade.module.base.response.BindResponse;

/**
 * 绑定管理
 */
public class BindManager {
    private GtarcadeHttp mHttpUtils = new GtarcadeHttp();
    /**
     * Callback of the latest bind call; each new bind call replaces it, and it is cleared once a
     * result has been delivered.
     */
    private BindEmailCallback mCallback;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialisation makes that happen once, even across threads.
     */
    private static class SingletonHolder {
        private static final BindManager instance = new BindManager();
    }

    public static BindManager getInstance() {
        return BindManager.SingletonHolder.instance;
    }

    private BindManager() {

    }

    /**
     * Rebuilds the client only if the field has been set to null; it starts non-null.
     */
    private void init() {
        if (mHttpUtils == null) {
            mHttpUtils = new GtarcadeHttp();
        }
    }

    public void bind(final Context context, BindEmailCallback callback) {
        // Stored before any branch, so a callback from an earlier bind that never finished is
        // replaced without being told.
        mCallback = callback;
        // Guests return here before any network request is made.
        if(SdkConfig.getInstance().getAccount().isGuest()){  //如果是游客,跳到游客升级界面
            UpgradeManager.getInstance().guestBindUpgrade(context);
            return;
        }
        // Uses the variant that shows a loading dialog. Any false result, including a network
        // failure or "unbind", opens the email entry screen rather than reporting a failure to the
        // caller.
        requestCheckBindEmailLoading(context, new BindCheckEmailCallback() {
            @Override
            public void onBindCheck(boolean flag, String info) {
                if (flag) {
                    BindManager.getInstance().bindSuccessUI(context, info);
                } else {
                    BindManager.this.bindEmailUI(context);
                }
            }
        });
    }

    public void bindCaptchaUI(Context context, String email) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model",
                "com.elvano.sdk.gtarcade.module.account.bind.BindCaptchaModel");
        // setFlags replaces all flags with NEW_TASK, which a non-Activity context needs in order
        // to start an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("email", email);
        context.startActivity(intent);
    }

    public void bindEmailUI(Context context) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model",
                "com.elvano.sdk.gtarcade.module.account.bind.BindEmailModel");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Delivers a failure at most once: the callback is nulled after the call, so later calls, such
     * as a second onDestroy, do nothing until bind stores a new one.
     */
    public void bindFailureCallback(String desc) {
        if (mCallback != null) {
            mCallback.onBindEmail(false, null, desc);
            mCallback = null;
        }
    }

    /**
     * Same once-only rule as bindFailureCallback, but reports success with the bound email.
     */
    public void bindSuccessCallbacl(String email) {
        if (mCallback != null) {
            mCallback.onBindEmail(true, email, null);
            mCallback = null;
        }
    }

    public void bindSuccessUI(Context context, String email) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model",
                "com.elvano.sdk.gtarcade.module.account.bind.BindSuccessModel");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("email", email);
        context.startActivity(intent);
    }

    public void requestBindEmail(final Context context, String email,
            String code, final BindRequestListener bindListener) {
        init();
        String uuid = SdkConfig.getInstance().getAccount().getUuid();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("sessionId",
                PreferenceTools.getString(context, "sessionId"));
        // The same "2" is sent as "type" by the check requests.
        params.addBodyParameter("bind_type", "2");
        params.addBodyParameter("bind_info", email);
        params.addBodyParameter("bind_code", code);
        // Completed with the stored session key once every body parameter is in place.
        Tools.completeRequest(params,
                PreferenceTools.getString(context, "sessionKey"));

        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST, "https://sdk.service.example/sdk/v4/bind", params,
                new ProgressRequestCallback<BindResponse>(context,
                        Tools.getString(context, "gta_loading") ) {
                    @Override
                    public void onSuccess(BindResponse result) {
                        super.onSuccess(result);
                        // The listener runs only on a success result. A failing result shows the
                        // server's desc as a toast, and a null result shows nothing. Network
                        // errors are left to ProgressRequestCallback's own onFailure.
                        if (result != null && result.isSuccess()) {
                            if (bindListener != null) {
                                bindListener.onSuccess();
                            }
                        } else {
                            if (result != null) {
                                ToastUtils.show(context, result.getDesc());
                            }
                        }
                    }
                });
    }

    public void requestCheckBindEmail(final Context context,
            final BindCheckEmailCallback bindCallback) {
        // Without a callback the result would have nowhere to go, so no request is sent.
        if (null == bindCallback) {
            return;
        }
        init();
        String uuid = SdkConfig.getInstance().getAccount().getUuid();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("sessionId",
                PreferenceTools.getString(context, "sessionId"));
        params.addBodyParameter("type", "2");
        Tools.completeRequest(params,
                PreferenceTools.getString(context, "sessionKey"));

        // Uses a plain RequestCallBack, so no progress dialog is shown, unlike
        // requestCheckBindEmailLoading.
        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST, "https://sdk.service.example/sdk/v4/checkEmailBinds",
                params, new RequestCallBack<BindResponse>() {
                    @Override
                    public void onFailure(HttpException error, String errorMsg) {
                        super.onFailure(error, errorMsg);
                        // The HTTP error message is passed in the info slot.
                        bindCallback.onBindCheck(false, errorMsg);
                    }

                    @Override
                    public void onSuccess(BindResponse result) {
                        super.onSuccess(result);
                        if (result != null && result.isSuccess()) {
                            BindInfo info = result.getBindInfo();
                            Log.e("result", "绑定结果： " + info);
                            // All three fields must be non-empty to count as bound. For example,
                            // info with uuid and type set but email "" yields (false, "unbind").
                            if (info != null && !TextUtils.isEmpty(info.getUuid())
                                    && !TextUtils.isEmpty(info.getType())
                                    && !TextUtils.isEmpty(info.getEmail())) {
                                Log.e("result", info.getUuid() + ", " + info.getType() + ", " + info.getEmail());
                                bindCallback.onBindCheck(true, info.getEmail());
                            } else {
                                bindCallback.onBindCheck(false, "unbind");
                            }
                        } else {
                            if (result != null) {
                                // Status and desc are joined with a comma, so status 5 with desc
                                // "x" gives "5, x".
                                bindCallback.onBindCheck(false, result.getStatus()
                                        + ", " + result.getDesc());
                            } else {
                                bindCallback.onBindCheck(false, "bind server back failure");
                            }

                        }
                    }
                });
    }

    /**
     * Matches requestCheckBindEmail except that it shows a progress dialog with the gta_loading
     * text. Changes to the response parsing must be kept in step between the two methods.
     */
    public void requestCheckBindEmailLoading(final Context context,
            final BindCheckEmailCallback bindCallback) {
        if (null == bindCallback) {
            return;
        }

        init();
        String uuid = SdkConfig.getInstance().getAccount().getUuid();
        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("sessionId",
                PreferenceTools.getString(context, "sessionId"));
        params.addBodyParameter("type", "2");
        Tools.completeRequest(params,
                PreferenceTools.getString(context, "sessionKey"));

        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST, "https://sdk.service.example/sdk/v4/checkEmailBinds",
                params, new ProgressRequestCallback<BindResponse>(context,
                        Tools.getString(context, "gta_loading")) {
                    @Override
                    public void onFailure(HttpException error, String errorMsg) {
                        super.onFailure(error, errorMsg);
                        bindCallback.onBindCheck(false, errorMsg);
                    }

                    @Override
                    public void onSuccess(BindResponse result) {
                        super.onSuccess(result);
                        if (result != null && result.isSuccess()) {
                            BindInfo info = result.getBindInfo();
                            Log.e("result", "绑定结果： " + info);
                            if (info != null && !TextUtils.isEmpty(info.getUuid())
                                    && !TextUtils.isEmpty(info.getType())
                                    && !TextUtils.isEmpty(info.getEmail())) {
                                Log.e("result", info.getUuid() + ", " + info.getType() + ", " + info.getEmail());
                                bindCallback.onBindCheck(true, info.getEmail());
                            } else {
                                bindCallback.onBindCheck(false, "unbind");
                            }
                        } else {
                            if (result != null) {
                                bindCallback.onBindCheck(false, result.getStatus()
                                        + ", " + result.getDesc());
                            } else {
                                bindCallback.onBindCheck(false, "bind server back failure");
                            }

                        }
                    }
                });
    }

    public void requestSendCode(final Context context, String email,
            final BindRequestListener bindListener) {
        init();
        Account account = SdkConfig.getInstance().getAccount();
        // With no account, it returns silently and the listener is never called.
        if (account == null) {
            return;
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", account.getUuid());
        params.addBodyParameter("sessionId",
                PreferenceTools.getString(context, "sessionId"));
        params.addBodyParameter("bind_type", "2");
        params.addBodyParameter("bind_info", email);
        Tools.completeRequest(params,
                PreferenceTools.getString(context, "sessionKey"));

        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST, "https://sdk.service.example/sdk/v4/send", params,
                new ProgressRequestCallback<BindResponse>(context,
                        Tools.getString(context, "gta_forgot_sending")) {
                    @Override
                    public void onSuccess(BindResponse result) {
                        super.onSuccess(result);
                        if (result != null
                                && (result.isSuccess() || result.getStatus() == 110)) {
                            if (result.getStatus() == 110) {
                                ToastUtils.show(context, result.getDesc());
                            }
                            if (bindListener != null) {
                                bindListener.onSuccess();
                            }
                        } else {
                            if (result != null) {
                                // For any other result, only a toast is shown and the listener is
                                // not called, so the email entry screen stays open.
                                ToastUtils.show(context, result.getDesc());
                            }
                        }
                    }
                });
    }
}
