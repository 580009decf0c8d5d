/*
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api), which is not served
 * here. It works on PlayStore's state (catalogue from an asset, purchases, consume, acknowledge) and
 * answers through the listeners on the main looper, as the library does (a consume or acknowledge
 * takes effect there, with its answer). A purchase flow is UNPAID:
 * it ends USER_CANCELED and records nothing, unless a test has set PlayStore to paid.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    /**
     * Only some of Play Billing's response codes are defined here; the library's
     * FEATURE_NOT_SUPPORTED (-2) and SERVICE_TIMEOUT (-3) are absent.
     */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";

        private FeatureType() {
        }
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing in this stub; in the library this call enables pending purchases, and build
         * throws without it.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds without checks, while the library's build throws when no purchases listener was
         * set.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        PlayStore.open(context);
        ready = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Ignores which feature is asked about and answers OK whenever connected, unlike the library,
     * which can answer FEATURE_NOT_SUPPORTED.
     */
    public BillingResult isFeatureSupported(String feature) {
        return ready ? result(BillingResponseCode.OK, "") : disconnected();
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult result;
        final List<Purchase> purchases;
        if (!ready) {
            result = disconnected();
            purchases = null;
        } else {
            String sku = params.skuDetails == null ? null : params.skuDetails.getSku();
            if (!PlayStore.inCatalogue(sku)) {
                result = result(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase: " + sku);
                purchases = null;
            } else if (PlayStore.owns(sku)) {
                result = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned: " + sku);
                purchases = null;
            } else {
                Purchase purchase = PlayStore.pay(sku, params.obfuscatedAccountId);
                if (purchase == null) {
                    result = result(BillingResponseCode.USER_CANCELED, "The purchase was not paid");
                    purchases = null;
                } else {
                    result = result(BillingResponseCode.OK, "");
                    purchases = Collections.singletonList(purchase);
                }
            }
        }
        System.out.println("[billing] purchase flow " + (params.skuDetails == null ? null : params.skuDetails.getSku())
                + " for " + params.obfuscatedAccountId + " -> " + result.getResponseCode() + " " + result.getDebugMessage());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, purchases);
            }
        });
        return result;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        final BillingResult result = ready ? result(BillingResponseCode.OK, "") : disconnected();
        final List<SkuDetails> details = ready ? PlayStore.details(params.skus, params.type) : null;
        main.post(new Runnable() {
            @Override
            public void run() {
                detailsListener.onSkuDetailsResponse(result, details);
            }
        });
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener purchasesListener) {
        final BillingResult result = ready ? result(BillingResponseCode.OK, "") : disconnected();
        final List<Purchase> purchases = ready ? PlayStore.owned(skuType) : new ArrayList<Purchase>();
        main.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.onQueryPurchasesResponse(result, purchases);
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        final boolean connected = ready;
        main.post(new Runnable() {
            @Override
            public void run() {
                BillingResult result = !connected ? disconnected() : PlayStore.consume(params.purchaseToken)
                        ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned");
                consumeListener.onConsumeResponse(result, params.purchaseToken);
            }
        });
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener ackListener) {
        final boolean connected = ready;
        main.post(new Runnable() {
            @Override
            public void run() {
                BillingResult result = !connected ? disconnected() : PlayStore.acknowledge(params.purchaseToken)
                        ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned");
                ackListener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }
}
