/*
 * A bare signal with no arguments, sent once initialisation finishes.
 */
package com.elvano.sdk.gtarcade.callback;

/**
 * 此类描述的是：初始化完成回调
 */
public interface InitCallback {

    public void onCompleted();
}
