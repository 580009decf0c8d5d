/*
 * Plain JSON-mapped session record: identifiers, token and uuid as strings, an int sequence and a
 * nested Action for what to do after login.
 */
package com.elvano.sdk.gtarcade.module.base.response;

import com.elvano.sdk.gtarcade.module.base.Action;

import java.io.Serializable;

/**
 * The session a login or verify reply carries under "data".
 */
public class Session implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sessionId;

    private String sessionKey;

    /**
     * An int, so a reply without sequence leaves it 0 rather than null.
     */
    private int sequence;

    private String token;

    private String uuid;

    /**
     * Null when the reply has no action, so check it before calling showBulletin.
     */
    private Action action;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }
}
