/*
 * Stand-in for the Google Play store behind Play Billing (not available here): the catalogue, read
 * from the asset billing_catalogue.json (SkuDetails JSON with Play's keys), and the purchases made,
 * kept in memory for the process. A purchase flow is paid only when a test has set `paid`: nothing
 * in the program, its config or its start sets it, so every flow there ends unpaid (USER_CANCELED,
 * nothing recorded).
 */
package com.android.billingclient.api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PlayStore {

    /** Set by tests alone (through code in the test folder): purchase flows are then paid. */
    static volatile boolean paid;

    private static final Map<String, String> CATALOGUE = new LinkedHashMap<>();
    private static final Map<String, Record> PURCHASES = new LinkedHashMap<>();
    private static String packageName;
    private static int orders;

    private static final class Record {
        String sku;
        String type;
        String orderId;
        String token;
        long time;
        String accountId;
        boolean acknowledged;
        boolean consumed;
    }

    private PlayStore() {
    }

    /** Reads the catalogue on first use. */
    static synchronized void open(Context context) {
        if (packageName != null) {
            return;
        }
        packageName = context.getPackageName();
        try (InputStream in = context.getAssets().open("billing_catalogue.json")) {
            JSONArray items = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                CATALOGUE.put(item.getString("productId"), item.toString());
            }
        } catch (Exception e) {
            System.out.println("[billing] no catalogue: " + e);
        }
    }

    static synchronized boolean inCatalogue(String sku) {
        return sku != null && CATALOGUE.containsKey(sku);
    }

    static synchronized List<SkuDetails> details(List<String> skus, String type) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : skus) {
            String json = CATALOGUE.get(sku);
            if (json != null && type(sku).equals(type)) {
                try {
                    list.add(new SkuDetails(json));
                } catch (JSONException e) {
                    System.out.println("[billing] bad catalogue entry " + sku);
                }
            }
        }
        return list;
    }

    /** Whether a purchase of this product is held: an in-app product until consumed, a subscription always. */
    static synchronized boolean owns(String sku) {
        for (Record r : PURCHASES.values()) {
            if (r.sku.equals(sku) && !r.consumed) {
                return true;
            }
        }
        return false;
    }

    /** A purchase flow's end: null (unpaid) unless a test set `paid`. */
    static synchronized Purchase pay(String sku, String accountId) {
        return paid ? record(sku, accountId) : null;
    }

    /** Records a paid purchase: a paid flow's, or (called by tests alone) one made outside a flow. */
    static synchronized Purchase record(String sku, String accountId) {
        Record r = new Record();
        r.sku = sku;
        r.type = type(sku);
        r.orderId = String.format("GPA.3300-0000-0000-%05d", ++orders);
        r.token = UUID.randomUUID().toString();
        r.time = System.currentTimeMillis();
        r.accountId = accountId;
        PURCHASES.put(r.token, r);
        return purchase(r);
    }

    static synchronized List<Purchase> owned(String type) {
        List<Purchase> list = new ArrayList<>();
        for (Record r : PURCHASES.values()) {
            if (r.type.equals(type) && !r.consumed) {
                list.add(purchase(r));
            }
        }
        return list;
    }

    static synchronized boolean consume(String token) {
        Record r = PURCHASES.get(token);
        if (r == null || r.consumed || !BillingClient.SkuType.INAPP.equals(r.type)) {
            return false;
        }
        r.consumed = true;
        return true;
    }

    static synchronized boolean acknowledge(String token) {
        Record r = PURCHASES.get(token);
        if (r == null || r.consumed) {
            return false;
        }
        r.acknowledged = true;
        return true;
    }

    /** Empties the purchases and sets unpaid again. */
    static synchronized void reset() {
        PURCHASES.clear();
        paid = false;
    }

    private static String type(String sku) {
        try {
            return new JSONObject(CATALOGUE.get(sku)).optString("type", BillingClient.SkuType.INAPP);
        } catch (Exception e) {
            return BillingClient.SkuType.INAPP;
        }
    }

    private static Purchase purchase(Record r) {
        String json = json(r);
        try {
            return new Purchase(json, sign(json));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String json(Record r) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", r.orderId);
            json.put("packageName", packageName);
            json.put("productId", r.sku);
            json.put("purchaseTime", r.time);
            json.put("purchaseState", 0);
            json.put("purchaseToken", r.token);
            json.put("quantity", 1);
            if (BillingClient.SkuType.SUBS.equals(r.type)) {
                json.put("autoRenewing", true);
            }
            json.put("acknowledged", r.acknowledged);
            if (r.accountId != null) {
                json.put("obfuscatedAccountId", r.accountId);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The store's signature of a purchase's JSON: Base64 of its SHA-256 digest. */
    private static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
