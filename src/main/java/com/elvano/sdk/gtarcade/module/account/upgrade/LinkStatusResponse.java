/*
 * Link-status reply: fastjson maps the JSON "data" object onto linkStatus through @JSONField, next
 * to BaseResponse's fields; without "data" it stays null.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import com.alibaba.fastjson.annotation.JSONField;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

public class LinkStatusResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "data")
    private LinkStatus linkStatus;

    public LinkStatus getLinkStatus() {
        return linkStatus;
    }

    public void setLinkStatus(LinkStatus linkStatus) {
        this.linkStatus = linkStatus;
    }
}
