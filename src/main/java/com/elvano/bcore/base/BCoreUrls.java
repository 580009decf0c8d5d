package com.elvano.bcore.base;

import android.text.TextUtils;

import com.elvano.bcore.module.config.ConfigHandler;

/**
 * The platform's server addresses, read from bcore_config.json: each key holds one address or
 * several separated by ",".
 */
public class BCoreUrls {

    private BCoreUrls() {
    }

    public static BCoreUrls getInstance() {
        return BCoreUrlsHolder.INSTANCE;
    }

    /**
     * "1" in bcore_foreign: the build is for outside China.
     */
    public boolean isForeign() {
        return "1".equals(ConfigHandler.getInstance().getConfigInfo("bcore_foreign", "0"));
    }

    public String[] getHttpsUrls() {
        return urls("bcore_https_urls");
    }

    public String[] getLoginVerifyUrls() {
        return urls("bcore_login_verify_urls");
    }

    public String[] getOrderIDUrls() {
        return urls("bcore_order_id_urls");
    }

    /**
     * The addresses under a key of bcore_config.json, a new array on each call; none when unset.
     */
    public static String[] urls(String key) {
        String value = ConfigHandler.getInstance().getConfigInfo(key, "");
        if (TextUtils.isEmpty(value)) {
            return new String[0];
        }
        return value.split(",");
    }

    private static class BCoreUrlsHolder {

        private static final BCoreUrls INSTANCE = new BCoreUrls();
    }
}
