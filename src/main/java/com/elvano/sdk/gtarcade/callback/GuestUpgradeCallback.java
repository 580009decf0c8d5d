/*
 * A bare signal with no arguments, sent once the guest upgrade finishes.
 */
package com.elvano.sdk.gtarcade.callback;

/**
 * 此类描述的是：游客升级完成回调
 */
public interface GuestUpgradeCallback {

    public void onCompleted();
}
