/*
 * Answers capability and edition questions for the rest of the app, drawing on build constants,
 * Android system services, resources and preferences. Many answers are fixed constants and others
 * chain to them, so changing one constant such as isNonStandard or isStandardBuild shifts every
 * dependent flag, including static fields computed once at class load. Television mode, tablet and
 * xlarge resources, Play Services and the camera count are cached in static fields on first use.
 * It also derives persistent device identifiers from preferences and ANDROID_ID, and offers
 * keyboard, orientation and display helpers that act on the views, activities and dialogs passed
 * in.
 */
package com.miladex.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.miladex.billing.BillingManager;
import com.miladex.billing.LicenseManager;
import com.miladex.service.MainService;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.UUID;

import net.cybrook.trackview.R;

import analytics.Analytics;
import text.StringChecks;
import util.AppLog;
import util.ErrorReporter;
import util.StringUtils;

public class DeviceProfile {

    static boolean overrideFlag = false;
    public static byte reserved;

    /**
     * Each apiBelowN flag is fixed at class load from the running SDK level, so it never changes
     * within a process; the isApiNOrLater helpers only negate them.
     */
    public static boolean apiBelow18 = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;

    public static boolean apiBelow19 = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;

    public static boolean apiBelow21 = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

    public static boolean apiBelow23 = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;

    public static boolean apiBelow24 = Build.VERSION.SDK_INT < Build.VERSION_CODES.N;

    public static boolean apiBelow26 = Build.VERSION.SDK_INT < Build.VERSION_CODES.O;

    public static boolean apiBelow29 = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;

    public static boolean apiBelow30 = Build.VERSION.SDK_INT < Build.VERSION_CODES.R;
    /**
     * Computed once at class load: isRestricted is true as written because isStandardBuild returns
     * true, so this starts false and shouldShowUpgrade then depends on its other two terms.
     */
    public static boolean notFmpVariant = !isRestricted();
    /**
     * isNonStandard returns false, so ads start allowed; shouldShowAds still also requires upsell
     * eligibility.
     */
    public static boolean adsAllowed = !isNonStandard();
    public static String defaultSuffix = "";
    /**
     * Null means Play Services has not been probed yet.
     */
    private static Boolean playServicesAvailable;

    private static Boolean cachedIsTelevision = null;
    /**
     * -1 marks the count as not yet taken; 0 or more is a real result from countCameras.
     */
    private static int cachedMultiCameraCount  = -1;
    private static Boolean cachedIsTablet = null;
    private static Boolean cachedIsXLarge = null;

    /**
     * Constant true; isStandardDevice, isPlayServicesCapable and isUpsellEligible all AND with it,
     * so changing it turns them off together.
     */
    public static boolean isFeatureEnabled() {
        return true;
    }

    public static boolean hasPaidFeature() {
        // isStandardBuild is constant true, so this reduces to the billing manager's premium
        // state.
        return isStandardBuild() && BillingManager.getInstance().isPremium();
    }

    public static boolean hasEchoCanceler() {
        boolean hasEchoCanceler = false;
        try {
            hasEchoCanceler = AcousticEchoCanceler.isAvailable();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        // All four conditions must hold, the last being that compatibility mode is off. A device
        // whose availability probe throws counts as having no echo canceler.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && echoCancelAllowed && hasEchoCanceler && !isCompatibilityMode();
    }

    static public boolean getOverrideFlag() {
        return overrideFlag;
    }

    static public boolean isLandscape() {
        return TrackViewApp.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    static public boolean isPortrait() {
        return TrackViewApp.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isTablet(){
        // The resource boolean is read once and then reused for the rest of the process.
        if(cachedIsTablet == null) {
            cachedIsTablet = TrackViewApp.getAppResources().getBoolean(R.bool.isTablet);
        }
        return cachedIsTablet;
    }

    public static boolean isApi18OrLater() {
        return !apiBelow18;
    }

    public static boolean isCloudCapable() {
        return isPlayServicesCapable();
    }

    public static boolean isApi30OrLater() {
        return !apiBelow30;
    }

    public static boolean shouldShowUpgrade() {
        // Any one term is enough; with notFmpVariant false, missing Play Services or a missing
        // license shows the upgrade.
        return notFmpVariant || !isPlayServicesAvailable() || !LicenseManager.getInstance().isLicensed();
    }

    public static boolean canUseGoogleServices() {
        return isPlatformSupported() && isPlayServicesAvailable();
    }

    public static boolean isPlatformSupported() {
        return true;
    }

    public static boolean isFmpGlobalEdition() {
        return isFmpGlobalBuild();
    }

    public static boolean isEmbargoedCountry() {
        // A missing country code counts as not embargoed; otherwise the code must equal a set
        // entry exactly, including case.
        if(RegionInfo.getCountryCode() == null) {
            return false;
        }

        return embargoedCountryCodes.contains(RegionInfo.getCountryCode());
    }

    public static boolean isFmpGlobalTablet() {
        return DeviceProfile.isFmpGlobalMode() && DeviceProfile.isXLargeScreen();
    }

    public static boolean isUpsellEligible() {
        // isFeatureEnabled is constant true, so in practice this needs Play Services present and a
        // country outside the embargo set; it also gates ads and TrackViewApp's background sync.
        return (DeviceProfile.isFeatureEnabled()
                && DeviceProfile.isPlayServicesAvailable()
                && !DeviceProfile.isEmbargoedCountry()
        );
    }

    public static boolean isFmpGlobalBuild() {
        // With this literal, neither token checked by isFamilyOrCvteVariant is present, so this
        // yields false and every fmpGlobal-based check built on it does too.
        return isFamilyOrCvteVariant("fmpGlobal");
    }

    public static boolean isFmpGlobalMode() {

        return isFmpGlobalBuild();
    }

    public static boolean isKioskMode() {
        return false;
    }

    public static boolean isAssistHiddenByDefault() {
        return isTvDevice();
    }

    public static boolean isDriveUploadMode() {
        return canUseGoogleServices();
    }

    public static boolean isHdVideoDefault() {
        return false;
    }

    public static boolean isInternalStorageOnly() {
        return false;
    }

    public static boolean isFmpGlobalLayout() {
        return isFmpGlobalMode();
    }

    public static boolean isFamilyOrCvteVariant(String variant) {
        // A substring test, so any variant name containing either token matches; null yields
        // false.
        return variant != null && (variant.contains("familydtv") || variant.contains("cvtedtv"));
    }

    public static boolean isTelevision(){
        // UiModeManager is queried once and the television answer is reused for the rest of the
        // process.
        if (cachedIsTelevision == null) {
            UiModeManager uiModeManager = (UiModeManager) TrackViewApp.getInstance()
                    .getSystemService(Context.UI_MODE_SERVICE);
            cachedIsTelevision = uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        }
        return cachedIsTelevision;
    }

    public static boolean isRestricted() {
        // True as written because isStandardBuild returns true; ShareUtils.shareText uses it to
        // add a referrer suffix.
        return isTvDevice() || isStandardBuild() || isFmpGlobalEdition();
    }

    public static boolean isTvOrStandardBuild() {
        return isTvDevice() || isStandardBuild();
    }

    public static boolean isXLargeScreen() {
        if (cachedIsXLarge == null) {
            cachedIsXLarge = TrackViewApp.getAppResources().getBoolean(R.bool.isXLarge);
        }
        return cachedIsXLarge;
    }

    public static boolean hasMultiCamera() {
        // In fmpGlobal mode the cameras are recounted on every call; otherwise the first count is
        // cached. Two or more counts as multi-camera, e.g. a front and a back camera give 2, so
        // true.
        if (isFmpGlobalMode()) {
            cachedMultiCameraCount = countCameras("hasMultiCamera");
        } else if (cachedMultiCameraCount == -1) {
            cachedMultiCameraCount = countCameras("hasMultiCamera");
        }
        return cachedMultiCameraCount >= 2;
    }

    public static boolean needsUpgradeCheck() {
        // A check is due after any version change, or from day one after install.
        return Preferences.getFirstInstallVersion() != TrackViewApp.getVersionCode() || Preferences.getDaysSinceInstall() >= 1;
    }

    public static final boolean hasCameraFeature() {
        // True if the device declares either a rear or a front camera feature; countCameras uses
        // this to choose between system cameras and the USB count.
        PackageManager packageManager = TrackViewApp.getInstance().getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    public static final boolean hasCamera() {
        // Not cached, so every call queries the camera service and logs.
        return countCameras("hasCamera") > 0;
    }

    public static boolean isXiaomi() {
        // The manufacturer comparison ignores case, so differently capitalized Build.MANUFACTURER
        // values still match.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    /**
     * Constant false; the AppConfig base, adsAllowed, compatibility mode, the HD unlock and the
     * beta, debug and trial checks all follow from it.
     */
    public static boolean isNonStandard() {
        return false;
    }

    public static boolean isStandardDevice() {
        return isFeatureEnabled() && !isNonStandard();
    }

    /**
     * Constant true; this makes isRestricted and isTvOrStandardBuild true and lets hasPaidFeature
     * depend only on billing.
     */
    public static boolean isStandardBuild() {
        return true;
    }

    public static boolean isTvDevice() {
        return false;
    }

    public static boolean isPlayServicesAvailable() {
        if (playServicesAvailable == null) {
            // Only the first call queries GoogleApiAvailability; later calls return that cached
            // result even if Play Services changes state afterwards.
            playServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(TrackViewApp
                    .getInstance()) == ConnectionResult.SUCCESS;
        }
        return playServicesAvailable;
    }

    public static boolean isPlayServicesCapable() {
        return isFeatureEnabled() && isPlayServicesAvailable();
    }

    public static boolean isBetaBuild() {
        return isNonStandard();
    }

    public static boolean isDebugBuild() {
        return isNonStandard();
    }

    public static boolean isTrialBuild() {
        return isNonStandard();
    }

    public static boolean isDemoBuild() {
        return false;
    }

    public static boolean isExperimental() {
        return false;
    }

    public static boolean isLiteBuild() {
        return false;
    }

    public static boolean isTrackingAllowed() {
        return true;
    }

    public static boolean isAlwaysOn() {
        return true;
    }

    public static boolean isOptOut() {
        return false;
    }

    public static boolean isHdUnlocked() {
        // Both parts must hold: the HD purchase (or a non-standard build) and the HD video
        // preference switched on. For example, a purchase with the preference off gives false.
        return (BillingManager.getInstance().hasPurchased("c_hd") || isNonStandard()) && Preferences.isHdVideo();
    }

    public static boolean isRecordingAllowed() {
        return true;
    }

    public static boolean isCameraAllowed() {
        return isRecordingAllowed();
    }

    public static boolean isRecordingSupported() {
        return true;
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static void showKeyboard(View v) {
        ((InputMethodManager) TrackViewApp.getInstance().getSystemService(TrackViewApp
                .INPUT_METHOD_SERVICE))
                .showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboardDelayed(final View v) {
        // new Handler() binds to the calling thread's Looper, so call this on a Looper thread such
        // as the main thread; showKeyboard then runs 100 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(v);
            }
        }, 100);
    }

    public static boolean shouldShowAds() {
        return adsAllowed && isUpsellEligible();
    }

    public static long getMemoryClassMb() {
        // The per-app heap limit in megabytes from ActivityManager.getMemoryClass, widened to
        // long.
        return ((ActivityManager) TrackViewApp.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }

    public static float getScreenWidth() {
        DisplayMetrics displayMetrics = getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static float getScreenHeight() {
        DisplayMetrics displayMetrics = getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public static DisplayMetrics getDisplayMetrics() {
        // A fresh DisplayMetrics is filled from the default display on each call, so width and
        // height are read anew every time rather than cached.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) TrackViewApp.getInstance()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static float dpToPixels(float dp) {
        DisplayMetrics metrics = getDisplayMetrics();
        // 160 dpi is Android's baseline density: 10 dp at 320 dpi gives 10 × 2 = 20 pixels, and
        // float division keeps fractional scales such as 240/160 = 1.5.
        return dp * (metrics.densityDpi / 160f);
    }

    public static String getPackageName() {
        // getDeviceKey prefixes this constant, so changing it changes every device key.
        return "net.cybrook.trackview";
    }

    public static String getInstallId() {
        // A random UUID is created on the first call and stored under installid; later calls
        // return the stored value.
        String id = Preferences.getPersistPrefs().getString("installid", "");
        if (StringChecks.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            Preferences.putStringAppPref("installid", id);
        }
        return id;
    }

    public static String getUniqueId() {
        // A stored id is returned directly; otherwise one is built once and stored under uniqueid,
        // so the steps below run only on the first call.
        String id = Preferences.getPersistPrefs().getString("uniqueid", "");
        if (StringChecks.isEmpty(id)) {
            id = Settings.Secure.getString(TrackViewApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
            // source records the input used, 0 for ANDROID_ID and 1 for the install id fallback,
            // and is sent to analytics only when the id is first built.
            int source = 0;
            if (StringChecks.isEmpty(id)) {
                AppLog.log("getUniqueId: no ANDROID_ID, try installID");
                id = DeviceProfile.getInstallId();
                source = 1;
            } else {
                AppLog.log("getUniqueId: ANDROID_ID available");
            }
            Analytics.logValue("LOGIN_LOG", source);
            // The raw id is encoded with the analytics key and trimmed before it is stored, so
            // callers receive the encoded form, not ANDROID_ID itself.
            id = StringUtils.encode(id, Analytics.uniqueIdKey).trim();
            Preferences.putStringAppPref("uniqueid", id);
        }
        return id;
    }

    public static String getDeviceKey() {
        String key = getPackageName() + "-" + DeviceProfile.getUniqueId();
        // Any '/' in the id becomes '_'; for example, an id of ab/cd gives
        // net.cybrook.trackview-ab_cd.
        return key.replace("/", "_");
    }

    public static void setUsbCameraCount(int count) {
        // Read by countCameras only when the device declares no camera feature; outside fmpGlobal
        // mode, hasMultiCamera may still hold a count cached earlier.
        usbCameraCount = count;
    }

    // Clears the permanent menu key flag so the overflow menu is shown
    public static void disableHardwareMenuKey(Activity activity) {
        try {
            ViewConfiguration config = ViewConfiguration.get(activity);
            // Reflection on a private ViewConfiguration field; any exception, including the field
            // not existing, is caught and the platform's default menu behavior remains.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
        }
    }

    public static int countCameras(String reason) {
        int cameraCount = 0;

        if (!hasCameraFeature()) {
            // Without a built-in camera feature, the result is whatever USB count was last set.
            AppLog.log("Camera=> getNumberOfCameras USB: " + usbCameraCount + " reason: " + reason);
            return usbCameraCount;
        }

        // Below API 21 the legacy Camera API gives the count; later levels list camera ids through
        // CameraManager.
        if (apiBelow21) {
            cameraCount = Camera.getNumberOfCameras();
        } else {
            // If listing the ids throws, the error is reported and the count stays 0.
            try {
                CameraManager cm = (CameraManager) TrackViewApp.getInstance().getSystemService(Context.CAMERA_SERVICE);
                cameraCount = cm.getCameraIdList().length;
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        AppLog.log("Camera=> getNumberOfCameras: " + cameraCount + " reason: " + reason);
        return cameraCount;
    }

    public static void forceLandscapeIfTv(Activity activity) {
        // Both conditions must hold: the fmpGlobal layout and the television UI mode.
        if (isFmpGlobalLayout() && DeviceProfile.isTelevision()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public static void setOverrideFlag(boolean newValue) {
        overrideFlag = newValue;
    }

    public static boolean isServiceRunningBelowApi25() {
        // True only while MainService runs on API levels below 25 (N_MR1).
        return MainService.isRunning() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1;
    }

    public static void setKeyboardAlwaysHidden(Activity activity) {
        // Keeps the soft keyboard hidden whenever this activity's window gains focus.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void setDialogKeyboardVisible(Dialog dialog) {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public static String getLanguageTag(Context context) {
        // Gives the primary locale of the given context's configuration as a BCP 47 tag such as
        // en-US.
        return context.getResources().getConfiguration().locale.toLanguageTag();
    }

    public static boolean isApi23OrLater() {
        return !apiBelow23;
    }

    public static boolean isCompatibilityMode() {
        // Tied to isNonStandard, so compatibility mode is off as written and does not block echo
        // cancellation.
        return DeviceProfile.isNonStandard();
    }

    /**
     * Public switch read by hasEchoCanceler; setting it to false turns echo cancellation off
     * whatever the device supports.
     */
    public static boolean echoCancelAllowed = true;
    /**
     * Double-brace initializer: an anonymous HashSet subclass filled at class load with uppercase
     * two-letter region codes, compared against RegionInfo.getCountryCode().
     */
    static HashSet<String> embargoedCountryCodes = new HashSet<String>() {{
        add("SY");
        add("CU");
        add("IR");
        add("KP");
        add("SD");
    }};

    /**
     * Defaults to 0, so a device without a camera feature reports no cameras until
     * setUsbCameraCount is called.
     */
    private static int usbCameraCount = 0;
}
