/*
 * Holds fixed account, server and role ids plus extra string values copied in at construction.
 * Lookups fall back to a caller-given default.
 */
package com.mellerel.framework.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's account, server and role data as handed to a platform plugin.
 */
public class GameData {

    private final String mAccountId;
    private final String mServerId;
    private final String mRoleId;
    private final Map<String, String> mData;

    public GameData(String accountId, String serverId, String roleId, Map<String, String> data) {
        mAccountId = accountId;
        mServerId = serverId;
        mRoleId = roleId;
        // The copy keeps later changes to the caller's map out; a null map throws
        // NullPointerException here.
        mData = new HashMap<>(data);
    }

    public String getAccountId() {
        return mAccountId;
    }

    public String getServerId() {
        return mServerId;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public String getData(String key, String defValue) {
        String value = mData.get(key);
        // A key mapped to null is treated like a missing key and also gets defValue.
        return value == null ? defValue : value;
    }
}
