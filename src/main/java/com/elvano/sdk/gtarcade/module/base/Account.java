/*
 * Plain persisted account record with getters and setters; the database framework stores it
 * through the @Table and @Id annotations, and Serializable lets it travel as an Intent extra.
 * Within this class only isGuest reads the type code.
 */
package com.elvano.sdk.gtarcade.module.base;

import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;

import java.io.Serializable;

/**
 * A logged-in account kept in the "account" table of yz_grarcade.db and handed between screens as the
 * "account" extra. type: 0 guest, 1 email account, 2 Facebook, 3 Twitter, 4 Google.
 */
@Table(name = "account")
public class Account implements Serializable {

    /**
     * Keep this at 1L when fields change so account objects written earlier still deserialize; a
     * changed value makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @Id
    private int id;

    private String uuid;

    private String username;

    private String password;

    private int type;

    private long login_time;

    private String authToken;

    private String authUser;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLoginTime(long loginTime) {
        this.login_time = loginTime;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getAuthUser() {
        return authUser;
    }

    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }

    /**
     * Only type 0 counts as guest; email and social accounts (1 to 4) do not.
     */
    public boolean isGuest() {
        return type == 0;
    }

    @Override
    public String toString() {
        // Leaves out password, authToken, authUser and login_time, so printing an account does not
        // show them.
        return "Account{id=" + id + ", uuid='" + uuid + "', username='" + username + "', type=" + type + '}';
    }
}
