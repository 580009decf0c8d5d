/*
 * Process-wide store for the logged-in account and the server's configuration entries. parse sorts
 * a ConfigResponse into three named URL entries and a menu list, and setLoginAccount stores the
 * account. The single instance is created lazily by getInstance.
 */
package com.elvano.sdk.gtarcade.config;

import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.response.ConfigResponse;
import com.elvano.sdk.gtarcade.module.base.response.InitConfig;

import java.util.ArrayList;
import java.util.List;

public final class SdkConfig {

    private static SdkConfig sSdkConfig = null;

    private List<InitConfig> mToolbarList = new ArrayList<InitConfig>();

    private Account mAccount;

    private InitConfig mForgetPswConfig;

    private InitConfig mRegisterProtocalConfig;

    private InitConfig mSupportConfig;

    private SdkConfig() {
    }

    /**
     * Being synchronized, concurrent first calls still create only one instance.
     */
    public static final synchronized SdkConfig getInstance() {

        if (sSdkConfig == null) {
            sSdkConfig = new SdkConfig();
        }
        return sSdkConfig;
    }

    public Account getAccount() {

        return mAccount;
    }

    public InitConfig getForgetPswConfig() {

        return mForgetPswConfig;
    }

    public InitConfig getRegisterProtocalConfig() {

        return mRegisterProtocalConfig;
    }

    public InitConfig getSupportConfig() {

        return mSupportConfig;
    }

    public void parse(ConfigResponse response) {
        if (response == null || !response.isSuccess()) {
            return;
        }

        List<InitConfig> configs = response.getConfig();
        if (configs == null) {
            return;
        }

        // Cleared only after both checks above pass, so a failed or empty response leaves the
        // previous menu list. The three named entries are never reset and keep older values when a
        // new list lacks their keys.
        mToolbarList.clear();

        for (InitConfig config : configs) {
            if ("forgotpwdUrl".equals(config.getKey())) {
                mForgetPswConfig = config;
            } else if ("contractUrl".equals(config.getKey())) {
                mRegisterProtocalConfig = config;
            } else if ("supportUrl".equals(config.getKey())) {
                mSupportConfig = config;
            }
            // Checked separately from the key match, so one entry can fill a named slot and also
            // join the menu list. For a repeated key, the last entry wins.
            if (config.isMenu()) {
                mToolbarList.add(config);
            }
        }
    }

    public void setLoginAccount(Account account) {

        mAccount = account;
    }
}
