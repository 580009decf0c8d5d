package com.mellerel.framework.platform;

public interface IGetOrderIdCallBack {

    /**
     * @param code     1 on success
     * @param response the server's answer (its message when there is none)
     * @param orderId  the order id, "" on failure
     */
    void callBack(int code, String response, String orderId);
}
