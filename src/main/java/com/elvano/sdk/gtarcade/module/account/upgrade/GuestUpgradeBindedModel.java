/*
 * Screen for an account that is already linked: shows GuestUpgradeSuccessLayout with the link
 * title, the account type name followed by the account-exists text, and an OK button that finishes
 * the activity, with the back and close flags off. However the screen closes, onDestroy turns
 * canBack back on and reports a link failure through UpgradeManager.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.account.upgrade.view.GuestUpgradeSuccessLayout;

/**
 * 账号已被绑定（状态 218）
 */
public class GuestUpgradeBindedModel extends BaseModel {

    public GuestUpgradeBindedModel(SdkActivity context, Intent intent) {
        mSdkActivity = context;
        // A missing extra makes the message start with "null: ", since Java string concatenation
        // prints null that way.
        String accountTypeName = intent.getStringExtra("account_type_name");
        GuestUpgradeSuccessLayout layout = new GuestUpgradeSuccessLayout(mSdkActivity);
        layout.setContents(Tools.getString(context, "gta_link_accounts"), -1,
                accountTypeName + ": " + Tools.getString(context, "gta_account_exist"), Tools.getString(context, "gta_ok"));
        layout.setBackAndClosed(false, false);
        layout.setUpdataFinishListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSdkActivity.finish();
            }
        });
        mSdkActivity.setContentView(layout);
    }

    @Override
    public void onDestroy() {
        // The screen that opened this one cleared canBack so that it reported nothing itself.
        UpgradeManager.getInstance().setCanBack(true);
        UpgradeManager.getInstance().notifyLinkFailure(mSdkActivity);
        super.onDestroy();
    }
}
