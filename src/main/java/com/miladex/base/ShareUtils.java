/*
 * Launches share, store and link intents, falling back or reporting errors when no activity
 * handles them. shareText is the common path for text: shareApp feeds it app strings, and it
 * either targets the social app directly or shows a chooser. shareVideo first resolves a recording
 * file to a MediaStore content URI through getVideoUri, inserting a row when the path is not
 * indexed. It then offers a chooser with a title taken from the matching Recording.
 */
package com.miladex.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.miladex.login.LoginManager;
import com.miladex.model.Recording;

import net.cybrook.trackview.R;

import storage.StorageDirs;
import text.StringChecks;
import util.AndroidUtils;
import util.ErrorReporter;

public class ShareUtils {
    public static void shareText(Context context, String subject, String text, String title, boolean isFB){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // isRestricted is true as written, so the referrer suffix is added to the text on every
        // call, before either branch below.
        if(DeviceProfile.isRestricted()) {
            text += "&referrer=utm_source%3Dandroid_share";
        }
        // The direct route needs both the caller's request and the app installed; otherwise a
        // chooser titled with title is shown. A failed direct launch is only reported, and no
        // chooser follows.
        if (isFB && isFacebookInstalled(context)) {
            sharingIntent.putExtra(Intent.EXTRA_TEXT, text + "%26utm_medium%3Dfb");
            try {
                shareViaFacebook(context, sharingIntent);
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        } else {
            sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(sharingIntent, title));
        }
    }

    private static Uri getVideoUri(Activity context, String path) {
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        long id = 0;
        String[] projection = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE };

// Match on the file path
        String selection = MediaStore.Video.Media.DATA + " = ?";
        String[] selectionArgs = new String[] { path };

// Query for the ID of the media matching the file path
        Cursor c = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
        Uri uri = null;
        // With no match, the cursor is closed and a row is inserted with the time added in seconds
        // (milliseconds / 1000) and an mp4 MIME type; a failed insert leaves uri null, which
        // shareVideo treats as nothing to share.
        if (c.getCount() == 0) {
            c.close();
            // path doesn't exist, insert the file to MediaStore
            ContentValues values = new ContentValues(4);
            values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.DATA, path);
            ContentResolver cr = context.getBaseContext().getContentResolver();
            try {
                uri = cr.insert(contentUri, values);
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        } else {
            // path exists
            c.moveToFirst();
            id = c.getLong(c.getColumnIndex(MediaStore.Video.Media._ID));
            c.getString(c.getColumnIndex(MediaStore.Video.Media.TITLE));
            c.close();
            uri = MediaStore.Files.getContentUri("external", id);
        }
        return uri;
    }

    public static void openStorePage(Context context) {
        // With no market URL (initApp fills it in), the web page opens instead; a market URL that
        // no app can handle also falls back to the web page.
        if (StringChecks.isEmpty(TrackViewApp.marketUrl)) {
            AndroidUtils.startActivitySafe(context, new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(TrackViewApp.webUrl)));
        } else {
            try {
                context.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(TrackViewApp.marketUrl)));
            } catch (ActivityNotFoundException anfe) {
                AndroidUtils.startActivitySafe(context, new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(TrackViewApp.webUrl)));
            }
        }
    }

    public static boolean isFacebookInstalled(Context context) {
        return AndroidUtils.isAppInstalled(context, "com.facebook.katana");
    }

    public static void openUri(Context context, Uri uri) {
        // Any launch failure, not only a missing handler, shows the same long toast from
        // R.string.play_store_needed.
        try {
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            TrackViewApp.showLongToastRes(R.string.play_store_needed);
        }
    }

    public static void shareApp(Context context, boolean isFB) {
        shareText(context, TrackViewApp.getAppString(R.string.share_app_title), TrackViewApp.getAppString(R.string.share_app_msg) + " " + TrackViewApp.webUrl,
                TrackViewApp.getAppString(R.string.share_app_header), isFB);
    }

    public static void shareViaFacebook(Context context, Intent intent){
        intent.setPackage("com.facebook.katana");
        context.startActivity(intent);
    }

    public static void shareVideo(Activity m_activity, String videoFN) {
        // videoFN is a bare file name under the recordings directory; the same name looks up the
        // Recording used for the title.
        String fullpath = StorageDirs.getRecordingsDir() + "/" + videoFN;
        Uri uri = getVideoUri(m_activity, fullpath);
        if (uri == null) {
            return;
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("video/*");
        Recording recording = RecordingManager.getInstance().findByFileName(videoFN);

        // An unknown recording gets the generic title; a known one gets a formatted title with the
        // display name and the recording date.
        String title = recording == null ? TrackViewApp.getAppString(R.string.trackview_recording) :
                TrackViewApp.getFormattedString(R.string.trackview_recording_from, LoginManager.getDisplayName(recording.getNickname()), recording.getDate());
        sharingIntent.putExtra(Intent.EXTRA_TITLE, title);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            // Request code 2006 lets the activity's onActivityResult recognise the return from
            // this chooser; a launch failure is reported and nothing else happens.
            m_activity.startActivityForResult(Intent.createChooser(sharingIntent, "share:"), 2006);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
