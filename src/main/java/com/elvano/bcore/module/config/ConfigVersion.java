/*
 * Turns the sp_version JSON into display strings for three channel groups: third, plugin and
 * frame. For each group, login_version is formatted as name(version), and the pay_version array as
 * such pairs joined by "|". getFrameVersion and getPluginVersion join a group's login and pay text
 * with "|", leaving out whichever is empty; third values are read separately.
 */
package com.elvano.bcore.module.config;

import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreLog;

public class ConfigVersion {

    /**
     * Every field starts as "", so getters return empty text when init never ran or a section is
     * absent.
     */
    private String  thirdLoginVersion = "";
    private String  thirdPayVersion    = "";
    private String  pluginLoginVersion = "";
    private String  pluginPayVersion   = "";
    private String  frameLoginVersion    = "";
    private String  framePayVersion      = "";

    private ConfigVersion() {
    }

    public static ConfigVersion getInstance() {
        return ConfigVersionHolder.instance;
    }

    public void init(String info) {
        // When parsing yields null, every field keeps its earlier value.
        JSONObject object = JsonUtils.parseObject(info);
        if (object == null) {
            BCoreLog.w("init version config failed, ignored");
            return;
        }

        // Each section is optional. A missing section leaves its two fields untouched; a present
        // one overwrites both, using "" for a missing sub-key.
        parseThirdVersion(object.getJSONObject("third_version"));
        parsePluginVersion(object.getJSONObject("plugin_version"));
        parseFrameVersion(object.getJSONObject("frame_version"));
    }
    
    private void parseFrameVersion(JSONObject object) {
        if (object == null) {
            return;
        }

        JSONObject login_version = object.getJSONObject("login_version");
        frameLoginVersion = parseLoginName(login_version);

        JSONArray pay_version = object.getJSONArray("pay_version");
        framePayVersion = parsePayName(pay_version);
    }

    private String parseLoginName(JSONObject login_version) {
        if (login_version == null) {
            return "";
        }

        // For example, {channel_name:"alpha", channel_version:"2.1"} gives "alpha(2.1)".
        return login_version.getString("channel_name")
                + "(" + login_version.getString("channel_version") + ")";
    }
    
    private String parsePayName(JSONArray pay_version) {
        if (pay_version == null) {
            return "";
        }

        // Non-object elements are skipped, and the separator goes before every entry after the
        // first. So [{a,1},{b,2}] gives "a(1)|b(2)", and an array with no objects gives "".
        StringBuffer text = new StringBuffer();
        for (Object o : pay_version) {
            if (o instanceof JSONObject) {
                JSONObject channel = (JSONObject) o;
                if (text.length() <= 0) {
                    text.append(channel.getString("channel_name")
                            + "(" + channel.getString("channel_version") + ")");
                } else {
                    text.append("|" + channel.getString("channel_name")
                            + "(" + channel.getString("channel_version") + ")");
                }
            }
        }

        return text.toString();
    }

    private void parsePluginVersion(JSONObject object) {
        if (object == null) {
            return;
        }

        JSONObject login_version = object.getJSONObject("login_version");
        pluginLoginVersion = parseLoginName(login_version);

        JSONArray pay_version = object.getJSONArray("pay_version");
        pluginPayVersion = parsePayName(pay_version);
    }

    private void parseThirdVersion(JSONObject object) {
        if (object == null) {
            return;
        }

        JSONObject login_version = object.getJSONObject("login_version");
        thirdLoginVersion = parseLoginName(login_version);

        JSONArray pay_version = object.getJSONArray("pay_version");
        thirdPayVersion = parsePayName(pay_version);
    }

    public String getThirdLoginVersion() {
        return thirdLoginVersion;
    }

    public String getThirdPayVersion() {
        return thirdPayVersion;
    }
    
    /**
     * For example, login "a(1)" and pay "b(2)|c(3)" give "a(1)|b(2)|c(3)"; with only pay set, the
     * result is "b(2)|c(3)".
     */
    public String getFrameVersion() {
        if (TextUtils.isEmpty(frameLoginVersion) && TextUtils.isEmpty(framePayVersion)) {
            return "";
        }else if (TextUtils.isEmpty(frameLoginVersion)) {
            return framePayVersion;
        }else if (TextUtils.isEmpty(framePayVersion)) {
            return frameLoginVersion;
        }else {
            return frameLoginVersion + "|" + framePayVersion;
        }
    }
    
    
    /**
     * Same combining rule as getFrameVersion, applied to the plugin fields.
     */
    public String getPluginVersion() {
        if (TextUtils.isEmpty(pluginLoginVersion) && TextUtils.isEmpty(pluginPayVersion)) {
            return "";
        }else if (TextUtils.isEmpty(pluginLoginVersion)) {
            return pluginPayVersion;
        }else if (TextUtils.isEmpty(pluginPayVersion)) {
            return pluginLoginVersion;
        }else {
            return pluginLoginVersion + "|" + pluginPayVersion;
        }
    }

    private static class ConfigVersionHolder {

        private static final ConfigVersion instance = new ConfigVersion();
    }
}
