package com.mellerel.bcore.platform.internal.callback;

public interface IOrderCallback {

    /**
     * @param code     the server's status (1 on success)
     * @param response the server's answer, or the failure message when there is none
     * @param orderId  the order id, "" on failure
     */
    void onFinish(int code, String response, String orderId);
}
