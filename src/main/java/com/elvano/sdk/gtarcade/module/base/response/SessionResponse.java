package com.elvano.sdk.gtarcade.module.base.response;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Reply of tLogin, login, otherAuth and verify: the session under "data".
 */
public class SessionResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "data")
    private Session session;

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }
}
