/*
 * Logout confirmation screen: it puts an ExitLayout into the SDK activity and wires its two
 * buttons. Confirm sets the login flag and starts a logout whose result goes to the callback
 * LogoutManager already holds; cancel reports a failure through that callback and closes the
 * activity.
 */
package com.elvano.sdk.gtarcade.module.exit;

import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.exit.view.ExitLayout;
import com.elvano.sdk.gtarcade.module.login.LoginManager;

/**
 * ClassName: LogoutModel <br/>
 * Function: 注销模块 <br/>
 */
public class LogoutModel extends BaseModel {

    ExitLayout.onLogoutDefineListener mDefineListener = new ExitLayout.onLogoutDefineListener() {

        @Override
        public void onClick() {
            // Unlike cancel, confirm does not finish the activity here.
            LoginManager.getInstance().setFlag(mSdkActivity, true);
            LogoutManager.getInstance().logout(mSdkActivity);
        }
    };

    ExitLayout.onLogoutCancelListener mCancelListener = new ExitLayout.onLogoutCancelListener() {

        @Override
        public void onClick() {
            LogoutManager.getInstance().logoutCancel();
            mSdkActivity.finish();
        }
    };

    public LogoutModel(SdkActivity sdkActivity, Intent intent) {
        ExitLayout layout = new ExitLayout(sdkActivity);
        mSdkActivity = sdkActivity;
        sdkActivity.setContentView(layout);

        layout.setLogoutCancelListener(mCancelListener);
        layout.setLogoutDefineListener(mDefineListener);
    }
}
