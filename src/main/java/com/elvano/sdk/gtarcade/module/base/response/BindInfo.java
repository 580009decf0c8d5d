/*
 * Bind record from the checkEmailBinds reply: uuid, type and email as plain strings that JSON
 * mapping fills through the setters; type is a string here, unlike the int type of Account.
 */
package com.elvano.sdk.gtarcade.module.base.response;

import java.io.Serializable;

/**
 * The email bound to an account (checkEmailBinds reply "data").
 */
public class BindInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;

    private String type;

    private String email;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
