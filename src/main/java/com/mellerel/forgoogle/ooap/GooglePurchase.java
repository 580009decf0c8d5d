/*
 * Holds a Google Play purchase as plain fields so it can be serialized into an Intent extra inside
 * OOAPOrdersInfo. Each field has a setter that fills it; most also have getters for the order
 * screen and for consumption. All fields are strings or numbers, so default Java serialization
 * covers the whole object.
 */
package com.mellerel.forgoogle.ooap;

import java.io.Serializable;

/**
 * A Google purchase copied out of the billing library's Purchase, so it can travel in an Intent.
 */
public class GooglePurchase implements Serializable {

    /**
     * The raw purchase JSON and the signature over it, kept together so the purchase can be
     * checked against the Play signing key.
     */
    private String originalJson;
    private String signature;
    private String orderId;
    private String packageName;
    private String productId;
    /**
     * Milliseconds since the epoch, as the billing library reports it.
     */
    private long purchaseTime;
    private String purchaseToken;
    private int purchaseState;
    /**
     * A new field must also be Serializable, or putting the purchase into an Intent fails.
     */
    private String developerPayload;

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
