/*
 * Android helpers that catch failures and report them to ErrorReporter's log instead of throwing,
 * plus a package check and a switch for the performance wake lock. Callers can use them from
 * lifecycle code without wrapping each call in try/catch.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;

import com.miladex.base.Preferences;
import com.miladex.base.TrackViewApp;

public class AndroidUtils {
    /**
     * Only releases a lock that is held. A release error is reported, not thrown.
     */
    public static void releaseWakeLock(PowerManager.WakeLock lock) {
        // A reference-counted wake lock throws when released while not held, so the isHeld check
        // skips that case; a null lock is ignored.
        if (lock != null && lock.isHeld()) {
            try {
                lock.release();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    /**
     * An intent that nothing handles is reported, not thrown.
     */
    public static void startActivitySafe(Context context, Intent intent) {
        // Both a missing handler and other start failures are caught, so the caller carries on and
        // the intent is simply not shown.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only whether the package exists, without extra package details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * High-performance mode keeps the CPU awake; leaving it lets the partial lock go unless
     * LockState still needs it.
     */
    public static void applyPerformanceMode(Context context) {
        // The preference is read on every call, so calling this after the setting changes switches
        // the lock to match.
        if (Preferences.isHighPerfMode()) {
            TrackViewApp.acquirePartialLock(0);
        } else {
            TrackViewApp.tryReleasePartialLock();
        }
    }
}
