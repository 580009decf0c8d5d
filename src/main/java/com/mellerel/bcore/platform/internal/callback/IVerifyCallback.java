package com.mellerel.bcore.platform.internal.callback;

public interface IVerifyCallback {

    /**
     * @param code 1 on success
     * @param msg  the server's whole answer on success, else the failure message
     */
    void onFinish(int code, String msg);
}
