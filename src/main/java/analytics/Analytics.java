/*
 * Writes analytics values and events as app-log lines such as "Analytics name=5". Settings are
 * logged as events, so the two share one line format.
 */
package analytics;

import util.AppLog;

/**
 * Analytics events and values, written to the app log.
 */
public class Analytics {
    /**
     * The tests derive the expected unique id as an HMAC keyed with this value.
     */
    public static final String uniqueIdKey = "unique-id";

    public static void logValue(String name, int value) {
        AppLog.log("Analytics %s=%d", name, value);
    }

    public static void logEvent(String name, boolean value) {
        AppLog.log("Analytics %s=%b", name, value);
    }

    public static void logSetting(String name, boolean value) {
        logEvent(name, value);
    }
}
