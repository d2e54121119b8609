/*
 * Logs caught throwables at error level with their stack traces; calling init first switches the
 * tag from a default to the app's package name.
 */
package util;

import android.content.Context;
import android.util.Log;

/**
 * Reports caught errors to the log, under the package name that init gives.
 */
public class ErrorReporter {
    private static String tag = "ErrorReporter";

    public static void init(Context context) {
        tag = context.getPackageName();
    }

    public static void report(Throwable e) {
        Log.e(tag, "Reported error", e);
    }
}
