/*
 * A single process-wide string map queried by key: setString fills it and getString reads it back.
 */
package com.miladex.base;

import java.util.HashMap;

/**
 * Stand-in for the remote-config service, which can't be had here: it answers from the values it
 * holds, and null for any other key.
 */
public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();
    private final HashMap<String, String> values = new HashMap<>();

    public static RemoteConfig getInstance() {
        return instance;
    }

    public String getString(String key) {
        return values.get(key);
    }

    public void setString(String key, String value) {
        // A second call for the same key replaces the first value, and a stored null reads back
        // just like a missing key.
        values.put(key, value);
    }
}
