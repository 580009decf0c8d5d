/*
 * Resolves a config value in two stages: it first asks SdkConfig, which forwards to the bcore
 * internal store, and falls back to ConfigHandler only when that result is empty or equals the
 * default. The single instance is created lazily by the holder class on the first getInstance
 * call.
 */
package com.mellerel.framework.data;

import android.text.TextUtils;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    private static class PlatformConfigHolder {
        private static final PlatformConfig instance = new PlatformConfig();
    }

    private PlatformConfig() {

    }

    public static PlatformConfig getInstance() {
        return PlatformConfigHolder.instance;
    }

    public String getData(String key, String defValue) {
        // 获取SdkConfig键值
        String value = SdkConfig.getInstance().getData(key, defValue);
        BCoreLog.d("getData: " + key + ", " + value);

        // 使用ConfigHandler接口获取键值
        if (TextUtils.isEmpty(value) || value.equals(defValue)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("key", key);

            value = ConfigHandler.getInstance().getValue(params);
            BCoreLog.d("ConfigHandler: " + key + ", " + value);

            if (TextUtils.isEmpty(value)) {
                return defValue;
            }
        }

        return value;
    }
}
