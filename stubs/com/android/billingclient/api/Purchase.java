/*
 * Stand-in for Play Billing, which can't be had here: a delivered purchase.
 */
package com.android.billingclient.api;

import java.util.UUID;

public class Purchase {
    private final String purchaseToken = UUID.randomUUID().toString();

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
