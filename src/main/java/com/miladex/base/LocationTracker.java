/*
 * A single process-wide tracker that caches the stored access token. onTokenUpdated must run after
 * each new token is saved for the cache to follow it.
 */
package com.miladex.base;

public class LocationTracker {
    private static final LocationTracker instance = new LocationTracker();
    /**
     * The access token that location uploads use, read again each time a new one is stored.
     */
    String token;

    public static LocationTracker getInstance() {
        return instance;
    }

    public void onTokenUpdated() {
        token = Preferences.getAccessToken();
    }
}
