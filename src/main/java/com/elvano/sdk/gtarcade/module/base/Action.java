package com.elvano.sdk.gtarcade.module.base;

import java.io.Serializable;

/**
 * What the server asks the client to do after a login (session "action").
 */
public class Action implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean showBulletin;

    public boolean showBulletin() {
        return showBulletin;
    }

    public void setShowBulletin(boolean showBulletin) {
        this.showBulletin = showBulletin;
    }
}
