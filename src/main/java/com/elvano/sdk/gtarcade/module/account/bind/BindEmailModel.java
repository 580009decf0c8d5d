/*
 * Runs the email-entry step of binding inside SdkActivity, showing a BindEmailLayout prefilled
 * from the intent's "email" extra. On confirm, it asks BindManager to send a code; on success it
 * closes and opens the captcha screen. If the screen is destroyed before that, it reports a
 * cancellation through BindManager's pending bind callback.
 */
package com.elvano.sdk.gtarcade.module.account.bind;

import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.account.bind.view.BindEmailLayout;

/**
 * 绑定邮箱
 */
public class BindEmailModel extends BaseModel {

    private boolean flag = true; // true 当前未真正填邮件绑定

    public BindEmailModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        String email = intent.getStringExtra("email");

        BindEmailLayout layout = new BindEmailLayout(sdkActivity,email);
        mSdkActivity.setContentView(layout);
        // mListener is a field initializer, which Java runs before this constructor body, so it is
        // already set here.
        layout.setDefineListener(mListener);
        flag = true;
    }

    @Override
    public void onDestroy() {
        if (flag) {
            BindManager.getInstance().bindFailureCallback("BindEmail bind cancel");
        }
    }

    private BindEmailLayout.OnBindNextListener mListener = new BindEmailLayout.OnBindNextListener(){

        @Override
        public void onClick(final String email) {
            BindManager.getInstance().requestSendCode(mSdkActivity, email, new BindRequestListener() {

                @Override
                public void onSuccess() {
                    // Cleared before finish() so that the coming onDestroy does not report a
                    // cancellation while the flow continues to the captcha step.
                    flag = false;
                    mSdkActivity.finish();
                    BindManager.getInstance().bindCaptchaUI(mSdkActivity, email);
                }
            });
        }
    };
}
