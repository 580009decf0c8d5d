/*
 * checkAccount reply as fastjson maps it: the JSON "data" object becomes an AccountStatus through
 * @JSONField, next to BaseResponse's fields; accountStatus stays null when "data" is missing.
 */
package com.elvano.sdk.gtarcade.module.register;

import com.alibaba.fastjson.annotation.JSONField;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

/**
 * Reply of checkAccount: the account's state under "data".
 */
public class CheckAccountResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "data")
    private AccountStatus accountStatus;

    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(AccountStatus accountStatus) {
        this.accountStatus = accountStatus;
    }
}
