/*
 * fastjson fills bindInfo from the JSON "data" key via @JSONField, next to BaseResponse's fields;
 * a reply without "data" leaves it null.
 */
package com.elvano.sdk.gtarcade.module.base.response;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Reply of checkEmailBinds: the bind info under "data".
 */
public class BindResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "data")
    private BindInfo bindInfo;

    public BindInfo getBindInfo() {
        return bindInfo;
    }

    public void setBindInfo(BindInfo bindInfo) {
        this.bindInfo = bindInfo;
    }
}
