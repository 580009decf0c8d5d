/*
 * Loads flat string configuration and serves it by key. initConfigFile must run first: it reads
 * bcore_config.json into mBaseInfo, then walks bcore_module_config.json. Object entries carrying
 * module_name are returned keyed by that name, and every other entry is merged into mBaseInfo as a
 * string; finally sp_version is loaded into ConfigVersion. attachBaseContext later merges each
 * sdk_list object into the same map, and getConfigInfo and getValue read from it; later merges
 * overwrite earlier keys.
 */
package com.elvano.bcore.module.config;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ConfigHandler {

    /**
     * Null until initConfigFile parses the base file. Once it is non-null, initConfigFile returns
     * early on every later call.
     */
    private Map<String, String> mBaseInfo;

    private ConfigHandler() {
    }

    public static final ConfigHandler getInstance() {
        return ConfigHandlerHolder.instance;
    }

    /**
     * Entries are merged straight into mBaseInfo, so initConfigFile must already have built it.
     * Non-object items are skipped, and a key repeated across items keeps the value from the last
     * item.
     */
    public void attachBaseContext(String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }

        //带有第三方组合配置的情况
        JSONObject jsonObject = JsonUtils.parseObject(info);
        JSONArray array = jsonObject.getJSONArray("sdk_list");
        if (array == null || array.isEmpty()) {
            BCoreLog.w("config module content is empty,");
            return;
        }

        for (Object o : array) {
            if (o == null || !(o instanceof JSONObject)) continue;

            Map<String, String> map = StringUtil
                    .jsonToMap(JsonUtils.parseObject(o.toString()));
            mBaseInfo.putAll(map);
        }
    }

    /**
     * A missing key, a null map and an empty value all fall back to defaultValue. For example, a
     * stored "" with default "x" returns "x".
     */
    public String getConfigInfo(String key, String defaultValue) {
        String value = (mBaseInfo != null) ? mBaseInfo.get(key) : null;
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Returns null only when no key is given. An absent key yields "", because the default passed
     * down is empty.
     */
    public String getValue(Map<String, Object> params) {
        BCoreLog.d("getValue");

        if (params == null || params.get("key") == null) {
            BCoreLog.w("getValue failed, please put key");
            return null;
        }

        String key = StringUtil.toString(params.get("key"));
        String defaultValue = "";
        String value = getConfigInfo(key, defaultValue);
        BCoreLog.d(key + "=" + value);
        return value;
    }

    /**
     * Only the first call that gets past the base file builds the result; after that, mBaseInfo is
     * set and any later call returns an empty map. Each failure path returns whatever content
     * holds at that point.
     */
    public Map<String, JSONObject> initConfigFile(Context context) {
        BCoreLog.d("read file start");

        Map<String, JSONObject> content = new HashMap<>();

        if (mBaseInfo != null) {
            BCoreLog.d("init file success");
            return content;
        }

        //读取基础配置文件
        final String baseFile = "bcore_config.json";
        String baseConfigInfo = AppUtils.readFileToString(context, baseFile);
        if (TextUtils.isEmpty(baseConfigInfo)) {
            BCoreLog.e("init config file failed, file is empty, please check file " +
                    baseFile);
            return content;
        }

        // A file that parses to an empty map still leaves mBaseInfo non-null, so a retry stops at
        // the first check.
        mBaseInfo = JsonUtils.parseObject(baseConfigInfo, HashMap.class);
        BCoreLog.v("baseInfo: " + mBaseInfo);
        if (mBaseInfo == null || mBaseInfo.isEmpty()) {
            BCoreLog.e("init config file failed, convert wrong, please check file " +
                    baseFile);
            BCoreLog.e("file content: " + baseConfigInfo);
            return content;
        }

        BCoreLog.d("read config file end");

        //读取模块的配置文件
        final String moduleFile = "bcore_module_config.json";
        String moduleConfigInfo = AppUtils.readFileToString(context, moduleFile);
        if (TextUtils.isEmpty(moduleConfigInfo)) {
            BCoreLog.e("init module config file failed, file is empty, please check file " +
                    moduleFile);
            return content;
        }

        JSONObject modulesInfo = JsonUtils.parseObject(moduleConfigInfo);
        BCoreLog.v("modulesInfo: " + modulesInfo);
        if (modulesInfo == null || modulesInfo.isEmpty()) {
            BCoreLog.e("init module config file failed, convert wrong, please check file "
                    + moduleFile);
            BCoreLog.e("file content: " + moduleConfigInfo);
            return content;
        }
        for (Map.Entry<String, Object> entry : modulesInfo.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            BCoreLog.v("key: " + key + ", value: " + value);
            if (value == null) {
                BCoreLog.w("key: " + key + ", value is empty");
                continue;
            }

            // Object values are parsed again from their text. With module_name the object becomes
            // that module's config; otherwise its JSON text is stored as a base value. For
            // example, {"pay":{"module_name":"pay"},"debug":true} yields content {pay=...} and
            // mBaseInfo debug="true".
            if (value instanceof JSONObject) {

                JSONObject object = JsonUtils.parseObject(value.toString());

                if (object.containsKey("module_name")) {
                    String moduleName = object.getString("module_name");

                    BCoreLog.d("module: " + moduleName + " read success");

                    content.put(moduleName, object);
                } else {
                    BCoreLog.d("key: " + key + " read success");
                    mBaseInfo.put(key, value.toString());
                }

                continue;
            }

            BCoreLog.d("key: " + key + " read success");
            mBaseInfo.put(key, value.toString());
        }
        // Non-module keys are already merged by this point. The version file is read only when at
        // least one module entry was found.
        if (content.isEmpty()) {
            BCoreLog.e("init module config file failed, no module, please check file " +
                    moduleFile);
            return content;
        }

        BCoreLog.d("init module config file end");

        BCoreLog.d("module count " + content.size());

        //读取版本信息
        ConfigVersion.getInstance().init(AppUtils.readFileToString(context, "sp_version"));

        BCoreLog.d("init config file end");

        return content;
    }

    private static class ConfigHandlerHolder {

        private static final ConfigHandler instance = new ConfigHandler();
    }
}
