/*
 * Holds everything one purchase needs to request a server order id, so that the data survives a
 * UI-thread post and a later delayed post. When it runs, it schedules an OrderIdFetcher built from
 * itself after delay milliseconds. pay passes 0 when product details are already cached, and 1000
 * when it has just started a details lookup.
 */
package com.mellerel.forgoogle;

import android.os.Handler;

class DelayedOrderTask implements Runnable {
    final GooglePayMellerelImpl impl;
    final String productId;
    final float amount;
    final String accountId;
    final String sdkId;
    final String serverId;
    final int channelId;
    final String deviceId;
    /**
     * The id the caller passed to pay, before any mapping; productId holds the store id that pay
     * looked up in the products map.
     */
    final String originalProductId;
    final String productName;
    final String roleId;
    final String timestamp;
    final String payExtra;
    final String language;
    final long delay;

    DelayedOrderTask(GooglePayMellerelImpl impl, String productId, float amount, String accountId, String sdkId, String serverId, int channelId, String deviceId, String originalProductId, String productName, String roleId, String timestamp, String payExtra, String language, long delay) {
        this.impl = impl;
        this.productId = productId;
        this.amount = amount;
        this.accountId = accountId;
        this.sdkId = sdkId;
        this.serverId = serverId;
        this.channelId = channelId;
        this.deviceId = deviceId;
        this.originalProductId = originalProductId;
        this.productName = productName;
        this.roleId = roleId;
        this.timestamp = timestamp;
        this.payExtra = payExtra;
        this.language = language;
        this.delay = delay;
    }

    /**
     * The Handler is created inside run, so it binds to the looper of the thread that runs this
     * task; pay runs it through runOnUiThread, so the fetch is posted to the main thread.
     */
    @Override
    public void run() {
        (new Handler()).postDelayed(new OrderIdFetcher(this), this.delay);
    }
}
