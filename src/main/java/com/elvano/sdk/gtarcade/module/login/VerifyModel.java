/*
 * Shows a verification screen for the Account passed in the intent and starts LoginManager.verify
 * through a Handler post, which leaves a short window in which the user can tap switch instead.
 * Switching clears the shared AutomicBoolean, cancels the pending post, opens the login UI and
 * finishes. Once the post runs, the switch listener is removed, so that path is closed.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.AutomicBoolean;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.login.view.VerifyLayout;

public class VerifyModel extends BaseModel {
    private Handler mHandler;
    private AutomicBoolean mAutomicBoolean = new AutomicBoolean();
    private VerifyLayout mVerifyLayout;

    public VerifyModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        VerifyLayout layout = new VerifyLayout(activity);
        mSdkActivity.setContentView(layout);
        layout.setSwitchClickListener(mSwitchClickListener);
        // If the "account" extra is missing, this yields null and the next line throws, so callers
        // must always supply it.
        mAccount = (Account) intent.getSerializableExtra("account");
        layout.setText(mAccount.getUsername());
        mVerifyLayout = layout;
        mAutomicBoolean.set(true);
        mHandler = new Handler();
        // The 1 ms delay lets the constructor return and the layout show before verification
        // begins.
        mHandler.postDelayed(mRunnable, 1);
    }

    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // The listener is removed before verify starts, so a switch tap can no longer cancel
            // the verification once it is under way.
            mVerifyLayout.setSwitchClickListener(null);
            LoginManager.getInstance().verify(mSdkActivity, mAccount, mAutomicBoolean);
        }
    };

    private Account mAccount;

    @Override
    public boolean onBackPressed() {
        return true;
    }

    private View.OnClickListener mSwitchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mAutomicBoolean.set(false);
            mHandler.removeCallbacks(mRunnable);
            LoginManager.getInstance().loginUi(mSdkActivity);
            mSdkActivity.finish();
        }
    };
}
