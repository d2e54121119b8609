/*
 * Combines the main service's running flag with the high-performance setting into one wake-lock
 * decision.
 */
package com.miladex.base;

import com.miladex.service.MainService;

public class LockState {
    /**
     * The CPU must stay awake while the main service runs or high-performance mode is on.
     */
    public static boolean isPartialLockNeeded() {
        return MainService.isRunning() || Preferences.isHighPerfMode();
    }
}
