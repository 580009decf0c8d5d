/*
 * Shows the form where a guest picks a new account name and password to upgrade to. On submit it
 * first asks RegisterManager.checkAccount whether the name is taken. Only a free name goes on to
 * UpgradeManager.gtarcadeRequest with type "2"; a taken name shows a toast and keeps the form
 * open. Leaving the screen calls notifyLinkFailure, which UpgradeManager ignores once a finished
 * request has set its canBack flag false. Back leads to UpgradeTipModel unless the screen was
 * opened with show_close.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.account.upgrade.view.GtarcadeUpgradeLayout;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.module.register.AccountStatus;
import com.elvano.sdk.gtarcade.module.register.RegisterManager;

/**
 * <p>
 * Description:gtarcade账号升级
 * </p>
 */
public class UpgradeAccountModel extends BaseModel {

    /**
     * Class name of the model that getBackModel hands to the base class, which is the tip screen;
     * it is emptied when the close button is shown.
     */
    private String mBackModel = "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeTipModel";

    private GtarcadeUpgradeLayout mLayout;

    private View.OnClickListener mProtocalListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Does nothing when no register protocol config is loaded; otherwise it opens that
            // config's value in the SDK web view.
            InitConfig config = SdkConfig.getInstance().getRegisterProtocalConfig();
            if (config == null)
            {
                return;
            }
            UiManager.getInstance().loadWeb(mSdkActivity, config.getValue());
        }
    };

    public UpgradeAccountModel(SdkActivity context, Intent intent) {
        mSdkActivity = context;
        mLayout = new GtarcadeUpgradeLayout(mSdkActivity);
        mSdkActivity.setContentView(mLayout);
        mLayout.setOnProtocalListener(mProtocalListener);
        mLayout.setonUpdataListener(mUpdataListener);
        // show_close is true only when accountLink type 1 opens this form through
        // gtarcadeUpgradeUi(context, true). The tip screen passes false, so back still returns
        // there.
        if (intent.getBooleanExtra("show_close", false)) {
            mLayout.showClose();
            mBackModel = "";
        }
        // Resets the shared flag, which an earlier success or binded response may have left false,
        // so that closing this form before a request completes counts as a failed link.
        UpgradeManager.getInstance().setCanBack(true);

    }

    private GtarcadeUpgradeLayout.onUpdataListener mUpdataListener = new GtarcadeUpgradeLayout.onUpdataListener() {

        @Override
        public void onClick(final String account, final String password) {
            // The upgrade request is sent only from this success path, after the server says
            // whether the name exists.
            RegisterManager.getInstance().checkAccount(mSdkActivity, account, new OnRequestListener<AccountStatus>() {

                @Override
                public void onSuccess(AccountStatus response) {
                    if (!response.isExist()) {
                        UpgradeManager.getInstance().gtarcadeRequest(mSdkActivity, account, password, "2");
                    }
                    else {
                        String exist = Tools.getString(mSdkActivity, "gta_account_exist");
                        ToastUtils.show(mSdkActivity, exist);
                    }
                }
            });
        }
    };

    /* (non-Javadoc)
     * @see com.elvano.sdk.gtarcade.module.BaseModel#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Fires onFailed only if a callback is pending and the manager's canBack is still true. A
        // success or binded response sets it false just before finishing this activity, so that
        // finish is not reported as a failure.
        UpgradeManager.getInstance().notifyLinkFailure(mSdkActivity);
        super.onDestroy();

    }

    @Override
    protected String getBackModel() {
        return mBackModel;
    }

}
