package com.android.billingclient.api;

import java.util.List;

/** Tests' hand on the billing stand-in's store: only here can a purchase be paid. */
public final class PlayTestAccess {

    private PlayTestAccess() {
    }

    /** Purchase flows end paid (true) or unpaid, as by default (false). */
    public static void setPaid(boolean paid) {
        PlayStore.paid = paid;
    }

    /** A purchase paid outside a flow of this run: the app gone before the flow's answer, or a store promotion (no account id). */
    public static Purchase buy(String sku, String obfuscatedAccountId) {
        return PlayStore.record(sku, obfuscatedAccountId);
    }

    /** What the store answers as owned: in-app products not consumed, subscriptions. */
    public static List<Purchase> owned(String skuType) {
        return PlayStore.owned(skuType);
    }

    /** No purchases, unpaid. */
    public static void reset() {
        PlayStore.reset();
    }
}
