/*
 * Robolectric tests of DeviceProfile's identity, capability, purchase and window helpers, with
 * shadows controlling the settings, package, telephony, camera, audio, UI-mode and input services.
 * Qualifier configs vary screen size, orientation and density per test. tearDown resets TestState
 * and drops the "c_hd" purchase on the shared BillingManager.
 */
package com.miladex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.camera2.CameraManager;
import android.media.audiofx.AudioEffect;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.miladex.billing.BillingManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

import analytics.Analytics;
import util.AppLog;
import util.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class DeviceProfileTest {
    /**
     * The application context, used to reach system services and the content resolver that the
     * shadows control.
     */
    private final Context app = TrackViewApp.getInstance();

    @After
    public void tearDown() throws Exception {
        TestState.reset(null);
        // BillingManager keeps purchases in a static instance, so without this the purchase from
        // paidFeaturesNeedAPurchase would reach later tests.
        BillingManager.getInstance().setPurchased("c_hd", false);
    }

    @Test
    public void identityIsMadeOnceAndKept() {
        // The install id is expected to be generated once and returned unchanged after that.
        String installId = DeviceProfile.getInstallId();
        assertEquals(installId, DeviceProfile.getInstallId());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        String uniqueId = DeviceProfile.getUniqueId();
        // The unique id is the HMAC of ANDROID_ID keyed with Analytics.uniqueIdKey, trimmed of the
        // newline that Base64 adds.
        assertEquals(StringUtils.encode("android-1", Analytics.uniqueIdKey).trim(), uniqueId);
        // Deriving it logs LOGIN_LOG=0 exactly once; the fallback test sees 1 when the install id
        // is used instead.
        assertEquals(1, TestState.logged(AppLog.TAG, "Analytics LOGIN_LOG=0"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-2");
        // Changing ANDROID_ID afterwards doesn't change the result, so the first id is stored and
        // reused.
        assertEquals(uniqueId, DeviceProfile.getUniqueId());

        Preferences.putStringAppPref("uniqueid", "a/b/c");
        // The device key joins the app's package name and the stored unique id with '-', with each
        // '/' replaced by '_': "a/b/c" gives "a_b_c".
        assertEquals("net.cybrook.trackview-a_b_c", DeviceProfile.getDeviceKey());
    }

    @Test
    public void uniqueIdFallsBackToTheInstallId() {
        // An empty ANDROID_ID makes the install id the HMAC input instead.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        assertEquals(StringUtils.encode(DeviceProfile.getInstallId(), Analytics.uniqueIdKey).trim(), DeviceProfile.getUniqueId());
        assertEquals(1, TestState.logged(AppLog.TAG, "Analytics LOGIN_LOG=1"));
    }

    @Test
    public void phoneCapabilities() {
        // The default config is a phone without play services, TV mode or an echo canceller.
        assertFalse(DeviceProfile.isTablet());
        assertFalse(DeviceProfile.isXLargeScreen());
        assertFalse(DeviceProfile.isTelevision());
        assertFalse(DeviceProfile.isPlayServicesAvailable());
        assertFalse(DeviceProfile.hasEchoCanceler());
        // Registering an AEC descriptor with the audio shadow makes hasEchoCanceler true.
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(AudioEffect.EFFECT_TYPE_AEC.toString(), AudioEffect.EFFECT_TYPE_AEC.toString(), AudioEffect.EFFECT_INSERT, "aec", "test"));
        assertTrue(DeviceProfile.hasEchoCanceler());
        assertTrue(DeviceProfile.isPortrait());
        // The default locale gives the tag "en-US".
        assertEquals("en-US", DeviceProfile.getLanguageTag(app));
        // At the default mdpi density one dp is one pixel, so 24 dp is 24 px, and the screen is
        // 320 wide.
        assertEquals(24f, DeviceProfile.dpToPixels(24), 0);
        assertEquals(320f, DeviceProfile.getScreenWidth(), 0);
        assertTrue(DeviceProfile.getMemoryClassMb() > 0);
    }

    @Test
    @Config(qualifiers = "xlarge-land-xxhdpi")
    public void largeScreenCapabilities() {
        // TV mode is set through the UiModeManager shadow, and play services by marking their
        // package installed.
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        TestState.install("com.google.android.gms");
        assertTrue(DeviceProfile.isTablet());
        assertTrue(DeviceProfile.isXLargeScreen());
        assertTrue(DeviceProfile.isTelevision());
        assertTrue(DeviceProfile.isPlayServicesAvailable());
        assertTrue(DeviceProfile.isLandscape());
        assertEquals(72f, DeviceProfile.dpToPixels(24), 0);
    }

    @Test
    public void camerasCountUsbOnlyWithoutACameraFeature() {
        DeviceProfile.setUsbCameraCount(2);
        // Two USB cameras alone count as two and make the device multi-camera.
        assertEquals(2, DeviceProfile.countCameras("test"));
        assertTrue(DeviceProfile.hasMultiCamera());
        // The count goes back to 0 so the later checks see only built-in cameras.
        DeviceProfile.setUsbCameraCount(0);

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        assertTrue(DeviceProfile.hasCamera());
        // With the camera feature on and one camera "0" registered, the test still expects
        // hasMultiCamera to be true.
        assertTrue(DeviceProfile.hasMultiCamera());
    }

    @Test
    public void upsellNeedsPlayServicesAndAnOpenCountry() {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        TestState.install("com.google.android.gms");
        // With play services installed and no network country, the device isn't embargoed and both
        // upsell and ads are allowed.
        assertFalse(DeviceProfile.isEmbargoedCountry());
        assertTrue(DeviceProfile.isUpsellEligible());
        assertTrue(DeviceProfile.shouldShowAds());
        // RegionInfo.getCountryCode upper-cases this code, and all three answers flip.
        shadowOf(phone).setNetworkCountryIso("ir");
        assertTrue(DeviceProfile.isEmbargoedCountry());
        assertFalse(DeviceProfile.isUpsellEligible());
        assertFalse(DeviceProfile.shouldShowAds());
    }

    @Test
    public void paidFeaturesNeedAPurchase() {
        // Before any purchase the upgrade prompt shows and no paid feature is on.
        assertTrue(DeviceProfile.shouldShowUpgrade());
        assertFalse(DeviceProfile.hasPaidFeature());
        // The purchase is built from empty JSON and a signature string, only so that savePurchase
        // has an object to store.
        Preferences.savePurchase(new com.android.billingclient.api.Purchase("{}", "sig"));
        Preferences.setHdVideo(true);
        // A saved purchase plus the HD setting isn't enough: isHdUnlocked also needs
        // BillingManager to own "c_hd", and turning the setting off locks it again.
        assertFalse(DeviceProfile.isHdUnlocked());
        BillingManager.getInstance().setPurchased("c_hd", true);
        assertTrue(DeviceProfile.hasPaidFeature());
        assertTrue(DeviceProfile.isHdUnlocked());
        Preferences.setHdVideo(false);
        assertFalse(DeviceProfile.isHdUnlocked());
    }

    @Test
    public void upgradeCheckIsDueAfterAVersionChangeOrADay() {
        // A fresh install needs the check, and marking the first-install version clears it.
        assertTrue(DeviceProfile.needsUpgradeCheck());
        Preferences.markFirstInstallVersion();
        assertFalse(DeviceProfile.needsUpgradeCheck());
        // Moving the stored install time back 25 hours, 90,000,000 ms, makes the check due again,
        // past a one-day limit.
        Preferences.putLongAppPref("PREF_FIRST_INSTALL_TIME", System.currentTimeMillis() - 25 * 3600 * 1000L);
        assertTrue(DeviceProfile.needsUpgradeCheck());
    }

    @Test
    public void windowHelpers() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EditText field = new EditText(activity);
        activity.setContentView(field);
        DeviceProfile.showKeyboardDelayed(field);
        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard request is posted with a delay, so the keyboard isn't visible until the
        // main looper advances 100 ms.
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        DeviceProfile.setKeyboardAlwaysHidden(activity);
        // The activity's window is set to keep the keyboard hidden, while the dialog's window is
        // set to show it.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN, activity.getWindow().getAttributes().softInputMode);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        DeviceProfile.setDialogKeyboardVisible(dialog);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE, dialog.getWindow().getAttributes().softInputMode);

        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        DeviceProfile.forceLandscapeIfTv(activity);
        // The assertion expects SCREEN_ORIENTATION_UNSPECIFIED, which is -1, after the call in TV
        // mode.
        assertEquals(-1, activity.getRequestedOrientation());
    }
}
