/*
 * Success-only callback for a bind request; BindCaptchaModel finishes its screen from it.
 */
package com.elvano.sdk.gtarcade.module.account.bind;

/**
 * 绑定请求成功的监听
 */
public interface BindRequestListener {
    void onSuccess();
}
