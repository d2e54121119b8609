/*
 * Gives tests three helpers over shared process state: a reset after each test, a count of
 * matching log lines, and a fake package install that the package manager reports.
 */
package com.miladex.base;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/**
 * Robolectric starts a new app for each test in the same process: reset() clears what the app
 * keeps in static fields, as a new process would, so that the next start begins clean.
 */
public class TestState {
    public static void reset(Object subscriber) throws Exception {
        for (Class<?> c : new Class<?>[] {Preferences.class, DeviceProfile.class, TrackViewApp.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Fields are matched by name only, so a new static cache is cleared only if its
                // name fits this pattern. Matching int fields go back to -1 and every other match
                // to null.
                if (f.getName().matches("cached.*|appContext|xmppPrefixes|playServicesAvailable|\\w+Lock")) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == int.class ? (Object) (-1) : null);
                }
            }
        }
        // RegionInfo's singleton config map survives between tests, so it is emptied here.
        RegionInfo.getInstance().config.clear();
        // Null is accepted for tests that never registered anything on the EventBus.
        if (subscriber != null) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static int logged(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only exact message matches are counted; a longer message that merely contains the
            // text is not.
            if (item.msg.equals(text)) count++;
        }
        return count;
    }

    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Goes through Robolectric's shadow package manager, so later package lookups in the same
        // test find this package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
