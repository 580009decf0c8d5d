/*
 * Runs the forgot-password screen inside SdkActivity. It installs ForgotpswLayout and listens for
 * send clicks. A valid account disables the send button, starts a one-second countdown on a
 * Handler and sends the request through ForgotpswManager. Going back returns to the login model.
 */
package com.elvano.sdk.gtarcade.module.account.forgotpsw;

import android.content.Intent;
import android.os.Handler;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.common.view.InputLayout;
import com.elvano.sdk.gtarcade.module.BaseModel;

public class ForgotpswModel extends BaseModel {
    private Handler mHandler;
    private ForgotpswBtn btn;
    /**
     * Seconds left on the countdown; it is reset to 59 when the countdown ends.
     */
    private int time = 59;

    ForgotpswLayout.CheckAccountListener checkAccountListener = new ForgotpswLayout.CheckAccountListener(){
        @Override
        public void onClick(InputLayout account) {
            if(!Tools.isAccountLegitimate(account)){
                return;
            }
            // The countdown is skipped if the view or handler is missing, but the request is still
            // sent.
            if(btn != null && mHandler != null){
                btn.setClickable(false);
                // The first tick comes one second after the click.
                mHandler.postDelayed(btnable, 1000);
            }
            ForgotpswManager.getInstance().checkAccount(mSdkActivity, account.getText());
        }
    };


    public ForgotpswModel(SdkActivity mSdkActivity, Intent intent) {
            this.mSdkActivity = mSdkActivity;
            ForgotpswLayout view = new ForgotpswLayout(mSdkActivity);
            mSdkActivity.setContentView(view);
            view.setCheckAccountListener(checkAccountListener);
            mHandler = new Handler();
            btn = view.getBtn();
    }

    @Override
    protected String getBackModel() {
        return "com.elvano.sdk.gtarcade.module.login.GtarcadeLoginModel";
    }

    Runnable btnable = new Runnable() {
        @Override
        public void run() {
            if(btn != null && mHandler != null){
                // The post-decrement shows the current value, then lowers it: the texts run 59s
                // down to 0s, which is 60 ticks.
                btn.setBtnText(time--+"s");
                if(time >= 0)
                    mHandler.postDelayed(btnable, 1000);
                else{
                    // Once it passes 0, the counter is restored and the button re-enabled with its
                    // original text.
                    time = 59;
                    btn.setClickable(true);
                    btn.setBtnText(Tools.getString(mSdkActivity, "gta_forgot_send"));
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any pending tick still runs once, sees the null handler and stops without touching the
        // button.
        mHandler = null;
    }
}
