package com.elvano.bcore.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * String helpers of the core.
 */
public class StringUtil {

    /**
     * "" for null, else the value's text.
     */
    public static String toString(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * Each entry as text; empty for a null object.
     */
    public static Map<String, String> jsonToMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            map.put(entry.getKey(), toString(entry.getValue()));
        }
        return map;
    }
}
