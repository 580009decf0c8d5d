/*
 * Lazily created singleton that handles two forgot-password actions. forgotPassword starts
 * SdkActivity and names ForgotpswModel by class name in the "model" extra. checkAccount posts the
 * account to the password endpoint through GtarcadeHttp, with a progress callback that shows a
 * "sending" message. The server's description, or a data-error message when there is no response
 * body, is then shown as a toast.
 */
package com.elvano.sdk.gtarcade.module.account.forgotpsw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

public class ForgotpswManager {

    /**
     * One HTTP helper per instance, and so one shared helper for the whole singleton.
     */
    private GtarcadeHttp mHttpUtils = new GtarcadeHttp();
    private static ForgotpswManager fpm;

    private ForgotpswManager(){

    }

    /**
     * The first call creates the instance and later calls return the same object.
     */
    public static ForgotpswManager getInstance(){
        if(fpm == null)
            fpm = new ForgotpswManager();
        return fpm;
    }

    /**
     * 验证账号
     * @param activity 上下文
     */
    public void checkAccount(final Activity activity, String account){
        // The account is sent as the "email" body field. The server's answer is shown, after the
        // progress callback's own handling runs through super.
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("email", account);
        Log.e("result", "account:"+account);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://user.portal.example/password/SdkForgotPassword", rp, new ProgressRequestCallback<BaseResponse>(activity, Tools.getString(activity,"gta_forgot_sending")) {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                super.onSuccess(baseResponse);
                // A null body is treated as a data error and the user is told.
                if (baseResponse == null) {
                    ToastUtils.show(activity, Tools.getString(activity, "gta_data_exception"));
                    return;
                }
                Log.e("result","baseresponse："+baseResponse.getStatus()+","+baseResponse.getDesc());
                // The description is shown whatever the status is, so success and error messages
                // appear the same way.
                ToastUtils.show(activity, baseResponse.getDesc());
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // After the base callback's handling, a failure is only logged; no toast is shown
                // from here.
                super.onFailure(e, s);
                Log.e("result","请求失败："+s);
            }
        });
    }

    /**
     * 忘记密码
     * @param context 上下文
     */
    public void forgotPassword(Context context){
        Intent intent = new Intent(context, SdkActivity.class);
        // This string must match the full class name of ForgotpswModel, or the activity cannot
        // find the screen to show.
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.account.forgotpsw.ForgotpswModel");
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
