/*
 * Captcha step of email binding: reads the "email" extra, shows BindCaptchaLayout and, when its
 * confirm listener hands back a captcha, sends the bind request for that email and captcha. On
 * success it reports the bind, finishes the activity and opens the success screen. flag ties
 * success to onDestroy, which reports a cancel whenever the screen goes away before a success.
 */
package com.elvano.sdk.gtarcade.module.account.bind;

import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.account.bind.view.BindCaptchaLayout;

/**
 * 绑定邮箱：输入验证码
 */
public class BindCaptchaModel extends BaseModel {

    /**
     * Stays true until the bind request succeeds; onDestroy reads it to tell a cancel from a bind.
     */
    private boolean flag = true;

    public BindCaptchaModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        final String email = intent.getStringExtra("email");
        BindCaptchaLayout layout = new BindCaptchaLayout(sdkActivity, email);
        mSdkActivity.setContentView(layout);
        layout.setDefineListener(new BindCaptchaLayout.OnBindDefineListener() {

            @Override
            public void onClick(String captchaString) {
                BindManager.getInstance().requestBindEmail(mSdkActivity, email, captchaString, new BindRequestListener() {

                    @Override
                    public void onSuccess() {
                        // Cleared before finish so the onDestroy that follows does not also report
                        // a cancel.
                        flag = false;
                        BindManager.getInstance().bindSuccessCallbacl(email);
                        mSdkActivity.finish();
                        BindManager.getInstance().bindSuccessUI(mSdkActivity, email);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        if (flag) {
            BindManager.getInstance().bindFailureCallback("BindCaptcha bind cancel");
        }
    }
}
