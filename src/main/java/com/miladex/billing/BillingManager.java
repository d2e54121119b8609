/*
 * Tracks owned product ids in a set on one shared instance; every purchase check reads that set.
 */
package com.miladex.billing;

import java.util.HashSet;

/**
 * Stand-in for the billing service, which can't be had here: it answers unpaid. Only a test's own
 * call to setPurchased gives it a purchase.
 */
public class BillingManager {
    private static final BillingManager instance = new BillingManager();
    private final HashSet<String> purchased = new HashSet<>();

    public static BillingManager getInstance() {
        return instance;
    }

    public boolean hasPurchased(String sku) {
        return purchased.contains(sku);
    }

    public boolean isPremium() {
        // Any owned id counts as premium, so owning only "c_hd" already makes this true.
        return !purchased.isEmpty();
    }

    public boolean isPro() {
        // Pro needs the specific "c_pro" id, unlike isPremium.
        return hasPurchased("c_pro");
    }

    public void setPurchased(String sku, boolean owned) {
        if (owned) {
            purchased.add(sku);
        } else {
            // Removing an id that isn't owned does nothing; tests call this in tearDown to undo a
            // purchase.
            purchased.remove(sku);
        }
    }
}
