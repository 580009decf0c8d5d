/*
 * Login failure callback taking the server status code and a message string.
 */
package com.elvano.sdk.gtarcade.module.login;

/**
 * 此类描述的是：账号登录失败时的回调，带服务器状态码和验证码key
 */
public interface onLoginErrorListener {

    public void onError(int status, String msg);
}
