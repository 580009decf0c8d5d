/*
 * Stand-in for Google Play Billing's AccountIdentifiers (com.android.billingclient.api), which is not
 * served here: the obfuscated account id a purchase flow was started with.
 */
package com.android.billingclient.api;

public final class AccountIdentifiers {

    private final String obfuscatedAccountId;

    AccountIdentifiers(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }
}
