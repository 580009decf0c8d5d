/*
 * Singleton view over the nested maps from getMaps(), where each outer key is an SDK id and each
 * inner map holds that SDK's settings, one of which is "jar_name". Both lookups take the first
 * inner map, in iteration order, whose jar_name equals the given name. getMapByName returns that
 * map itself or a new empty map, and getSdkIdByName returns its outer key or null. An empty or
 * null name short-circuits either one.
 */
package com.mellerel.bcore.platform.internal;

import android.text.TextUtils;

import com.mellerel.bcore.platform.internal.data.IData;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 渠道信息<br />
 */
public class PlatformConfig extends IData {


    private static class InstanceHolder {
        private static final PlatformConfig INSTANCE = new PlatformConfig();
    }
    public static PlatformConfig getInstance(){return InstanceHolder.INSTANCE;}

    private PlatformConfig(){}
    
    public Map<String, String> getMapByName(final String name){
        Map<String, String> data = new HashMap<String, String>();
        if (TextUtils.isEmpty(name)){
            return data;
        }

        for (Map.Entry<String, Map<String, String>> entry : getMaps().entrySet()) {
            if (name.equals(entry.getValue().get("jar_name"))) {
                return entry.getValue();
            }
        }

        return data;
    }

    /**
     * @desc 通过jar名字返回配置中SDK ID<br />
     * @param name jar名字<br />
     * @return sdk id<br />
     */
    public String getSdkIdByName(final String name){
        if (TextUtils.isEmpty(name)){
            return null;
        }

        for (Map.Entry<String, Map<String, String>> entry : getMaps().entrySet()){
            if (name.equals(entry.getValue().get("jar_name"))){
                return entry.getKey();
            }
        }
        return null;
    }

}
