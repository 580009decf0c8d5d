/*
 * Link state from the server, kept as the single result string it reports.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

/**
 * 账号关联状态
 */
public class LinkStatus {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
