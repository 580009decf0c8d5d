/*
 * Stand-in for the builders of Google Play Billing's ConsumeParams and AcknowledgePurchaseParams
 * (com.android.billingclient.api), which are not served here: both take the purchase token to act on.
 */
package com.android.billingclient.api;

import java.util.function.Function;

public final class PurchaseTokenBuilder<P> {

    private final Function<String, P> params;
    private String purchaseToken;

    PurchaseTokenBuilder(Function<String, P> params) {
        this.params = params;
    }

    public PurchaseTokenBuilder<P> setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        return this;
    }

    public P build() {
        return params.apply(purchaseToken);
    }
}
