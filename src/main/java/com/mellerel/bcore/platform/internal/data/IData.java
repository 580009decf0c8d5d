package com.mellerel.bcore.platform.internal.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value store: one global map and one map per sdk id.
 */
public class IData {

    private final Map<String, String> mMap = new HashMap<>();
    private final Map<String, Map<String, String>> mMaps = new HashMap<>();

    /**
     * The per-sdk maps keyed by sdk id.
     */
    public Map<String, Map<String, String>> getMaps() {
        return mMaps;
    }

    public Map<String, String> getMap() {
        return mMap;
    }

    /**
     * The sdk's map; a new empty one when it has none.
     */
    public Map<String, String> getMap(String sdkId) {
        Map<String, String> map = mMaps.get(sdkId);
        return map == null ? new HashMap<String, String>() : map;
    }

    public String getData(String key, String defValue) {
        String value = mMap.get(key);
        return value == null ? defValue : value;
    }

    public String getData(String key, String defValue, String sdkId) {
        String value = getMap(sdkId).get(key);
        return value == null ? defValue : value;
    }

    public void setData(String key, String value) {
        mMap.put(key, value);
    }

    public void setData(String key, String value, String sdkId) {
        Map<String, String> map = mMaps.get(sdkId);
        if (map == null) {
            map = new HashMap<>();
            mMaps.put(sdkId, map);
        }
        map.put(key, value);
    }

    public void setMap(Map<String, String> map) {
        if (map != null) {
            mMap.putAll(map);
        }
    }

    /**
     * Replaces the sdk's map.
     */
    public void setMap(Map<String, String> map, String sdkId) {
        mMaps.put(sdkId, map == null ? new HashMap<String, String>() : new HashMap<>(map));
    }
}
