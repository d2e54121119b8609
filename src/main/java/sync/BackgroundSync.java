/*
 * Times one stay in the background: onAppBackground stamps the wall clock, and onAppForeground
 * logs the gap and then clears the stamp.
 */
package sync;

import util.AppLog;

/**
 * Notes when the app goes to the background, and how long it stayed there once it comes back.
 */
public class BackgroundSync {
    private long backgroundSince = 0;

    public void onAppBackground() {
        backgroundSince = System.currentTimeMillis();
        AppLog.log("BackgroundSync: in background");
    }

    public void onAppForeground() {
        // A zero stamp means no background stay was recorded, so a foreground call without an
        // earlier background call logs nothing.
        if (backgroundSince > 0) {
            AppLog.log("BackgroundSync: back after %d ms", System.currentTimeMillis() - backgroundSince);
        }
        backgroundSince = 0;
    }
}
