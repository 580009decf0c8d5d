/*
 * Stand-in for Google Play Billing's AcknowledgePurchaseParams (com.android.billingclient.api), which is not served
 * here: the purchase token to act on.
 */
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {

    final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static PurchaseTokenBuilder<AcknowledgePurchaseParams> newBuilder() {
        return new PurchaseTokenBuilder<>(AcknowledgePurchaseParams::new);
    }
}
