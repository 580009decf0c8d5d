package com.mellerel.framework;

import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.config.ConfigHandler;

/**
 * The framework's server addresses, read from bcore_config.json. A single address key
 * (other_url, order_url) is optional and wins over its list (other_urls, order_urls, separated
 * by ",").
 */
public class MelleRelUrlManager {

    private MelleRelUrlManager() {
    }

    public static MelleRelUrlManager getInstance() {
        return MelleRelUrlManagerHolder.INSTANCE;
    }

    public String getOtherUrl() {
        return ConfigHandler.getInstance().getConfigInfo("other_url", "");
    }

    /**
     * A new array on each call: callers rewrite it.
     */
    public String[] getOtherUrls() {
        return BCoreUrls.urls("other_urls");
    }

    /**
     * Where pay receipts are reported.
     */
    public String getOrderUrl() {
        return ConfigHandler.getInstance().getConfigInfo("order_url", "");
    }

    public String[] getOrderUrls() {
        return BCoreUrls.urls("order_urls");
    }

    private static class MelleRelUrlManagerHolder {

        private static final MelleRelUrlManager INSTANCE = new MelleRelUrlManager();
    }
}
