/*
 * Failures carry a numeric error code along with a message.
 */
package com.elvano.sdk.gtarcade.callback;

/**
 * 此类描述的是：账号关联结果
 */
public interface AccountLinkCallback {

    public void onSuccess();

    public void onFailed(int errorCode, String errorInfo);
}
