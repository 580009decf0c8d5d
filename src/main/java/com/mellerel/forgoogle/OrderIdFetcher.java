/*
 * Requests a server order id for a purchase prepared by DelayedOrderTask, adding the device
 * country and the product's price currency. The currency comes from mSkuDetails only when its
 * first entry is the same product; otherwise a details lookup is started and a fixed fallback code
 * is sent. The reply goes to an OrderIdCallback, which continues the purchase.
 */
package com.mellerel.forgoogle;

import android.text.TextUtils;

import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.elvano.bcore.base.BCoreLog;

import java.util.Locale;

class OrderIdFetcher implements Runnable {
    final DelayedOrderTask task;

    OrderIdFetcher(DelayedOrderTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        String country = Locale.getDefault().getCountry();
        // A locale with no country falls back to a fixed code.
        if (TextUtils.isEmpty(country)) {
            country = "MQ";
        }
        String currencyCode = "";
        if (this.task.impl.mSkuDetails != null && this.task.impl.mSkuDetails.size() > 0) {
            BCoreLog.d("商品详情mSkuDetails = " + this.task.impl.mSkuDetails.get(0).getOriginalJson());
            // Cached details for another product give no currency; getCurrency then starts a
            // lookup that refreshes mSkuDetails, and this request goes out with the fallback code.
            if (this.task.impl.mSkuDetails.get(0).getSku().equals(this.task.productId)) {
                currencyCode = this.task.impl.mSkuDetails.get(0).getPriceCurrencyCode();
            } else {
                this.task.impl.getCurrency(this.task.productId);
                currencyCode = "";
            }
        }

        if (TextUtils.isEmpty(currencyCode)) {
            currencyCode = "IPQ";
        }

        BCoreLog.d("currency = " + currencyCode);
        // The game's original product id, not the mapped store id, is sent to the server.
        PlatformHttp.getOrderId(this.task.amount, this.task.accountId, this.task.sdkId, this.task.serverId, this.task.channelId, this.task.deviceId, this.task.originalProductId, this.task.productName, this.task.roleId, this.task.timestamp, this.task.payExtra, this.task.language, country, currencyCode, new OrderIdCallback(this));
    }
}
