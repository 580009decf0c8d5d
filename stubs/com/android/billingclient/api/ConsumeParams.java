/*
 * Stand-in for Google Play Billing's ConsumeParams (com.android.billingclient.api), which is not served
 * here: the purchase token to act on.
 */
package com.android.billingclient.api;

public final class ConsumeParams {

    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static PurchaseTokenBuilder<ConsumeParams> newBuilder() {
        return new PurchaseTokenBuilder<>(ConsumeParams::new);
    }
}
