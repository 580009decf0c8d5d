/*
 * Logout result: onSuccess, or onFailed with an error code and message.
 */
package com.elvano.sdk.gtarcade.module.exit;

/**
 * 此类描述的是：注销结果
 */
public interface LogoutCallback {

    public void onSuccess();

    public void onFailed(int errorCode, String errorInfo);
}
