/*
 * Checks TrackViewApp as Robolectric's test application: what its start fills in, how activity
 * lifecycles move it between foreground and background, how its static wake and Wi-Fi locks follow
 * preferences, and its resource helpers. Locks and caches live in static fields, so tearDown's
 * TestState.reset keeps one test's held locks, cached values and EventBus registration out of the
 * next.
 */
package com.miladex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.Log;

import com.miladex.main.settings.SettingsActivity;

import net.cybrook.trackview.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import events.BackgroundEvent;
import util.AppLog;
import util.ErrorReporter;

@RunWith(RobolectricTestRunner.class)
public class TrackViewAppTest {
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BackgroundEvent event) {
        // Collects each BackgroundEvent so the test can count how many times going to background
        // was announced.
        events.add(event);
    }

    @After
    public void tearDown() throws Exception {
        TestState.reset(this);
    }

    @Test
    public void appStartFillsNamesUrlsAndCountsTheStart() {
        TrackViewApp app = TrackViewApp.getInstance();
        // The application Robolectric created is the app's own singleton, so getInstance needs no
        // setup.
        assertTrue(RuntimeEnvironment.getApplication() == app);
        assertEquals("Video Monitor", TrackViewApp.appNameEn);
        assertEquals("net.cybrook.trackview", TrackViewApp.packageName);
        assertEquals("market://details?id=net.cybrook.trackview", TrackViewApp.marketUrl);
        assertEquals("https://play.google.com/store/apps/details?id=net.cybrook.trackview", TrackViewApp.webUrl);
        // Exactly one start is counted for the app created for this test.
        assertEquals(1, Preferences.getAppOnCreate());
        ErrorReporter.report(new IllegalStateException("x"));
        // A reported exception produces one log line under the package name tag.
        assertEquals(1, ShadowLog.getLogsForTag("net.cybrook.trackview").size());
    }

    @Test
    public void activitiesDecideForegroundAndBackground() {
        TestState.install("com.google.android.gms");
        EventBus.getDefault().register(this);
        TrackViewApp app = TrackViewApp.getInstance();
        // setup runs create, start, postCreate, resume and visible, which puts the app in the
        // foreground.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertTrue(app.inForeground);
        assertFalse(app.isFromLauncher());
        // Stopping the only activity moves the app to the background. This gives one
        // BackgroundEvent and one log line, and isFromLauncher turns true.
        controller.pause().stop();
        assertFalse(app.inForeground);
        assertTrue(app.isFromLauncher());
        assertEquals(1, events.size());
        assertEquals(1, TestState.logged(AppLog.TAG, "BackgroundSync: in background"));
        controller.restart().resume();
        assertTrue(app.inForeground);
        // Coming back must log a line starting with the back-after text, and it must be the newest
        // entry for the tag.
        assertTrue(ShadowLog.getLogsForTag(AppLog.TAG).get(ShadowLog.getLogsForTag(AppLog.TAG).size() - 1).msg.startsWith("BackgroundSync: back after"));
    }

    @Test
    public void wakeLocksAcquireOnceAndReleaseUnlessStillNeeded() {
        TrackViewApp.acquireFullLock(0);
        // The second acquire finds the lock held and does not take it again, whatever timeout it
        // passes.
        TrackViewApp.acquireFullLock(5000);
        assertEquals(1, shadowOf(TrackViewApp.fullWakeLock).getTimesHeld());
        TrackViewApp.releaseFullLock();
        assertFalse(TrackViewApp.fullWakeLock.isHeld());
        // A second release with nothing held must return without throwing.
        TrackViewApp.releaseFullLock();

        TrackViewApp.acquirePartialLock(60000);
        Preferences.putBooleanPref("PREF_HIGH_PERF_MODE", true);
        // While the high performance preference is set, the partial lock is kept and the call
        // reports false.
        assertFalse(TrackViewApp.tryReleasePartialLock());
        assertTrue(TrackViewApp.partialWakeLock.isHeld());
        Preferences.putBooleanPref("PREF_HIGH_PERF_MODE", false);
        assertTrue(TrackViewApp.tryReleasePartialLock());
        assertFalse(TrackViewApp.partialWakeLock.isHeld());
    }

    @Test
    public void wifiLockFollowsEitherPreference() {
        TrackViewApp.updateWifiLock();
        // Neither preference is set, so the Wi-Fi lock is never created.
        assertNull(TrackViewApp.wifiLock);
        Preferences.putBooleanPref("PREF_WIFI_LOCK_ON", true);
        TrackViewApp.updateWifiLock();
        assertTrue(TrackViewApp.wifiLock.isHeld());
        Preferences.putBooleanPref("PREF_WIFI_LOCK_ON", false);
        TrackViewApp.updateWifiLock();
        assertFalse(TrackViewApp.wifiLock.isHeld());
        Preferences.putBooleanPref("PREF_HIGH_PERF_MODE", true);
        TrackViewApp.updateWifiLock();
        // The high performance preference alone is enough to hold the Wi-Fi lock again.
        assertTrue(TrackViewApp.wifiLock.isHeld());
    }

    @Test
    public void messagesAndStrings() {
        TrackViewApp.showLongToastRes(R.string.yes);
        assertEquals("Yes", ShadowToast.getTextOfLatestToast());
        // A resource id of 0 gives null rather than throwing.
        assertNull(TrackViewApp.getAppString(0));
        assertEquals("Recording from Cam, today", TrackViewApp.getFormattedString(R.string.trackview_recording_from, "Cam", "today"));
        assertEquals(0xFFFFFFFF, TrackViewApp.getAppColor(R.color.text_white));
        assertEquals(16, TrackViewApp.getDimensionPixelSize(R.dimen.global_padding));
        TrackViewApp.logMessageRes(R.string.no);
        // logMessageRes logs the resolved text, not the resource id.
        assertEquals(1, TestState.logged(AppLog.TAG, "No"));
    }
}
