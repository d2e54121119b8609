/*
 * Starts a mail composer through a mailto intent, so only mail apps answer, with the app name and
 * version in the subject.
 */
package com.miladex.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import util.AndroidUtils;

public class FeedbackHelper {
    /**
     * Opens a mail to write, its subject naming the app and its version.
     */
    public static void sendFeedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, TrackViewApp.appNameEn + " " + TrackViewApp.getVersionName());
        // Going through startActivitySafe means a device with no mail app logs an error instead of
        // crashing.
        AndroidUtils.startActivitySafe(context, intent);
    }
}
