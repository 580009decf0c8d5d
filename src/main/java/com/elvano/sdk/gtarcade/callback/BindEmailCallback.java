/*
 * Reports the outcome, the email involved and a description of the result.
 */
package com.elvano.sdk.gtarcade.callback;

/**
 * 此类描述的是：绑定邮箱结果
 */
public interface BindEmailCallback {

    public void onBindEmail(boolean success, String email, String desc);
}
