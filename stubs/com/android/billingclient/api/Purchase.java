/*
 * Keeps the JSON unparsed, unlike the library's Purchase.
 */
package com.android.billingclient.api;

/**
 * Stand-in for the Play billing client's purchase, which is not served here: the purchase's JSON
 * and its signature, as the app caches them.
 */
public class Purchase {
    private final String originalJson;
    private final String signature;

    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }
}
