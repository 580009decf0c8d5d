/*
 * Holds the game's integration settings and the current player role's details in one mutable
 * object. The app-level setters (app id, app key, channel, game, debug and orientation) return
 * this, so they can be chained; the other setters return void and end a chain. enterGame and
 * levelUp both replace all six role fields at once through setRoleMsg, while the single-field
 * setters change one field each. Until they are set, strings are empty, grade and VIP grade are
 * -1, guest mode is on and forced login is off. setDebug also changes a process-wide logging flag.
 */
package com.elvano.sdk.gtarcade.config;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.callback.GuestUpgradeCallback;

public final class GameConfig {

    /**
     * 调试开关
     */
    private boolean isDebug;

    /**
     * 横竖屏
     */
    private int orientation;

    private boolean enableGuest = true;

    private boolean isForceLogin = false;
    /**
     * AppId
     */
    private String appId = "";

    /**
     * AppKey
     */
    private String appKey = "";

    /**
     * 游戏名称
     */
    private String game = "";

    /**
     * 游戏渠道
     */
    private String channel = "";

    /**
     * 区服名
     */
    private String serverName = "";

    /**
     * 角色名
     */
    private String roleName = "";
    // Facebook user_friends flag
    private Boolean facebook_user_friends_flag = true;

    /**
     * 区服ID
     */
    private String serverId = "";

    /**
     * 角色ID
     */
    private String roleId = "";

    /**
     * 游戏的ID
     */
    private String gameId = "";

    /**
     * 接入方ID
     */
    private String opId = "";

    /**
     * 角色等级
     */
    private int grade = -1;

    /**
     * VIP等级
     */
    private int vipGrade = -1;

    /**
     * Stays null until setGuestUpgradeCallback is called, and getGuestUpgradeCallback returns
     * whatever is stored, null included, so readers must handle the unset case.
     */
    private GuestUpgradeCallback guestUpgradeCallback;

    /**
     * 角色进入游戏时调用
     */
    public void enterGame(String serverId, String roleId, int grade, int vipGrade, String roleName, String serverName) {
        // Every role field is overwritten, so passing null or an empty string for one of them
        // clears the earlier value instead of keeping it.
        setRoleMsg(serverId, roleId, grade, vipGrade, roleName, serverName);
    }

    /**
     * Writes all six fields with no checks. A grade of -1 puts back the unset default. The
     * arguments are positional, and server id, role id, role name and server name are all Strings,
     * so swapping two of them still compiles but stores values in the wrong fields.
     */
    private void setRoleMsg(String serverId, String roleId, int grade, int vipGrade, String roleName, String serverName) {
        this.serverId = serverId;
        this.roleId = roleId;
        this.grade = grade;
        this.vipGrade = vipGrade;
        this.roleName = roleName;
        this.serverName = serverName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns a boxed Boolean. Because the setter accepts null, unboxing the result to boolean
     * after setFacebook_user_friends_flag(null) throws NullPointerException.
     */
    public Boolean getFacebook_user_friends_flag() {
        return facebook_user_friends_flag;
    }

    public String getGame() {
        return game;
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * Returns -1 until enterGame, levelUp or setGrade supplies a level.
     */
    public int getGrade() {
        return grade;
    }

    public GuestUpgradeCallback getGuestUpgradeCallback() {
        return guestUpgradeCallback;
    }

    public String getOpId() {
        return opId;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isEnableGuest() {
        return enableGuest;
    }

    public boolean isForceLogin() {
        return isForceLogin;
    }

    /**
     * 角色升级时调用
     */
    public void levelUp(String serverId, String roleId, int grade, int vipGrade, String roleName, String serverName) {
        // Does exactly what enterGame does, and nothing stored records which of the two was
        // called.
        setRoleMsg(serverId, roleId, grade, vipGrade, roleName, serverName);
    }

    public GameConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public GameConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public GameConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public GameConfig setDebug(boolean isDebug) {
        this.isDebug = isDebug;
        // allowE is a static field, so this changes error-log output for the whole process, not
        // just for this config, and the most recent call to setDebug decides it.
        LogUtils.allowE = isDebug;
        return this;
    }

    /**
     * Returns void, unlike the app-level setters, so it cannot sit inside a
     * setAppId(...).setChannel(...) chain and must be a separate statement.
     */
    public void setEnableGuest(boolean enableGuest) {
        this.enableGuest = enableGuest;
    }

    public void setFacebook_user_friends_flag(Boolean facebook_user_friends_flag) {
        this.facebook_user_friends_flag = facebook_user_friends_flag;
    }

    public void setForceLogin(boolean isForceLogin) {
        this.isForceLogin = isForceLogin;
    }

    public GameConfig setGame(String game) {
        this.game = game;
        return this;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Changes only the grade, and the other role fields keep their values; enterGame and levelUp
     * instead replace all six.
     */
    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setGuestUpgradeCallback(GuestUpgradeCallback guestUpgradeCallback) {
        this.guestUpgradeCallback = guestUpgradeCallback;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public GameConfig setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }
}
