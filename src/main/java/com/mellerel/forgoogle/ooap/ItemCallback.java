package com.mellerel.forgoogle.ooap;

/**
 * Called when the player confirms one order on the order screen.
 */
public interface ItemCallback {
    void callPay(OOAPOrdersInfo info);
}
