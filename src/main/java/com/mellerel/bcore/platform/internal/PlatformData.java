/*
 * Process-wide holder of a single GameParams record that collects what the game and login flow
 * pass in and turns it into a flat string map for stats reports. updateLoginData fills account
 * fields from a JSON login ticket, updateRoleData routes role keys to dedicated setters, and
 * updatePayData copies every entry into the generic store. getStatsData merges the record with
 * config values, the channel and values fetched from another module by reflection.
 */
package com.mellerel.bcore.platform.internal;

import android.text.TextUtils;

import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.elvano.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.repair.RepairOut;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.EncryptUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 保存 游戏传入或需要上传以供查询的数据<br />
 */

public class PlatformData {
    private GameParams mGameParams = new GameParams();

    private static class InstanceHolder {
        private static final PlatformData INSTANCE = new PlatformData();
    }
    public static final PlatformData getInstance(){return InstanceHolder.INSTANCE;}

    private PlatformData(){}
    /**
     * @desc 清理数据<br />
     */
    public void clear(){
        // A new record is created instead of resetting the old one, so a GameParams obtained
        // earlier from getGameData keeps its old values after clear.
        mGameParams = new GameParams();
    }
    public GameParams getGameData(){return mGameParams;}
    /**
     * @desc 获取账户信息<br />
     * @return：Map<br />
     */
    public Map<String, String> getStatsData(){
        Map<String, String> statsData = new HashMap<String, String>();

        // Null role and account fields become "", so these five keys are never null in the result.
        statsData.put("server_id", mGameParams.getServerId() == null ? "" : mGameParams.getServerId());
        statsData.put("account", mGameParams.getAccountId() == null ? "" : mGameParams.getAccountId());
        statsData.put("role_id", mGameParams.getRoleId() == null ? "" : mGameParams.getRoleId());
        statsData.put("role_name", mGameParams.getRoleName() == null ? "" : mGameParams.getRoleName());
        statsData.put("role_level", mGameParams.getRoleLevel() == null ? "" : mGameParams.getRoleLevel());

        statsData.put("os_config_id", ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""));
        statsData.put("channel_id", AppUtils.getChannelId());
        statsData.put("framework_version", PlatformModule.getInstance().getModuleVersion());
        statsData.put("game_id", ConfigHandler.getInstance().getConfigInfo("yz_game_id", ""));

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", "opid");
        // RepairOut.invoke calls getValue on the named module by class and method name with the
        // params map; a null result is reported as "0".
        Object opid = RepairOut.invoke("com.elvano.bcore.module.elvano.ElvanoModule", "getValue",
                params);
        statsData.put("op_id", opid == null ? "0" : opid.toString());
        // The same params map is reused; put replaces the key, so the second call asks for
        // opgameid only.
        params.put("key", "opgameid");
        Object opgameid = RepairOut.invoke("com.elvano.bcore.module.elvano.ElvanoModule", "getValue",
                params);
        statsData.put("op_game_id", opgameid == null ? "0" : opgameid.toString());

        String vip = mGameParams.getData("vip_grade", "");
        // vip_grade wins when non-empty; with only vip=3 stored, the report still gets vip_grade
        // "3".
        statsData.put("vip_grade", TextUtils.isEmpty(vip) ? mGameParams.getData("vip", "") : vip);
        statsData.put("login_sdk_id", PlatformHandler.getInstance().getLoginSdkId());
        statsData.put("osdk_game_id", ConfigHandler.getInstance().getConfigInfo("osdk_game_id", ""));

        BCoreLog.v("getStatsData: " + statsData);
        return statsData;
    }
    /**
     * @param ticket 账号信息 <br />
     * @desc  更新账户信息<br />
     */
    public void updateLoginData(final String ticket) {
        // The ticket is JSON with a "data" string and an "osdk_ticket" holding Base64-encoded JSON
        // that carries user_id and osdk_user_id; an unparsable ticket changes nothing.
        JSONObject json = JsonUtils.parseObject(ticket);
        if(json == null){
            return;
        }
        // Login data is stored before the inner ticket is decoded, so a bad osdk_ticket still
        // updates it while the account and osdk user ids stay unchanged.
        mGameParams.setLoginData(json.getString("data"));
        String base64Ticket = json.getString("osdk_ticket");
        JSONObject jsonTicket = JsonUtils.parseObject(EncryptUtils.deBase64fromString(base64Ticket));
        if(jsonTicket == null){
            return;
        }
        mGameParams.setAccountId(jsonTicket.getString("user_id"));
        mGameParams.setOsdkUserId(jsonTicket.getString("osdk_user_id"));
    }
    /**
     * @param data 支付参数 <br />
     * @desc 更新支付数据<br />
     */
    public void updatePayData(final Map<String, Object> data){
         for(Map.Entry<String, Object> entry:data.entrySet()){
             // Every payment entry goes to the generic store, its value turned into a string by
             // StringUtil.toString, so any key can later be read with getData.
             mGameParams.setData(entry.getKey(), StringUtil.toString(entry.getValue()));
         }
    }
    /**
     * @param data 角色参数 <br />
     * @desc 更新角色参数<br />
     */
    public void updateRoleData(final Map<String, Object> data){
        if (data == null){
            BCoreLog.d("data params is null, update failed");
            return;
        }
        for(Map.Entry<String, Object> entry:data.entrySet()){
            final String key = entry.getKey();
            // Only these five keys get dedicated fields; the game sends "level", which
            // getStatsData reports as role_level.
            if("role_id".equals(key)){
                mGameParams.setRoleId(StringUtil.toString(entry.getValue()));
            }else if("role_name".equals(key)){
                mGameParams.setRoleName(StringUtil.toString(entry.getValue()));
            }else if("level".equals(key)){
                mGameParams.setRoleLevel(StringUtil.toString(entry.getValue()));
            }else if("server_id".equals(key)){
                mGameParams.setServerId(StringUtil.toString(entry.getValue()));
            }else if("server_name".equals(key)){
                mGameParams.setServerName(StringUtil.toString(entry.getValue()));
            }else{
                // Any other key, for example vip_grade, lands in the generic store, where
                // getStatsData reads it.
                mGameParams.setData(key,StringUtil.toString(entry.getValue()));
            }
        }
    }

}
