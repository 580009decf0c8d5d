/*
 * Holds a login result. Token and uuid are fixed at construction, while the account type and the
 * third-party user id can be set later.
 */
package com.elvano.sdk.gtarcade.callback;

/**
 * 此类描述的是：登录成功的信息。accountType: 0 guest, 1 email account, 2 Facebook, 3 Twitter, 4 Google;
 * userId is the third-party user id.
 */
public class AuthInfo {

    private String token;

    private String uuid;

    /**
     * Stays 0 (guest, per the class note) when the two-argument constructor is used and
     * setAccountType is never called.
     */
    private int accountType;

    /**
     * Has no getter, so it shows up only in toString. It stays null until setUserId is called.
     */
    private String userId;

    public AuthInfo(String token, String uuid) {
        this.token = token;
        this.uuid = uuid;
    }

    public AuthInfo(int accountType, String token, String uuid) {
        this(token, uuid);
        this.accountType = accountType;
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Fields never set print as null; for example, the two-argument constructor alone gives
        // userId='null'.
        return "AuthInfo{token='" + token + "', uuid='" + uuid + "', accountType=" + accountType + ", userId='" + userId + "'}";
    }
}
