/*
 * A single shared instance exposes the licence check; callers get the instance and then ask
 * isLicensed.
 */
package com.miladex.billing;

/**
 * Stand-in for the licence server, which can't be had here: it always refuses.
 */
public class LicenseManager {
    private static final LicenseManager instance = new LicenseManager();

    public static LicenseManager getInstance() {
        return instance;
    }

    public boolean isLicensed() {
        return false;
    }
}
