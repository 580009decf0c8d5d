package com.mellerel.forgoogle.ooap;

import java.io.Serializable;

/**
 * One out-of-app order: the purchase, its product's details and its state on the order screen
 * (1 not consumed, 0 consumed).
 */
public class OOAPOrdersInfo implements Serializable {

    private GooglePurchase purchase;
    private GoogleSkuDetails details;
    private int orderState = 1;

    public GooglePurchase getPurchase() {
        return purchase;
    }

    public void setPurchase(GooglePurchase purchase) {
        this.purchase = purchase;
    }

    public GoogleSkuDetails getDetails() {
        return details;
    }

    public void setDetails(GoogleSkuDetails details) {
        this.details = details;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }
}
