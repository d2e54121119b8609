/*
 * A process-wide holder of boolean config flags, plus a static lookup of the network country from
 * the telephony service.
 */
package com.miladex.base;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Locale;

import text.StringChecks;

public class RegionInfo {
    private static final RegionInfo instance = new RegionInfo();
    /**
     * The device's config flags by key, such as "c_alt" for alarm mode.
     */
    final HashMap<String, Boolean> config = new HashMap<>();

    public static RegionInfo getInstance() {
        return instance;
    }

    public void setConfig(String key, boolean value) {
        // A repeated key overwrites its earlier value.
        config.put(key, value);
    }

    /**
     * The network's country in upper case, as the embargo list holds it; null when unknown.
     */
    public static String getCountryCode() {
        TelephonyManager tm = (TelephonyManager) TrackViewApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm.getNetworkCountryIso();
        // A null or empty ISO code becomes null. Locale.US keeps the upper-casing independent of
        // the device language, so "ir" becomes "IR", which the embargo test relies on.
        return StringChecks.isEmpty(iso) ? null : iso.toUpperCase(Locale.US);
    }
}
