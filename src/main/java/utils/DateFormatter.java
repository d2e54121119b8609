/*
 * Converts dates to and from one fixed text pattern, using the US locale and the default time
 * zone.
 */
package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as stored text, to the second. Text that does not parse gives null.
 */
public class DateFormatter {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date date) {
        // A new SimpleDateFormat is made per call because that class keeps mutable state and isn't
        // thread-safe.
        return new SimpleDateFormat(PATTERN, Locale.US).format(date);
    }

    public static Date parse(String text) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
