/*
 * Maps stored resolution and minimum-bandwidth choices to labels. A resolution option is an index
 * into RESOLUTIONS, kept separately for the caller and non-caller sides under two keys in the
 * Preferences persisted file, and 0 means automatic.
 */
package com.miladex.base;

import net.cybrook.trackview.R;

import util.AppLog;

public class ResolutionOptions {
    /**
     * Index 0 is the localized automatic label, fetched once when the class loads; the rest are
     * fixed width-by-height strings.
     */
    private final static String[] RESOLUTIONS = {
            TrackViewApp.getAppString(R.string.automatic),
            "1920x1080",
            "1280x720",
            "960x540",
            "720x480",
            "640x480",
            "640x360",
            "512x320",
            "352x288",
            "320x240",
            "320x180",
            "240x180",
            "176x144",
    };


    /**
     * Defaults to 0 (automatic), or to 6 ("640x360") when DeviceProfile.isFmpGlobalMode() is true.
     */
    public static int getResolutionOption(boolean forCaller) {
        int defValue = 0;
        if (DeviceProfile.isFmpGlobalMode()) {
            defValue = 6;
        }
        return Preferences.getPersistPrefs().getInt(
                forCaller ? "PREF_RESOLUTION_OPTION_CALLER" : "PREF_RESOLUTION_OPTION",
                defValue
        );
    }

    /**
     * 0 counts as automatic in isBandwidthAutomatic; under isFmpGlobalMode the default is 500,
     * labelled "500 Kbps".
     */
    public static int getMinBandwidth() {
        int defValue = 0;

        if (DeviceProfile.isFmpGlobalMode())
            defValue = 500;

        return Preferences.getPersistPrefs().getInt("PREF_MIN_BANDWIDTH_VALUE", defValue);
    }

    public static String getBandwidthLabel() {
        return "" + getMinBandwidth() + " Kbps";
    }

    /**
     * Out-of-range options fall back to 0, so 13 or -1 both give the automatic label.
     */
    public static String getResolutionLabel(int option) {
        if (option < 0 || option >= RESOLUTIONS.length) {
            option = 0;
        }
        return RESOLUTIONS[option];
    }

    public static String[] getResolutionLabels() {
        // Returns a copy so callers cannot change the shared array.
        return RESOLUTIONS.clone();
    }

    public static String getResolutionLabelFor(boolean forCaller) {
        return getResolutionLabel(getResolutionOption(forCaller));
    }

    public static boolean isAutomaticResolution(boolean forCaller) {
        return getResolutionOption(forCaller) == 0;
    }

    public static boolean isBandwidthAutomatic() {
        return getMinBandwidth() == 0;
    }

    /**
     * Stores the option without range checks; getResolutionLabel later maps any out-of-range value
     * to automatic.
     */
    public static void setResolutionOption(int option, boolean forCaller) {
        AppLog.info("Change resolution option to %d", option);
        Preferences.putIntAppPref(
                forCaller ? "PREF_RESOLUTION_OPTION_CALLER" : "PREF_RESOLUTION_OPTION",
                option);
    }
}
