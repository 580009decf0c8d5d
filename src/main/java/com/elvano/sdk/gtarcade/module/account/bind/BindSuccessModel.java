/*
 * Already-bound screen: shows BindSuccessLayout for the "email" extra and reports bind success for
 * that email from the constructor, so the caller is answered when the screen is built, not when it
 * closes.
 */
package com.elvano.sdk.gtarcade.module.account.bind;

import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.account.bind.view.BindSuccessLayout;

/**
 * 邮箱已绑定
 */
public class BindSuccessModel extends BaseModel {

    public BindSuccessModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        String email = intent.getStringExtra("email");
        mSdkActivity.setContentView(new BindSuccessLayout(sdkActivity, email));
        // An email found already bound answers the bind call as bound.
        BindManager.getInstance().bindSuccessCallbacl(email);
    }
}
