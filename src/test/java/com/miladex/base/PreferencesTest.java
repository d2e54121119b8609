/*
 * Checks Preferences against the fresh app Robolectric creates for each test. Setters must read
 * back from their own store and in-memory caches, and mode setters must post events and drive
 * locks and RegionInfo. Derived answers such as login expiry, auto-upload and XMPP enablement must
 * follow what is stored. The two subscriber methods record what each event carried, plus what
 * Preferences reports at delivery time, into one list that tests compare as a string. tearDown
 * passes this instance to TestState.reset so static caches, config and the EventBus registration
 * do not leak into the next test.
 */
package com.miladex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.miladex.map.LocationRecordData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import accounts.AccountEntry;
import events.AlarmModeEvent;
import util.AppLog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    /**
     * One entry per delivered event, in delivery order. Tests compare its toString, so a single
     * entry shows as that entry in brackets.
     */
    private final List<String> seen = new ArrayList<>();

    @Subscribe
    public void onAlarmMode(AlarmModeEvent event) {
        // Stores the event's flag next to the stored flag. "true true" therefore shows the
        // preference was already saved when the event was posted, since the default EventBus
        // delivers on the posting thread.
        seen.add(event.alarmMode + " " + Preferences.isAlarmMode());
    }

    @Subscribe
    public void onSettingsChanged(Preferences.SettingsChangedEvent event) {
        // Reads the username at delivery, so the entry is the value stored when
        // SettingsChangedEvent was posted, not a field of the event.
        seen.add(Preferences.getLastUsername());
    }

    @After
    public void tearDown() throws Exception {
        // Passing this instance also unregisters it from the default EventBus, which outlives each
        // test in the same process.
        TestState.reset(this);
    }

    @Test
    public void valuesRoundTripThroughTheirOwnFileAndCaches() {
        Preferences.setTrackviewCount(3);
        Preferences.setFirebaseToken("fb");
        // Each value reads back through its getter, yet the next checks find it absent from the
        // other store. The count is not kept in getPrefs and the token is not kept in
        // getPersistPrefs.
        assertEquals(3, Preferences.getTrackviewCount());
        assertEquals(0, Preferences.getPrefs().getInt("PREF_TRACKVIEW_COUNT", 0));
        assertEquals("fb", Preferences.getFirebaseToken());
        assertNull(Preferences.getPersistPrefs().getString("PREF_FIREBASE_TOKEN", null));

        Preferences.setCamCaps("720p");
        // Writing past the setter does not change what getCamCaps returns, so that getter answers
        // from what setCamCaps left in memory.
        Preferences.putStringAppPref("PREF_CAM_CAPS", "1080p");
        assertEquals("720p", Preferences.getCamCaps());
        // Here the later direct write wins, so getLastEmail does not answer from what setLastEmail
        // stored, unlike cam caps above.
        Preferences.setLastEmail("");
        Preferences.putStringAppPref("PREF_LAST_EMAIL", "a@b");
        assertEquals("a@b", Preferences.getLastEmail());

        // Registered only now, so nothing posted by the setters above is recorded. The single
        // entry comes from setLastUsername and already shows the new name.
        EventBus.getDefault().register(this);
        Preferences.setLastUsername("ann");
        assertEquals("[ann]", seen.toString());
    }

    @Test
    public void modeSettersPostAndMirrorTheirFlag() {
        EventBus.getDefault().register(this);
        Preferences.setAlarmMode(true);
        // Exactly one entry: setAlarmMode posts its AlarmModeEvent but no SettingsChangedEvent,
        // which would have added a second entry through onSettingsChanged.
        assertEquals("[true true]", seen.toString());
        // The mode flag is also mirrored into RegionInfo's config map.
        assertEquals(true, RegionInfo.getInstance().config.get("c_alt"));

        Preferences.setHighPerfMode(true);
        assertEquals(true, RegionInfo.getInstance().config.get("c_pef"));
        assertTrue(TrackViewApp.wifiLock.isHeld());
        assertTrue(TrackViewApp.partialWakeLock.isHeld());
        // Turning high performance off must release both locks that turning it on acquired.
        Preferences.setHighPerfMode(false);
        assertFalse(TrackViewApp.wifiLock.isHeld());
        assertFalse(TrackViewApp.partialWakeLock.isHeld());
    }

    @Test
    public void installAndLoginTiming() {
        // With no install time stored, the answer is -1, not 0.
        assertEquals(-1, Preferences.getDaysSinceInstall());
        Preferences.putLongAppPref("PREF_FIRST_INSTALL_TIME", System.currentTimeMillis() - 36 * 3600 * 1000L);
        // 36 hours is 1.5 days, which gives 1, so days are counted whole and rounded down.
        assertEquals(1, Preferences.getDaysSinceInstall());

        // No report login time stored counts as expired.
        assertTrue(Preferences.isLoginExpired());
        Preferences.setLastReportLoginTime(System.currentTimeMillis() - 71 * 3600 * 1000L);
        assertFalse(Preferences.isLoginExpired());
        // The expiry boundary lies between 71 and 73 hours; no case exactly at the boundary is
        // checked.
        Preferences.setLastReportLoginTime(System.currentTimeMillis() - 73 * 3600 * 1000L);
        assertTrue(Preferences.isLoginExpired());
    }

    @Test
    public void autoUploadNeedsStorageModeOne() {
        // With default preferences auto-upload is on, and choosing internal saving turns it off.
        assertTrue(Preferences.isAutoUploadEnabled());
        Preferences.setSaveInternal(true);
        assertFalse(Preferences.isAutoUploadEnabled());
    }

    @Test
    public void autoUploadInDriveModeNeedsAuthorization() {
        // Installing this package makes the stubbed GoogleApiAvailability return SUCCESS. On that
        // path auto-upload also needs a saved refresh token and the auto-upload switch.
        TestState.install("com.google.android.gms");
        assertFalse(Preferences.isAutoUploadEnabled());
        Preferences.saveRefreshToken("refresh");
        assertTrue(Preferences.isAutoUploadEnabled());
        Preferences.setAutoUpload(false);
        assertFalse(Preferences.isAutoUploadEnabled());
    }

    @Test
    public void accountsAndRecordsRoundTrip() {
        AccountEntry ann = new AccountEntry();
        ann.nickname = "Ann";
        Preferences.putAccountEntry("ann@x", ann);
        Preferences.putAccountEntry("bob@x", new AccountEntry());
        // Removing one of two accounts must keep the other with its fields intact.
        Preferences.removeAccount("bob@x");
        assertEquals("Ann", Preferences.getAccounts().get("ann@x").nickname);
        assertEquals(1, Preferences.getAccounts().size());
        Preferences.removeAccount("ann@x");
        // Removing the last account leaves getAccounts returning null, not an empty map.
        assertNull(Preferences.getAccounts());

        Date date = new Date(1700000000000L);
        Preferences.setAccountDate(date);
        assertEquals(date, Preferences.getAccountDate());

        LocationRecordData location = new LocationRecordData();
        location.latitude = 48.5;
        Preferences.setLastLocation(location);
        assertEquals(48.5, Preferences.getLastLocation().latitude, 0);
        // Overwriting the last location's key with text that is not JSON makes the getter return
        // null instead of throwing.
        Preferences.putStringAppPref("AAG", "not json");
        assertNull(Preferences.getLastLocation());

        Purchase purchase = new Purchase("{\"sku\":\"c_pro\"}", "sig");
        Preferences.savePurchase(purchase);
        // Compared through Gson output because the purchase class defines no equals.
        assertEquals(new Gson().toJson(purchase), new Gson().toJson(Preferences.getCachePurchase()));
        Preferences.savePurchase(null);
        // Saving null clears the cached purchase, and its saved time then reads as 0.
        assertNull(Preferences.getCachePurchase());
        assertEquals(0L, (long) Preferences.getCachePurchaseTime());
    }

    @Test
    public void nicknameIsGeneratedNormalizedAndKept() {
        String nickname = Preferences.getLastNickname();
        // In this environment the generated name is robolectric_ plus four digits. It is written
        // to the persist store on first read, and later reads return the same name instead of
        // making a new one.
        assertTrue(nickname, nickname.matches("robolectric_\\d{4}"));
        assertEquals(nickname, Preferences.getPersistPrefs().getString("PREF_LAST_NICKNAME", ""));
        assertEquals(nickname, Preferences.getLastNickname());
    }

    @Test
    public void credentialsAndTokens() {
        Preferences.setLastPassword("secret");
        // A password alone does not count as login credentials; a saved refresh token does, and it
        // also marks Drive as authorised.
        assertFalse(Preferences.hasLoginCredentials());
        Preferences.saveRefreshToken("refresh");
        assertTrue(Preferences.hasLoginCredentials());
        assertTrue(Preferences.isAuthorizeGdrive());

        Preferences.setLastUsername("ann");
        Preferences.setLastEmail("ann@x");
        // clearCredentials empties username and email but keeps the refresh token.
        Preferences.clearCredentials();
        assertEquals("", Preferences.getLastUsername());
        assertEquals("", Preferences.getLastEmail());
        assertEquals("refresh", Preferences.getRefreshToken());

        Preferences.saveGoogleToken("token1");
        // A null token does not overwrite the saved one. The saved token is also handed to
        // RecordingManager and LocationTracker.
        Preferences.saveGoogleToken(null);
        assertEquals("token1", Preferences.getOauthToken());
        assertEquals("token1", RecordingManager.getInstance().token);
        assertEquals("token1", LocationTracker.getInstance().token);
    }

    @Test
    public void xmppPrefixesDecideXmppAndReportItsChange() {
        Preferences.setLastEmail("team-ann@x");
        Preferences.loadPrefixes("{\"prefix\":[\"team-\"]}");
        // The email starts with a listed prefix, so XMPP turns on.
        assertTrue(Preferences.isXmppEnabled());
        // Broken JSON must not throw, and XMPP stays enabled after it.
        Preferences.loadPrefixes("{broken");
        assertTrue(Preferences.isXmppEnabled());
        assertFalse(Preferences.matchesPrefix("bob@x"));
        // A null email never matches.
        assertFalse(Preferences.matchesPrefix(null));
        Preferences.loadPrefixes("{\"prefix\":[\"*\"]}");
        // A lone * prefix matches any email.
        assertTrue(Preferences.matchesPrefix("bob@x"));
        Preferences.setAutoServerMode(true);
        Preferences.loadPrefixes("{\"prefix\":[]}");
        // With auto server mode on, XMPP stays enabled even with an empty prefix list.
        assertTrue(Preferences.isXmppEnabled());
        // Exactly one analytics line across all these loads means the change is logged only when
        // the enabled state actually changes.
        assertEquals(1, TestState.logged(AppLog.TAG, "Analytics XmppSettingChanged=true"));
    }
}
