/*
 * Answers one yes-or-no question by resolving a view intent for the market link against the
 * package manager.
 */
package com.miladex.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppRateHelper {
    /**
     * Rating is asked for only where a store app can open the app's market page.
     */
    public static boolean shouldAskForRating(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TrackViewApp.marketUrl));
        // A null resolution means no installed activity handles the link, so no prompt is shown.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
