/*
 * Formats app messages and writes them to the Android log under one tag; log and info write at
 * info level, debug at debug level.
 */
package util;

import android.util.Log;

public class AppLog {
    public static final String TAG = "AppLog";

    public static void log(String format, Object... args) {
        Log.i(TAG, text(format, args));
    }

    public static void info(String format, Object... args) {
        log(format, args);
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, text(format, args));
    }

    /**
     * Without arguments the text is logged as it is, so a "%" in it needs no escaping.
     */
    private static String text(String format, Object... args) {
        // For example, log("50%") prints as it is, while log("%d%%", 50) formats to "50%".
        return args.length == 0 ? format : String.format(format, args);
    }
}
