package com.mellerel.framework.platform;

public interface IVerifyCallBack {

    /**
     * @param code 1 on success
     * @param msg  the server's whole answer on success, else the failure message
     */
    void callBack(int code, String msg);
}
