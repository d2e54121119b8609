/*
 * Emptiness checks that accept null: a null string counts as empty, but whitespace does not.
 */
package text;

public class StringChecks {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
