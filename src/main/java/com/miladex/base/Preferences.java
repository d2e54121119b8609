/*
 * Static accessors that keep app settings, login state, tokens, and cached account, location and
 * purchase data in two private SharedPreferences files. getPrefs() opens "com.videochat" and
 * getPersistPrefs() opens prefsFileName. Each put*AppPref helper writes the second file and each
 * put*Pref helper writes the first, so a key must be read from the same file its setter writes.
 * Several setters also mirror the value to RegionInfo config, post an EventBus event, or notify
 * other managers, and those calls come after the write. Some strings are also held in static
 * fields so repeated reads skip storage, and the context comes lazily from
 * TrackViewApp.getInstance().
 */
package com.miladex.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miladex.login.LoginManager;
import com.miladex.map.LocationRecordData;
import com.miladex.storage.StorageUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import accounts.AccountEntry;
import analytics.Analytics;
import events.AlarmModeEvent;
import events.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.videoengineapp.ViEAndroidJavaAPIPlayFile;
import text.StringChecks;
import util.AndroidUtils;
import utils.DateFormatter;

public class Preferences {

    /**
     * Public and mutable; it starts at the index of the LS_ERROR level from
     * ViEAndroidJavaAPIPlayFile.LOGLEVEL.
     */
    public static int logLevel = ViEAndroidJavaAPIPlayFile.LOGLEVEL.LS_ERROR.index();
    /**
     * Set only by loadPrefixes; it stays null until a parse succeeds, and while it is null
     * matchesPrefix returns false for every account.
     */
    private static List<String> xmppPrefixes = null;
    /**
     * Filled lazily by getAppContext; nothing else in this class assigns it.
     */
    private static Context appContext;
    /**
     * Lazy caches for persisted strings: null means not read yet, and each matching setter
     * overwrites the cache and storage together.
     */
    private static String cachedLastUsername = null;
    /**
     * The remote name and id live only in these two fields; no preference file backs them, so they
     * are lost when the process ends.
     */
    private static String cachedRemoteName = null;
    private static String cachedRemoteId = null;
    private static String cachedCamCaps = null;
    private static String cachedCam2Caps = null;
    private static String cachedLastEmail = null;
    private static String cachedLastNickname = null;
    /**
     * One shared Gson instance serializes the location, account map and purchase JSON.
     */
    private static Gson gson = new Gson();
    /**
     * File used by getPersistPrefs; getPrefs uses the separate "com.videochat" file.
     */
    private static String prefsFileName = "com.videochat.persist";

    public static String getEmptyValue() {
        return "";
    }

    public static void setCachedRemoteId(String remoteId) {
        cachedRemoteId = remoteId;
    }

    public static String getCachedRemoteId() {
        return cachedRemoteId;
    }

    public static void setCachedRemoteName(String remoteName) {
        cachedRemoteName = remoteName;
    }

    public static String getCachedRemoteName() {
        return cachedRemoteName;
    }

    /**
     * Whole days since markFirstInstall stored the time, truncated toward zero, or -1 if it was
     * never stored. Example: 36 hours after install gives 129,600,000 / 86,400,000 = 1.
     */
    public static int getDaysSinceInstall() {
        long installTime = getPersistPrefs().getLong("PREF_FIRST_INSTALL_TIME", 0);

        if (installTime == 0)
            return -1;
        else
            return (int)((System.currentTimeMillis() - installTime) / (1000 * 60 * 60 * 24));
    }

    public static void hidePermissionTip() {
        putBooleanPref("PREF_SHOW_PERMISSION_TIP", false);
    }

    /**
     * Defaults to true, so the tip shows until hidePermissionTip stores false.
     */
    public static boolean isShowPermissionTip() {
        return getPrefs().getBoolean("PREF_SHOW_PERMISSION_TIP", true);
    }

    public static void setShowMdsdTip(boolean show) {
        putBooleanPref("PREF_SHOW_MDSD_TIP", show);
    }

    public static boolean isShowMdsdTip() {
        return getPrefs().getBoolean("PREF_SHOW_MDSD_TIP", true);
    }

    public static boolean isMonitorDevice() {
        return getPrefs().getBoolean("PREF_MONITOR_DEVICE", false);
    }

    public static void setMonitorDevice(boolean monitor) {
        putBooleanPref("PREF_MONITOR_DEVICE", monitor);
    }

    /**
     * Stores first so AlarmModeEvent subscribers and anything calling isAlarmMode see the new
     * value; apply() updates the in-memory map at once even though the disk write runs later.
     */
    public static void setAlarmMode(boolean monitor) {
        putBooleanPref("PREF_ALARMMODE", monitor);
        EventBus.post(new AlarmModeEvent(monitor));
        // Mirrors the flag under "c_alt"; the other mode setters below follow the same
        // store-then-mirror order with their own keys.
        RegionInfo.getInstance().setConfig("c_alt", monitor);
    }

    public static boolean isAlarmMode() {
        return getPrefs().getBoolean("PREF_ALARMMODE", false);
    }

    public static void setGtalkAcct(String acct) {
        putStringAppPref("PREF_GTALK_ACCT", acct);
    }

    public static String getGtalkAcct() {
        return getPersistPrefs().getString("PREF_GTALK_ACCT", "");
    }

    public static void setFirebaseToken(String token) {
        putStringPref("PREF_FIREBASE_TOKEN", token);
    }

    public static String getFirebaseToken() {
        return getPrefs().getString("PREF_FIREBASE_TOKEN", "");
    }

    public static String getIdToken() {
        return getPrefs().getString("PREF_ID_TOKEN", "");
    }

    public static void setIdToken(String token) {
        putStringPref("PREF_ID_TOKEN", token);
    }

    /**
     * Stamps the current time; setLastPassword calls this right after storing a password.
     */
    public static void markPasswordChanged() {
        putLongPref("PREF_LAST_PWD_TIME", System.currentTimeMillis());
    }

    /**
     * Same as setAutoUpload, including its Analytics log and config mirror.
     */
    public static void enableAutoUpload(boolean enable) {
        setAutoUpload(enable);
    }

    /**
     * Empty string when no token was ever stored; saveGoogleToken and setLastOauthToken write this
     * key in the persisted file.
     */
    public static String getOauthToken() {
        return getPersistPrefs().getString("PREF_LAST_OAUTH_TOKEN", "");
    }

    public static void setUserLastName(String lName) {
        Preferences.putStringPref("PREF_USER_LNAME", lName);
    }

    public static String getUserLastName() {
        return Preferences.getPrefs().getString("PREF_USER_LNAME", "");
    }

    public static void setUserFirstName(String fName) {
        Preferences.putStringPref("PREF_USER_FNAME", fName);
    }

    public static String getUserFirstName() {
        return Preferences.getPrefs().getString("PREF_USER_FNAME", "");
    }

    /**
     * Sets PREF_IS_FIRST_INSTALL to false and stamps the time getDaysSinceInstall measures from;
     * both keys go to the persisted file.
     */
    public static void markFirstInstall() {
        putBooleanAppPref("PREF_IS_FIRST_INSTALL", false);
        putLongAppPref("PREF_FIRST_INSTALL_TIME", System.currentTimeMillis());
    }

    public static boolean isFirstInstall() {
        return getPersistPrefs().getBoolean("PREF_IS_FIRST_INSTALL", true);
    }

    public static boolean isSeenMiui() {
        return getPrefs().getBoolean("PREF_SEEN_MIUI", false);
    }

    public static void setSeenMiui(boolean seen) {
        putBooleanPref("PREF_SEEN_MIUI", seen);
    }

    public static boolean isSdModeRestore() {
        return getPrefs().getBoolean("PREF_SD_MODE_RESTORE", false);
    }

    public static void setSdModeRestore(boolean restore) {
        putBooleanPref("PREF_SD_MODE_RESTORE", restore);
    }

    public static boolean isMdModeRestore() {
        return getPrefs().getBoolean("PREF_MD_MODE_RESTORE", false);
    }

    public static void setMdModeRestore(boolean restore) {
        putBooleanPref("PREF_MD_MODE_RESTORE", restore);
    }

    public static boolean isFirstTlr() {
        return getPrefs().getBoolean("PREF_FIRST_TLR", false);
    }

    public static void markFirstTlr() {
        putBooleanPref("PREF_FIRST_TLR", true);
    }

    /**
     * When the key was never set, the default comes from DeviceProfile rather than a constant.
     */
    public static boolean isNotShowAssist() {
        return getPrefs().getBoolean("PREF_NOT_SHOW_ASSIST", DeviceProfile.isAssistHiddenByDefault());
    }

    public static void setNotShowAssist(boolean notShow) {
        putBooleanPref("PREF_NOT_SHOW_ASSIST", notShow);
    }

    public static int getTrackviewCount() {
        return getPersistPrefs().getInt("PREF_TRACKVIEW_COUNT", 0);
    }

    public static void setTrackviewCount(int count) {
        Preferences.putIntAppPref("PREF_TRACKVIEW_COUNT", count);
    }

    public static boolean isNotShowAutoReset() {
        return getPrefs().getBoolean("PREF_NOT_SHOW_AUTO_RESET", false);
    }

    public static void setNotShowAutoReset(boolean notShow) {
        putBooleanPref("PREF_NOT_SHOW_AUTO_RESET", notShow);
    }

    public static boolean isNotShowLocation() {
        return getPrefs().getBoolean("PREF_NOT_SHOW_LOCATION", false);
    }

    public static void setNotShowLocation(boolean notShow) {
        putBooleanPref("PREF_NOT_SHOW_LOCATION", notShow);
    }

    public static boolean isAuthorizeGdrive() {
        return getPrefs().getBoolean("PREF_AUTHORIZE_GDRIVE", false);
    }

    /**
     * Returns "normal" until setInstallAgent stores another value.
     */
    public static String getInstallAgent() {
        return getPersistPrefs().getString("PREF_INSTALL_AGENT", "normal");
    }

    public static void setInstallAgent(String agent) {
        putStringAppPref("PREF_INSTALL_AGENT", agent);
    }

    /**
     * login related
     */
    public static boolean isLoginExpired() {
        // True once more than 259,200,000 ms (3 days) have passed since setLastReportLoginTime;
        // with nothing stored, the default 0 makes it true. Example: a report 80 hours ago gives
        // 288,000,000 ms, which is over the limit.
        long lastLogin = getLastReportLoginTime();
        return System.currentTimeMillis() - lastLogin > 3 * 24 * 60 * 60 * 1000;
    }

    public static void setLastReportLoginTime(long time) {
        putLongPref("PREF_LAST_REPORT_LOGIN_TIME", time);
    }

    /**
     * Package-private; supplies the timestamp isLoginExpired compares against.
     */
    static long getLastReportLoginTime() {
        return getPrefs().getLong("PREF_LAST_REPORT_LOGIN_TIME", 0);
    }

    public static void setAutoServerMode(boolean autoServerMode) {
        putBooleanPref("PREF_AUTO_SERVER_MODE", autoServerMode);
    }

    public static boolean isAutoServerMode() {
        return getPrefs().getBoolean("PREF_AUTO_SERVER_MODE", false);
    }

    public static void setAudioOnly(boolean audioOnly) {
        putBooleanPref("PREF_AUDIO_ONLY", audioOnly);
        RegionInfo.getInstance().setConfig("c_ado", audioOnly);
    }

    public static boolean isAudioOnly() {
        return getPrefs().getBoolean("PREF_AUDIO_ONLY", false);
    }

    public static void setVideoOnly(boolean videoOnly) {
        putBooleanPref("PREF_VIDEO_ONLY", videoOnly);
    }

    public static boolean isVideoOnly() {
        return getPrefs().getBoolean("PREF_VIDEO_ONLY", false);
    }

    public static void setLmmEnabled(boolean enabled) {
        // Key "AAA" is shared with isLmmEnabled, so both must change together.
        putBooleanPref("AAA", enabled);
        RegionInfo.getInstance().setConfig("c_lmm", enabled);
    }

    public static boolean isLmmEnabled() {
        return getPrefs().getBoolean("AAA", false);
    }

    /**
     * Updates the cache before storing so getCamCaps returns the new string at once.
     */
    public static void setCamCaps(String caps) {
        cachedCamCaps = caps;
        putStringAppPref("PREF_CAM_CAPS", caps);
    }

    public static void setCam2Caps(String caps) {
        cachedCam2Caps = caps;
        putStringAppPref("PREF_CAM2_CAPS", caps);
    }

    /**
     * Reads storage only while the cache is null; a missing key yields "", which is then cached,
     * so later calls skip storage. getCamCaps below works the same way.
     */
    public static String getCam2Caps() {

        if (cachedCam2Caps == null)
            cachedCam2Caps = getPersistPrefs().getString("PREF_CAM2_CAPS", "");

        return cachedCam2Caps;
    }

    public static String getCamCaps() {

        if (cachedCamCaps == null)
            cachedCamCaps = getPersistPrefs().getString("PREF_CAM_CAPS", "");

        return cachedCamCaps;
    }

    /**
     * Returns 0 until markFirstInstallVersion writes TrackViewApp.getVersionCode() to the getPrefs
     * file.
     */
    public static int getFirstInstallVersion() {
        return getPrefs().getInt("PREF_FIRST_INSTALL_VERSION", 0);
    }

    public static void markFirstInstallVersion() {
        putIntPref("PREF_FIRST_INSTALL_VERSION", TrackViewApp.getVersionCode());
    }

    public static void setMuteNotif(boolean mute) {
        putBooleanPref("PREF_MUTE_NOTIF", mute);
        RegionInfo.getInstance().setConfig("c_mut", mute);
    }

    public static boolean isMuteNotif() {
        return getPrefs().getBoolean("PREF_MUTE_NOTIF", false);
    }

    public static void setPrivateMode(boolean privateMode) {
        putBooleanPref("PREF_PRIVATE_MODE", privateMode);
        RegionInfo.getInstance().setConfig("c_prt", privateMode);
    }

    public static boolean isPrivateMode() {
        return getPrefs().getBoolean("PREF_PRIVATE_MODE", false);
    }

    public static void setScreenOff(boolean screenOff) {
        putBooleanPref("PREF_SCREEN_OFF", screenOff);
        RegionInfo.getInstance().setConfig("c_scr", screenOff);
    }

    public static boolean isScreenOff() {
        return getPrefs().getBoolean("PREF_SCREEN_OFF", false);
    }

    public static void setLocationSharing(boolean enabled) {
        // Key "AAF" is the same key isLocationSharing reads.
        putBooleanPref("AAF", enabled);
        RegionInfo.getInstance().setConfig("c_loc", enabled);
    }

    public static boolean isLocationSharing() {
        return getPrefs().getBoolean("AAF", false);
    }

    /**
     * Returns null when nothing is stored or when the JSON fails to parse, so callers must handle
     * a missing location.
     */
    public static LocationRecordData getLastLocation() {
        String jsonStr = getPersistPrefs().getString("AAG", null);

        if (jsonStr == null)
            return null;

        try {
            return gson.fromJson(jsonStr, LocationRecordData.class);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Serialized with the shared Gson into key "AAG" of the persisted file, the key
     * getLastLocation reads.
     */
    public static void setLastLocation(LocationRecordData locRec) {
        String jsonStr = gson.toJson(locRec);
        Preferences.putStringAppPref("AAG", jsonStr);
    }

    public static void markPingAck() {
        putLongPref("PREF_LAST_PING_ACK_TIME", System.currentTimeMillis());
    }

    public static void setShowTipBuzz(boolean tip) {
        putBooleanPref("PREF_SHOW_TIP_BUZZ", tip);
    }

    public static void markRemoteLoggedIn() {
        putBooleanPref("PREF_REMOTE_HAS_LOGIN", true);
    }

    public static boolean isRemoteLoggedIn() {
        return getPrefs().getBoolean("PREF_REMOTE_HAS_LOGIN", false);
    }

    public static void markCrossPlatformLogin() {
        putBooleanPref("PREF_CROSS_PLATFORM_HAS_LOGIN", true);
    }

    public static boolean isCrossPlatformLogin() {
        return getPrefs().getBoolean("PREF_CROSS_PLATFORM_HAS_LOGIN", false);
    }

    public static void markRecordingTabClicked() {
        putBooleanPref("PREF_RECORDING_TAB_CLICIKED", true);
    }

    public static boolean isRecordingTabClicked() {
        return getPrefs().getBoolean("PREF_RECORDING_TAB_CLICIKED", false);
    }

    public static void markRecordingSubTourClicked() {
        putBooleanPref("PREF_RECORDING_SUB_TOURE_CLICKED", true);
    }

    public static boolean isRecordingSubTourClicked() {
        return getPrefs().getBoolean("PREF_RECORDING_SUB_TOURE_CLICKED", false);
    }

    public static void markRecordingLocationFolderClicked() {
        putBooleanPref("PREF_RECORDING_LOCATION_DEVICE_FOLDER_CLICKED", true);
    }

    public static boolean isRecordingLocationFolderClicked() {
        return getPrefs().getBoolean("PREF_RECORDING_LOCATION_DEVICE_FOLDER_CLICKED", false);
    }

    public static void markMeClicked() {
        putBooleanPref("PREF_ME_CLICKED", true);
    }

    public static boolean isMeClicked() {
        return getPrefs().getBoolean("PREF_ME_CLICKED", false);
    }

    public static void markRootFolderGenerated() {
        putBooleanPref("PREF_ROOT_FOLDER_GENERATED", true);
    }

    public static boolean isRootFolderGenerated() {
        return getPrefs().getBoolean("PREF_ROOT_FOLDER_GENERATED", false);
    }

    public static boolean isUploadUseMobileData() {
        return getPrefs().getBoolean("PREF_UPLOAD_USE_MOBILE_DATA", false);
    }

    public static void setUploadUseMobileData(boolean useMobileData) {
        // Logged to Analytics before the value is stored.
        Analytics.logSetting("BT_UPLOAD_USE_MOBILE_DATA", useMobileData);
        putBooleanPref("PREF_UPLOAD_USE_MOBILE_DATA", useMobileData);
    }

    public static void setAutoUpload(boolean autoUpload) {
        Analytics.logSetting("BT_AUTO_UPLOAD", autoUpload);
        putBooleanPref("PREF_AUTO_UPLOAD", autoUpload);
        RegionInfo.getInstance().setConfig("c_bck", autoUpload);
    }

    /**
     * Alias of isAutoUploadEnabled.
     */
    public static boolean isUploadEnabled() {
        return isAutoUploadEnabled();
    }

    /**
     * The stored flag defaults to true, but a second condition must also hold. In drive upload
     * mode PREF_AUTHORIZE_GDRIVE must be set, which saveRefreshToken does; otherwise
     * StorageUtils.getStorageMode() must equal 1.
     */
    public static boolean isAutoUploadEnabled() {

        if (DeviceProfile.isDriveUploadMode())
            return getPrefs().getBoolean("PREF_AUTO_UPLOAD", true) && isAuthorizeGdrive();
        else
            return getPrefs().getBoolean("PREF_AUTO_UPLOAD", true) && StorageUtils.getStorageMode() == 1;
    }

    /**
     * True in auto server mode or when the last email starts with a prefix from loadPrefixes;
     * before any prefixes load, only auto server mode can make it true.
     */
    public static boolean isXmppEnabled() {
        return isAutoServerMode() || matchesPrefix(getLastEmail());
    }

    public static void setDefaultBackCam(boolean defaultBack) {
        putBooleanPref("PREF_DEFAULT_BACK_CAM", defaultBack);
    }

    public static boolean isDefaultBackCam() {
        return getPrefs().getBoolean("PREF_DEFAULT_BACK_CAM", true);
    }

    public static void setMainFromHomeCount(int count) {
        putIntAppPref("PREF_MAIN_FROM_HOME_COUNT", count);
    }

    public static int getMainFromHomeCount() {
        return getPersistPrefs().getInt("PREF_MAIN_FROM_HOME_COUNT", 0);
    }

    public static void setFirstLoginTime(long time) {
        putLongPref("PREF_FIRST_LOGIN_TIME", time);
    }

    public static long getFirstLoginTime() {
        return getPrefs().getLong("PREF_FIRST_LOGIN_TIME", 0);
    }

    public static void setServiceOnCreate(int time) {
        putIntAppPref("PREF_SERVICE_ONCREATE", time);
    }

    public static int getServiceOnCreate() {
        return getPersistPrefs().getInt("PREF_SERVICE_ONCREATE", 0);
    }

    public static void setAppOnCreate(int time) {
        putIntAppPref("PREF_APP_ONCREATE", time);
    }

    public static int getAppOnCreate() {
        return getPersistPrefs().getInt("PREF_APP_ONCREATE", 0);
    }

    public static void setAppLocked(boolean appLocked) {
        putBooleanPref("PREF_APP_LOCKED", appLocked);
    }

    public static boolean isAppLocked() {
        return getPrefs().getBoolean("PREF_APP_LOCKED", false);
    }

    public static void setPasswordProtection(String pwd) {
        putStringPref("PREF_PASSWORD_PROTECTION", pwd);
    }

    public static String getPasswordProtection() {
        return getPrefs().getString("PREF_PASSWORD_PROTECTION", "");
    }

    /**
     * True when a protection password is stored, as judged by StringChecks.isNotEmpty.
     */
    public static boolean hasPasswordProtection() {
        return StringChecks.isNotEmpty(getPasswordProtection());
    }

    /**
     * The token goes to the persisted file, but the authorization flag goes to the getPrefs file,
     * where isAuthorizeGdrive reads it.
     */
    public static void saveRefreshToken(String refreshToken) {
        putStringAppPref("PREF_REFRESH_TOKEN", refreshToken);
        putBooleanPref("PREF_AUTHORIZE_GDRIVE", true);
    }

    /**
     * Null when absent, which hasLoginCredentials treats as no credentials through
     * TextUtils.isEmpty.
     */
    public static String getRefreshToken() {
        return getPersistPrefs().getString("PREF_REFRESH_TOKEN", null);
    }

    /**
     * Null tokens are ignored; otherwise the time is stamped before setLastOauthToken stores the
     * token and notifies listeners.
     */
    public static void saveGoogleToken(String token) {
        if (token == null)
            return;
        putLongPref("PREF_LAST_GTOKEN_TIME", System.currentTimeMillis());
        setLastOauthToken(token);
    }

    /**
     * Stores before notifying RecordingManager and LocationTracker, so their onTokenUpdated
     * handlers can read the new token through getOauthToken.
     */
    public static void setLastOauthToken(String token) {
        putStringAppPref("PREF_LAST_OAUTH_TOKEN", token);
        RecordingManager.getInstance().onTokenUpdated();
        LocationTracker.getInstance().onTokenUpdated();
    }

    public static String getAccessToken() {
        return getOauthToken();
    }

    /**
     * Unlike getLastUsername, which loads only while its cache is null, this reads storage again
     * whenever StringChecks.isEmpty reports the cache empty, so a cleared email is looked up on
     * each call.
     */
    public static String getLastEmail() {

        if (StringChecks.isEmpty(cachedLastEmail))
            cachedLastEmail = getPersistPrefs().getString("PREF_LAST_EMAIL", getEmptyValue());

        return cachedLastEmail;
    }

    public static void setLastEmail(String lastEmail) {
        // Cache and storage are updated together so getLastEmail and isXmppEnabled see the new
        // address at once.
        cachedLastEmail = lastEmail;
        putStringAppPref("PREF_LAST_EMAIL", lastEmail);
    }

    public static String getLastUsername() {
        if (cachedLastUsername == null)
            cachedLastUsername = getPersistPrefs().getString("PREF_LAST_USERNAME", "");
        return cachedLastUsername;
    }

    /**
     * Posts SettingsChangedEvent after storing; clearCredentials triggers this path too.
     */
    public static void setLastUsername(String username) {
        cachedLastUsername = username;
        putStringAppPref("PREF_LAST_USERNAME", username);
        EventBus.post(new SettingsChangedEvent());
    }

    public static String getPlaces() {
        return getPrefs().getString("PREF_PLACES", "");
    }

    /**
     * Stores the JSON string as given; getPlaces returns it unparsed, or "" when absent.
     */
    public static void setPlaces(String json) {
        putStringPref("PREF_PLACES", json);
    }

    public static boolean isLmsEnabledPref() {
        return getPrefs().getBoolean("AAB", false);
    }

    public static void setLmsEnabled(boolean lmsEnabled) {
        putBooleanPref("AAB", lmsEnabled);
        RegionInfo.getInstance().setConfig("c_lms", lmsEnabled);
    }

    public static String getLastPassword() {
        return getPersistPrefs().getString("PREF_LAST_PASSWORD", getEmptyValue());
    }

    /**
     * Stamps the password change time after storing the password.
     */
    public static void setLastPassword(String lastPassword) {
        putStringAppPref("PREF_LAST_PASSWORD", lastPassword);
        markPasswordChanged();
    }

    /**
     * Because alwaysTrue() returns true, only the refresh token decides the result and
     * getLastPassword is not consulted.
     */
    public static boolean hasLoginCredentials() {
        return !TextUtils.isEmpty(alwaysTrue() ? getRefreshToken() : getLastPassword());
    }

    /**
     * On first call this reads storage. If the stored value is empty, it generates a nickname
     * through LoginManager, normalizes it and persists it, so later runs reuse the same name.
     */
    public static String getLastNickname() {
        if (cachedLastNickname == null) {
            cachedLastNickname = getPersistPrefs().getString("PREF_LAST_NICKNAME", "");
            if (StringChecks.isEmpty(cachedLastNickname)) {
                cachedLastNickname = LoginManager.generateNickname();
                cachedLastNickname = LoginManager.normalizeNickname(cachedLastNickname);
                putStringAppPref("PREF_LAST_NICKNAME", cachedLastNickname);
            }
        }
        return cachedLastNickname;
    }

    public static void setLastNickname(String nickname) {
        cachedLastNickname = nickname;
        putStringAppPref("PREF_LAST_NICKNAME", nickname);
    }

    /**
     * Returns a boxed true, used as the branch condition in hasLoginCredentials and
     * clearCredentials.
     */
    public static Boolean alwaysTrue() {
        return true;
    }

    public static void setLoginCode(String value) {
        putStringPref("PREF_LOGIN_CODE", value);
    }

    public static String getLoginCode() {
        return getPrefs().getString("PREF_LOGIN_CODE", null);
    }

    /**
     * Clears username and email in both cache and storage; password, refresh token and OAuth token
     * are left as they are.
     */
    public static void clearCredentials() {

        if (alwaysTrue()) {
            setLastUsername("");
            setLastEmail("");
        }
    }

    public static String getConfigId() {
        return getPersistPrefs().getString("PREF_CONFIG_ID", null);
    }

    /**
     * Needs both AppConfig.defaultOn and the stored flag, which defaults to false.
     */
    public static boolean isWifiLockOn() {
        return AppConfig.defaultOn && getPrefs().getBoolean("PREF_WIFI_LOCK_ON", false);
    }

    public static void setHdVideo(boolean hdVideo) {
        putBooleanPref("PREF_HD_VIDEO", hdVideo);
    }

    /**
     * Stores before the follow-up calls so any of them that reads isHighPerfMode sees the new
     * value.
     */
    public static void setHighPerfMode(boolean highPerf) {
        putBooleanPref("PREF_HIGH_PERF_MODE", highPerf);
        TrackViewApp.updateWifiLock();
        RegionInfo.getInstance().setConfig("c_pef", highPerf);
        AndroidUtils.applyPerformanceMode(TrackViewApp.getInstance());
    }

    public static boolean isHdVideo() {
        return getPrefs().getBoolean("PREF_HD_VIDEO", DeviceProfile.isHdVideoDefault());
    }

    public static boolean isHighPerfMode() {
        return getPrefs().getBoolean("PREF_HIGH_PERF_MODE", false);
    }

    /**
     * Defaults to enabled except when DeviceProfile.isFmpGlobalMode() is true.
     */
    public static boolean isVp9Enabled() {
        return getPrefs().getBoolean("PREF_ENABLE_VP9", !DeviceProfile.isFmpGlobalMode());
    }

    public static void markFolderPermGranted() {
        putBooleanAppPref("PREF_HAS_FOLDER_PERM", true);
    }

    public static void setCustomNick(String custom) {
        putStringAppPref("PREF_CUSTOM_NICK", custom);
    }

    /**
     * DeviceProfile.isInternalStorageOnly() overrides the stored choice, so setSaveInternal
     * changes nothing on such devices.
     */
    public static boolean isSaveInternal() {
        if (DeviceProfile.isInternalStorageOnly())
            return true;
        else
            return getPersistPrefs().getBoolean("PREF_SAVE_INTERNAL", false);
    }

    public static void setSaveInternal(boolean enabled) {
        putBooleanAppPref("PREF_SAVE_INTERNAL", enabled);
    }

    /**
     * The persisted settings file; every put*AppPref helper writes here.
     */
    public static SharedPreferences getPersistPrefs() {
        return getAppContext().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
    }

    /**
     * Falls back to TrackViewApp.getInstance() on first use and keeps that context for all later
     * calls.
     */
    public static Context getAppContext() {
        if (null == appContext)
            appContext = TrackViewApp.getInstance();
        return appContext;
    }

    /**
     * apply() makes the value readable right away and writes it to disk in the background; the
     * other put helpers behave the same way.
     */
    public static void putStringAppPref(String key, String value) {
        final SharedPreferences.Editor editor = getPersistPrefs().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putIntAppPref(String key, int value) {
        SharedPreferences.Editor editor = getPersistPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putBooleanAppPref(String key, boolean value) {
        final SharedPreferences.Editor editor = getPersistPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putLongAppPref(String key, long value) {
        final SharedPreferences.Editor editor = getPersistPrefs().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Takes a snapshot of isXmppEnabled before replacing the list, so the event fires only on a
     * real change; a JSON error returns early and keeps the previous list. Example: with no
     * prefixes loaded, auto server mode off and an email stored, loading {"prefix":["*"]} turns
     * false into true and reports XmppSettingChanged.
     */
    public static void loadPrefixes(String json) {
        boolean xmppEnabledOld = Preferences.isXmppEnabled();

        try {
            JSONObject jobj = new JSONObject(json);
            JSONArray prefix = jobj.getJSONArray("prefix");

            if (prefix == null)
                return;

            // A fresh list replaces the old one; an empty array leaves a list that matches no
            // account.
            xmppPrefixes = new ArrayList<>();

            for (int i = 0; i < prefix.length(); i++) {
                xmppPrefixes.add(prefix.getString(i));
            }

        } catch (JSONException e) {
            return;
        }

        // Report xmpp setting change
        if (xmppEnabledOld != Preferences.isXmppEnabled()) {
            TrackViewApp.getInstance().reportEvent("XmppSettingChanged");
        }
    }

    /**
     * "*" is special only as the sole entry; in ["*", "ab"] it is compared as a literal prefix.
     * Matching is a case-sensitive startsWith, so with ["test"], "tester@x" matches and "atest"
     * does not.
     */
    public static boolean matchesPrefix(String acct) {
        if (xmppPrefixes != null && acct != null) {
            // A single "*" entry accepts every account
            if (xmppPrefixes.size() == 1 && xmppPrefixes.get(0).equals("*"))
                return true;

            for (String prefix : xmppPrefixes) {
                if (acct.startsWith(prefix))
                    return true;
            }
        }

        return false;
    }

    /**
     * A missing date yields the current time rather than null; parsing is left to DateFormatter.
     */
    public static Date getAccountDate() {
        String dateStr = getPrefs().getString("AAD", "");

        if (TextUtils.isEmpty(dateStr))
            return Calendar.getInstance().getTime();
        else
            return DateFormatter.parse(dateStr);
    }

    /**
     * Null is ignored, so any earlier date stays stored.
     */
    public static void setAccountDate(Date date) {

        if (date == null)
            return;

        putStringPref("AAD", DateFormatter.format(date));
    }

    /**
     * Returns null, not an empty map, when the key is missing or holds ""; the TypeToken keeps the
     * generic types so Gson builds AccountEntry values.
     */
    public static HashMap<String, AccountEntry> getAccounts() {
        String jsonStr = getPrefs().getString("AAC", null);

        if (TextUtils.isEmpty(jsonStr))
            return null;

        Type typeOfHashMap = new TypeToken<HashMap<String, AccountEntry>>() {
        }.getType();
        return gson.fromJson(jsonStr, typeOfHashMap);
    }

    /**
     * A null or empty map is stored as "", which getAccounts turns back into null.
     */
    public static void saveAccounts(HashMap<String, AccountEntry> newMap) {
        if (newMap != null && !newMap.isEmpty()) {
            Type typeOfHashMap = new TypeToken<HashMap<String, AccountEntry>>() {
            }.getType();
            String jsonStr = gson.toJson(newMap, typeOfHashMap);
            putStringPref("AAC", jsonStr);
        } else {
            putStringPref("AAC", "");
        }
    }

    /**
     * Reads, changes and writes back the whole map; an existing entry for the same email is
     * replaced.
     */
    public static void putAccountEntry(String email, AccountEntry accountEntry) {
        HashMap<String, AccountEntry> accountsMap = Preferences.getAccounts();

        if (accountsMap == null) {
            accountsMap = new HashMap<>();
        }

        accountsMap.put(email, accountEntry);
        Preferences.saveAccounts(accountsMap);
    }

    /**
     * Writes only when the email was present; removing the last entry stores "" through
     * saveAccounts.
     */
    public static void removeAccount(String email) {
        HashMap<String, AccountEntry> accountsMap = Preferences.getAccounts();

        if (accountsMap != null && accountsMap.containsKey(email)) {
            accountsMap.remove(email);
            Preferences.saveAccounts(accountsMap);
        }
    }

    /**
     * A null purchase clears the cache: putString with null removes the key, so getCachePurchase
     * returns null, and the time resets to 0.
     */
    public static void savePurchase(Purchase purchase) {

        if (purchase != null) {
            putStringAppPref("PREF_CACHE_PURCHASE2", gson.toJson(purchase));
            putLongAppPref("PREF_CACHE_PURCHASE_TIME", System.currentTimeMillis());
        } else {
            putStringAppPref("PREF_CACHE_PURCHASE2", null);
            putLongAppPref("PREF_CACHE_PURCHASE_TIME", 0);
        }
    }

    /**
     * 0 when no purchase has been cached or after savePurchase(null).
     */
    public static Long getCachePurchaseTime() {
        return getPersistPrefs().getLong("PREF_CACHE_PURCHASE_TIME", 0);
    }

    /**
     * Null when nothing is cached or when the stored JSON no longer parses into a Purchase.
     */
    public static Purchase getCachePurchase() {
        String jsonStr = getPersistPrefs().getString("PREF_CACHE_PURCHASE2", null);

        if (jsonStr == null)
            return null;

        try {

            return gson.fromJson(jsonStr, Purchase.class);
        } catch (Exception ex) {
            return null;
        }

    }

    public static boolean isFirstUse() {
        return getPersistPrefs().getBoolean("PREF_IS_FIRST_USE", true);
    }

    public static void setDriveRootId(String rootId) {
        putStringPref("PREF_DGRIVE_ROOT_ID", rootId);
    }

    public static String getDriveRootId() {
        return getPrefs().getString("PREF_DGRIVE_ROOT_ID", null);
    }

    public static void setDriveLocRootId(String rootId) {
        putStringPref("PREF_DGRIVE_LOC_ROOT_ID", rootId);
    }

    public static String getDriveLocRootId() {
        return getPrefs().getString("PREF_DGRIVE_LOC_ROOT_ID", null);
    }

    public static void setDriveVideoRootId(String rootId) {
        putStringPref("PREF_DGRIVE_VIDEO_ROOT_ID", rootId);
    }

    /**
     * The other settings file; the put*Pref helpers below write here, so reads of their keys must
     * use this method as well.
     */
    public static SharedPreferences getPrefs() {
        return getAppContext().getSharedPreferences("com.videochat", Context.MODE_PRIVATE);
    }

    public static void putLongPref(String key, long value) {
        final SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putBooleanPref(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putIntPref(String key, int value) {
        final SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putStringPref(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Marker event with no fields, posted by setLastUsername.
     */
    public static class SettingsChangedEvent {
    }

}
