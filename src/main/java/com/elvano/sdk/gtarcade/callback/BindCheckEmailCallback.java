/*
 * A single call carries the answer plus either the email or the reason.
 */
package com.elvano.sdk.gtarcade.callback;

/**
 * 此类描述的是：是否绑定邮箱的查询结果，绑定时带邮箱，否则带原因
 */
public interface BindCheckEmailCallback {

    public void onBindCheck(boolean isBind, String emailOrInfo);
}
