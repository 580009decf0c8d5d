package com.elvano.sdk.gtarcade.module.base.response;

import java.io.Serializable;

/**
 * One entry of the config reply: a key (e.g. contractUrl, forgotpwdUrl, supportUrl), its value and whether
 * it belongs to the menu.
 */
public class InitConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;

    private String value;

    private boolean menu;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isMenu() {
        return menu;
    }

    public void setMenu(boolean menu) {
        this.menu = menu;
    }
}
