/*
 * Robolectric tests for configuration values, alarm types, resolution labels, and ShareUtils'
 * intents and media lookups. Each test drives static helpers against one Robolectric activity and
 * reads the intents it launched back from the activity's shadow. Sharing tests unwrap the chooser
 * intent to inspect the EXTRA_INTENT inside it. tearDown hands TestState a reset after every test.
 */
package com.miladex.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import net.cybrook.trackview.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import storage.StorageDirs;

@RunWith(RobolectricTestRunner.class)
public class AppPartsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh activity, and its
     * shadow records started activities in order.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final ShadowActivity shadow = shadowOf(activity);

    @After
    public void tearDown() throws Exception {
        // @After runs after each test, whether it passed or failed.
        TestState.reset(null);
    }

    @Test
    public void appConfigLoadsResourcesAndBuildsUrls() {
        // 0xFFFFFFFF is the int -1, so the colour must be fully opaque white, alpha included.
        assertEquals(0xFFFFFFFF, AppConfig.textWhiteColor);
        assertEquals(16, AppConfig.globalPadding);
        // The two URLs share one host and differ only in their path, and both are pinned exactly.
        assertEquals("http://www.example/manual.html", AppConfig.manualUrl);
        assertEquals("http://www.example/pro/latest_pro.json", AppConfig.latestProJsonUrl);
    }

    @Test
    public void alarmTypesComeFromTheArrays() {
        // getAlarmTypes is expected to return two entries while the alarmTypes list holds three,
        // so its callers see only the first two.
        assertArrayEquals(new String[] {"Motion", "Sound"}, AlarmTypes.getAlarmTypes());
        assertEquals("[Motion, Sound, Person]", AlarmTypes.alarmTypes.toString());
    }

    @Test
    public void resolutionOptionsPerCaller() {
        assertTrue(ResolutionOptions.isAutomaticResolution(true));
        // An option is kept per boolean caller: setting index 2 for true changes only the true
        // side's label, and the false side stays "Automatic".
        ResolutionOptions.setResolutionOption(2, true);
        assertEquals("1280x720", ResolutionOptions.getResolutionLabelFor(true));
        assertEquals("Automatic", ResolutionOptions.getResolutionLabelFor(false));
        assertFalse(ResolutionOptions.isAutomaticResolution(true));
        // Index 13 and -1 both give "Automatic", while 12 still names a size.
        assertEquals("Automatic", ResolutionOptions.getResolutionLabel(13));
        assertEquals("Automatic", ResolutionOptions.getResolutionLabel(-1));
        assertEquals("176x144", ResolutionOptions.getResolutionLabel(12));
        // Bandwidth counts as automatic until the int preference is stored; 500 then reads back as
        // "500 Kbps".
        assertTrue(ResolutionOptions.isBandwidthAutomatic());
        Preferences.putIntAppPref("PREF_MIN_BANDWIDTH_VALUE", 500);
        assertEquals("500 Kbps", ResolutionOptions.getBandwidthLabel());
    }

    @Test
    public void shareAppThroughTheChooserWithTheReferrer() {
        ShareUtils.shareApp(activity, true);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The referrer is appended with '&', so the web link is expected to carry a query already;
        // '=' inside the parameter is encoded as %3D.
        assertEquals("I watch my cameras from anywhere with this app: " + TrackViewApp.webUrl
                + "&referrer=utm_source%3Dandroid_share", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Try this app", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void shareTextGoesStraightToAnInstalledFacebook() {
        // Marking the package installed is what enables the direct route once the last flag is
        // true.
        TestState.install("com.facebook.katana");
        ShareUtils.shareText(activity, "s", "http://x/?a=1", "t", false);
        // With the flag false, the chooser is still used even though the app is installed.
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
        ShareUtils.shareText(activity, "s", "http://x/?a=1", "t", true);
        Intent share = shadow.getNextStartedActivity();
        // With the flag true, the intent targets the installed package directly, and the referrer
        // gains a medium parameter whose inner '&' is encoded as %26.
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals("http://x/?a=1&referrer=utm_source%3Dandroid_share%26utm_medium%3Dfb", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Media store rows: one row with id 7 for every query while found is set. */
    public static class Media extends ContentProvider {
        /**
         * When false, every query returns an empty cursor with the caller's columns.
         */
        boolean found;
        /**
         * Records every insert so the test can check the DATA column and count the inserts.
         */
        final List<ContentValues> inserted = new ArrayList<>();

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The row has two values, so the caller's projection must ask for exactly two columns,
            // or MatrixCursor rejects the row.
            if (found) cursor.addRow(new Object[] {7, "title"});
            return cursor;
        }
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // Every insert answers with id 9 appended to the given uri, which the test expects
            // back as the share stream.
            return ContentUris.withAppendedId(uri, 9);
        }
        public String getType(Uri uri) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void shareVideoFindsOrInsertsItsMediaRowAndTitlesItFromItsRecording() throws Exception {
        Media media = new Media();
        // Registers the provider under the "media" authority that MediaStore uris use, so the
        // helper's queries and inserts reach it.
        ShadowContentResolver.registerProviderInternal("media", media);
        // The nickname is read when the title is built, and its underscore is expected to appear
        // as a space.
        Preferences.setLastNickname("Front_door");
        // The file must exist in the recordings folder or RecordingManager finds no recording; its
        // modification time sets the date in the title.
        File file = new File(StorageDirs.getRecordingsDir(), "a.mp4");
        file.getParentFile().mkdirs();
        file.createNewFile();
        file.setLastModified(1700000000000L);
        ShareUtils.shareVideo(activity, "a.mp4");
        // With found false the query is empty, so the helper inserts a row whose DATA column is
        // the file's full path.
        assertEquals(file.getPath(), media.inserted.get(0).getAsString(MediaStore.Video.Media.DATA));
        Intent share = shadow.getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream is the external video uri with the inserted id 9 appended.
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 9), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Only a prefix of the title is compared, leaving out the day and time.
        assertTrue(share.getStringExtra(Intent.EXTRA_TITLE).startsWith("Recording from Front door, 2023-11-"));

        // Now the query finds id 7, so no insert happens and the stream is a files uri with that
        // id.
        media.found = true;
        ShareUtils.shareVideo(activity, "b.mp4");
        share = shadow.getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.Files.getContentUri("external", 7), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // b.mp4 has no file, so no recording is found and the title is just "Recording".
        assertEquals("Recording", share.getStringExtra(Intent.EXTRA_TITLE));
        // The count stays at one, from the first share.
        assertEquals(1, media.inserted.size());
    }

    @Test
    public void storePageFallsBackToTheWebPage() {
        ShareUtils.openStorePage(activity);
        // Without activity checking, the market link starts as it is.
        assertEquals(TrackViewApp.marketUrl, shadow.getNextStartedActivity().getDataString());
        // From here on, starting an intent that nothing resolves throws, so the market link fails
        // and the web page is tried instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(TrackViewApp.webUrl));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a browser for the web link lets the fallback start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        ShareUtils.openStorePage(activity);
        assertEquals(TrackViewApp.webUrl, shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void openUriToastsWhenNothingOpensIt() {
        // With checking on and nothing resolving the link, no activity starts, and a toast with
        // the play_store_needed text appears instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        ShareUtils.openUri(activity, Uri.parse("http://x/"));
        assertNull(shadow.getNextStartedActivity());
        assertEquals(activity.getString(R.string.play_store_needed), ShadowToast.getTextOfLatestToast());
    }
}
