/*
 * Success passes the result as text; failure passes a code and a message.
 */
package com.elvano.sdk.gtarcade.callback;

/**
 * 此类描述的是：关联状态查询结果
 */
public interface LinkStatusCallback {

    public void onSuccess(String result);

    public void onFailed(int errorCode, String errorInfo);
}
