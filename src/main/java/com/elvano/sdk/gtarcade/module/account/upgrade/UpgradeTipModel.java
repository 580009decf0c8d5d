/*
 * Shows the screen offering ways to upgrade or link a guest account, set up from the link_type and
 * bind_type extras. The form button opens UpgradeAccountModel and finishes this screen. The
 * Facebook button starts a login, and a successful login is passed to UpgradeManager.oAuthUpgrade
 * with this activity as the context. onActivityResult forwards results to FacebookManager so that
 * login can finish. Closing the screen reports a link failure unless it handed over to the form or
 * a server response has already set the manager's canBack false.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.account.upgrade.view.UpgradeTipLayout;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

/**
 * <p>
 * Description:升级账号提示
 * </p>
 */
public class UpgradeTipModel extends BaseModel {

    /**
     * A flag local to this screen, separate from UpgradeManager's; it becomes false only when the
     * form button hands over.
     */
    private boolean canBack = true;

    private View.OnClickListener mGtarcadeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 去升级
            UpgradeManager.getInstance().gtarcadeUpgradeUi(mSdkActivity, false);
            // Cleared before finish so this screen's onDestroy reports no failure; the form,
            // opened without a close button, takes over the pending callback.
            canBack = false;
            mSdkActivity.finish();

        }
    };

    private View.OnClickListener mFacebookClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            FacebookManager.getInstance().login(mSdkActivity, mLoginCallback);

        }
    };

    private View.OnClickListener mGoogleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GtaLog.d("无google");
        }
    };

    private View.OnClickListener mTwitterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GtaLog.d("无twitter");
        }
    };

    public UpgradeTipModel(SdkActivity context, Intent intent) {
        mSdkActivity = context;
        // Both extras keep their defaults (0 and false) when guestUpgrade opens this screen;
        // guestBindUpgrade sets only bind_type.
        int type = intent.getIntExtra("link_type", 0);
        boolean isBind = intent.getBooleanExtra("bind_type", false);
        UpgradeTipLayout tipLayout = new UpgradeTipLayout(context, type, isBind);
        tipLayout.setGtarcadeUpgradeListener(mGtarcadeClickListener);
        tipLayout.setFacebookUpgradeListener(mFacebookClickListener);
        tipLayout.setTwitterUpgradeListener(mTwitterClickListener);
        tipLayout.setGoogleUpgradeListener(mGoogleClickListener);
        mSdkActivity.setContentView(tipLayout);
        // Resets the manager flag so that closing this screen counts as a failure again.
        UpgradeManager.getInstance().setCanBack(true);
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every activity result goes to FacebookManager, whatever its request code.
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);

    };

    private LoginThirdCallback mLoginCallback = new LoginThirdCallback() {

        @Override
        public void onSuccess(OAuthUser user) {
            // Because this activity is the context, a success or binded response finishes this
            // screen after setting the manager's canBack false.
            UpgradeManager.getInstance().oAuthUpgrade(mSdkActivity, user);

        }

        @Override
        public void onFilure(String errorMessage) {
            // A failed login only shows the message; the screen stays open and the callback stays
            // pending.
            ToastUtils.show(mSdkActivity, errorMessage);

        }

    };

    /* (non-Javadoc)
     * @see com.elvano.sdk.gtarcade.module.BaseModel#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Both flags must allow the report. After a Facebook upgrade, for example, this screen's
        // flag is still true but the manager's is false, so no failure is sent.
        if (canBack) {
            UpgradeManager.getInstance().notifyLinkFailure(mSdkActivity);
        }
        super.onDestroy();
    }

}
