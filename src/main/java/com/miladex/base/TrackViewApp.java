/*
 * An Application subclass that publishes its own context and Resources through static fields,
 * which DeviceProfile, AppConfig, AlarmTypes and ShareUtils read; before onCreate stores them,
 * those reads find null. onCreate then sets the Wi-Fi lock from preferences, fills in the
 * package-based market and web URLs, and registers activity callbacks. Those callbacks count
 * started activities to detect when the app moves to the foreground or background. The class also
 * owns the process-wide screen, CPU and Wi-Fi locks, created on first acquire and kept in static
 * fields, along with toast, string and resource helpers.
 */
package com.miladex.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.squareup.leakcanary.LeakCanary;

import net.cybrook.trackview.R;

import app.BaseApplication;
import events.BackgroundEvent;
import events.EventBus;
import sync.BackgroundSync;
import util.AndroidUtils;
import util.AppLog;
import util.ErrorReporter;

public class TrackViewApp extends BaseApplication {
	private static Context appContext;
	private boolean fromLauncher;
	/**
	 * The number of started, not yet stopped activities; 0 means the app is in the background.
	 */
	private int activityCount = 0;
	public boolean inForeground = false;
	public static String marketUrlPrefix = "market://details?id=";
	/**
	 * Null until initApp runs; ShareUtils.openStorePage then falls back to webUrl.
	 */
	public static String marketUrl;
	public static String webUrl;
	public static String packageName;
	public static String appNameEn;
	public static String carrierName;
	private static Resources resources;
	protected static PowerManager.WakeLock fullWakeLock;
	protected static PowerManager.WakeLock partialWakeLock;
	protected static WifiManager.WifiLock wifiLock;
	public static String lifecircleMarketUrl = marketUrlPrefix + "app.lifecircle";
	public static String teamlinkMarketUrl = marketUrlPrefix + "app.cybrook.teamlink";
	public static String trackviewMarketUrl = marketUrlPrefix + "app.cybrook.trackview";
	/**
	 * Receives foreground and background transitions, but only while
	 * DeviceProfile.isUpsellEligible is true.
	 */
	BackgroundSync backgroundSync = new BackgroundSync();

	public TrackViewApp() {
	}

	protected void initApp() {
		appNameEn = getAppString(R.string.app_name_en);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		carrierName = telephonyManager.getNetworkOperatorName();
		packageName = TrackViewApp.appContext.getPackageName();
		// Both store links are built from the runtime package name rather than a constant.
		marketUrl = marketUrlPrefix + packageName;
		webUrl = "https://play.google.com/store/apps/details?id=" + packageName;
		AppLog.log("VApplication.init");
		AppConfig.initAndroidId();
		ErrorReporter.init(this);
		// Counts application starts in preferences, adding one each time the process is created.
		Preferences.setAppOnCreate(Preferences.getAppOnCreate() + 1);
	}

	public static String getVersionName() {
		return "3.7.08-fmp";
	}

	public static int getVersionCode() {
		return 3708;
	}

	public static void showLongToast(String msg) {
		Toast.makeText(TrackViewApp.appContext, msg, Toast.LENGTH_LONG).show();
	}

	public static void showToast(String msg, int duration) {
		Toast.makeText(TrackViewApp.appContext, msg, duration).show();
	}

	public static void showLongToastRes(int resId) {
		showLongToast(getAppString(resId));
	}

	public static void showToastRes(int resId, int duration) {
		showToast(getAppString(resId), duration);
	}

	public boolean isFromLauncher() {
		return this.fromLauncher;
	}

	public void onAppBackground() {
		AppLog.debug("App background");
		// Marks the next return as coming from the launcher; nothing here clears it, so it stays
		// true until setFromLauncher(false) is called.
		this.setFromLauncher(true);
		EventBus.post(new BackgroundEvent());
		AppLog.debug("onAppBackground, _fromLauncher ---> %b", this.isFromLauncher());
		if (DeviceProfile.isUpsellEligible()) {
			backgroundSync.onAppBackground();
		}
	}

	public void onAppForeground() {
		AppLog.debug("App foreground");
		if (DeviceProfile.isUpsellEligible()) {
			backgroundSync.onAppForeground();
		}
	}

	public void onCreate() {
		super.onCreate();
		LeakCanary.install(this);
		// Must come first: getInstance, getAppString and the lock helpers all read appContext.
		// updateWifiLock and initApp below depend on it.
		TrackViewApp.appContext = this.getApplicationContext();
		TrackViewApp.resources = TrackViewApp.appContext.getResources();
		// Runs before initApp, so the Wi-Fi lock follows the stored preferences from the start of
		// the process.
		updateWifiLock();
		this.initApp();
		registerActivityCallbacks();
	}

	static public void acquireFullLock(int timeout) {
		AppLog.log("acquireFullLock timeout: %d", timeout);
		if ( fullWakeLock == null ) {
			PowerManager pm = (PowerManager) getInstance().getSystemService(Context.POWER_SERVICE);
			// Keeps the screen on, dimmed, and turns it on when acquired.
			fullWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "FullWakeLock");
		}
		// A lock that is already held is left alone, so a second call does not extend it:
		// acquireFullLock(5000) followed by acquireFullLock(60000) still ends after the first 5 s.
		// A timeout of 0 or less holds the lock until releaseFullLock.
		if ( !fullWakeLock.isHeld() ) {
			if ( timeout > 0 ) {
				fullWakeLock.acquire(timeout);
			} else {
				fullWakeLock.acquire();
			}
		}
	}

	static public void releaseFullLock() {
		AppLog.log("releaseFullLock");
		AndroidUtils.releaseWakeLock(fullWakeLock);
	}

	static public void acquirePartialLock(int timeout) {
		AppLog.log("acquirePartialLock %d", timeout);
		if ( partialWakeLock == null ) {
			PowerManager pm = (PowerManager) getInstance().getSystemService(Context.POWER_SERVICE);
			partialWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PartialWakeLock");
		}
		// The same rules as the full lock apply: a held lock is not re-acquired, and a timeout of
		// 0 or less means no expiry.
		if ( !partialWakeLock.isHeld() ) {
			if ( timeout > 0 ) {
				partialWakeLock.acquire(timeout);
			} else {
				partialWakeLock.acquire();
			}
		}
	}

	static public void releasePartialLock() {
		AndroidUtils.releaseWakeLock(partialWakeLock);
	}

	static public boolean tryReleasePartialLock() {
		// Returns false and keeps the lock while LockState still needs it; true means the release
		// was requested.
		if ( LockState.isPartialLockNeeded() ) {
			return false;
		} else {
			releasePartialLock();
		}
		return true;
	}

	static public void updateWifiLock() {
		// Either preference is enough to hold the high-performance Wi-Fi lock; with both off, the
		// lock is released.
		if ( Preferences.isHighPerfMode() || Preferences.isWifiLockOn() ) {
			acquireWifiLock();
		} else {
			releaseWifiLock();
		}
	}

	static public void acquireWifiLock() {
		AppLog.log("acquireWifiLock");
		if ( wifiLock == null ) {
			WifiManager wm = (WifiManager) getInstance().getSystemService(Context.WIFI_SERVICE);
			wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "WifiLock");
		}
		if ( !wifiLock.isHeld() ) {
			wifiLock.acquire();
		}
	}

	static public void releaseWifiLock() {
		AppLog.log("releaseWifiLock");
		// Releases only a lock that exists and is held; a failure is reported rather than thrown.
		if ( wifiLock != null && wifiLock.isHeld() ) {
			try {
				wifiLock.release();
			} catch (Exception e) {
				AppLog.log("releaseWifiLock error");
				ErrorReporter.report(e);
			}
		}
	}

	public static String getAppString(int resId) {
		// Resource id 0 returns null without a lookup, so callers such as logMessageRes pass null
		// on.
		if (resId == 0) {
			return null;
		} else {
			return getInstance().getString(resId);
		}
	}

	public static int getAppColor(int resId) {
		return getAppResources().getColor(resId);
	}

	public static String getFormattedString(int resId, Object... formatArgs) {
		return getInstance().getString(resId, formatArgs);
	}

	public static Resources getAppResources() {
		return resources;
	}

	public static int getDimensionPixelSize(int id) {
		return resources.getDimensionPixelSize(id);
	}

	public static void forceExit()
	{
		Process.killProcess(Process.myPid());
		System.exit(10);
	}

	public static void logMessage(String msg) {
		AppLog.log("%s", msg);
	}

	public static void logMessageRes(int resId) {
		logMessage(getAppString(resId));
	}

	public static TrackViewApp getInstance() {
		// The cast holds because appContext comes from this Application's getApplicationContext;
		// it is null before onCreate.
		return (TrackViewApp) TrackViewApp.appContext;
	}

	public void setFromLauncher(boolean fromLauncher) {
		this.fromLauncher = fromLauncher;
	}

	public void registerActivityCallbacks() {
		this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			public void onActivityDestroyed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			public void onActivityStarted(Activity activity) {
				// Post-increment, so only the step from 0 to 1 started activity reports
				// foreground. For example: A starts (0→1, foreground), B starts (1→2), A stops
				// (2→1), B stops (1→0, background).
				if (TrackViewApp.this.activityCount++ == 0) {
					TrackViewApp.this.inForeground = true;
					TrackViewApp.this.onAppForeground();
				}
			}

			public void onActivityStopped(Activity activity) {
				// Pre-decrement, so the background event fires exactly when the last started
				// activity stops.
				if (--TrackViewApp.this.activityCount == 0) {
					TrackViewApp.this.inForeground = false;
					TrackViewApp.this.onAppBackground();
				}
			}
		});
	}
}
