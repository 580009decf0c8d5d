/*
 * Lazily created singleton that exposes the PlatformModule activity and reads or sets per-sdk
 * custom payment functions held by PlatformHandler.
 */
package com.mellerel.framework.platform;

import android.app.Activity;

import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.PlatformModule;
import com.elvano.android.framework.JsonUtils;

import org.json.JSONObject;

public class MelleRelPlatformManager {
    private MelleRelPlatformManager() {

    }

    private static class MelleRelPlatformManagerHolder {
        private static final MelleRelPlatformManager instance = new MelleRelPlatformManager();
    }

    public static MelleRelPlatformManager getInstance() {
        return MelleRelPlatformManagerHolder.instance;
    }

    public Activity getActivity() {
        return PlatformModule.getInstance().getActivity();
    }

    /**
     * 检查是否为自定义支付方式
     *
     * @return 是则返回1, 否则返回0
     */
    public int getKeyFromPayFuncList(String sdkId, String funcName) {
        // Maps PlatformHandler's boolean to an int, e.g. true gives 1 and false gives 0.
        return PlatformHandler.getInstance().getPayFunc(sdkId, funcName) ? 1 : 0;
    }

    /**
     * 设置自定义的支付方式
     */
    public void setPayFuncList(String sdkId, JSONObject functions) {
        // The JSONObject is serialized and re-parsed by JsonUtils; a null object passes null
        // through instead of calling toString.
        PlatformHandler.getInstance().setPayFuncList(sdkId,
                JsonUtils.parseObject(functions == null ? null
                        : functions.toString()));
    }
}
