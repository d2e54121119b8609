package util;

import android.util.Log;

public class AppLog {
    public static final String TAG = "AppLog";

    /**
     * Without arguments the text is logged as it is, so a "%" in it needs no escaping.
     */
    public static void log(String format, Object... args) {
        Log.i(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void info(String format, Object... args) {
        log(format, args);
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
