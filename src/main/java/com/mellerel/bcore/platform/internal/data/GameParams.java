/*
 * Gathers what the game reported about its account, server and role, plus free-form extra values,
 * and converts them into the framework's GameData for plugins. The named setters fill typed
 * fields, setData fills the extra map, and convert merges both into a new GameData.
 */
package com.mellerel.bcore.platform.internal.data;

import com.mellerel.framework.data.GameData;

import java.util.HashMap;
import java.util.Map;

/**
 * What the game told the platform about its account, server and role, plus the login data.
 * Fields stay null until set.
 */
public class GameParams {

    private String mAccountId;
    private String mServerId;
    private String mServerName;
    private String mRoleId;
    private String mRoleName;
    private String mRoleLevel;
    private String mOsdkUserId;
    private String mLoginData;
    /**
     * Extra values set by key, separate from the named fields; convert copies them first.
     */
    private final Map<String, String> mData = new HashMap<>();

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public String getServerId() {
        return mServerId;
    }

    public void setServerId(String serverId) {
        mServerId = serverId;
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public void setRoleId(String roleId) {
        mRoleId = roleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String roleName) {
        mRoleName = roleName;
    }

    public String getRoleLevel() {
        return mRoleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        mRoleLevel = roleLevel;
    }

    public void setOsdkUserId(String osdkUserId) {
        mOsdkUserId = osdkUserId;
    }

    public void setLoginData(String loginData) {
        mLoginData = loginData;
    }

    public String getData(String key, String defValue) {
        // A key stored with a null value also yields defValue.
        String value = mData.get(key);
        return value == null ? defValue : value;
    }

    public void setData(String key, String value) {
        mData.put(key, value);
    }

    /**
     * For a plugin: the generic data with the named fields under the keys the game sends them
     * (server_name, role_name, level).
     */
    public GameData convert() {
        // The map is copied, so later setData calls do not reach a GameData that was already
        // built. A named field that is set overrides an extra entry under the same key:
        // setData("level", "1") and then setRoleLevel("5") give level "5". A null field leaves "1"
        // in place.
        Map<String, String> data = new HashMap<>(mData);
        put(data, "server_name", mServerName);
        put(data, "role_name", mRoleName);
        put(data, "level", mRoleLevel);
        // The account, server and role ids go in as GameData's own fields, not into the map.
        return new GameData(mAccountId, mServerId, mRoleId, data);
    }

    private static void put(Map<String, String> data, String key, String value) {
        if (value != null) {
            data.put(key, value);
        }
    }
}
