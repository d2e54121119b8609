/*
 * Derives a keyed digest string using HMAC-SHA256 and Base64.
 */
package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StringUtils {
    /**
     * Keyed SHA-256 hash of value, as Base64 text. The text ends with a line break and may hold
     * "/", so callers trim it and replace the "/".
     */
    public static String encode(String value, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // Key and value are both read as UTF-8, so the same text always gives the same digest.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        } catch (GeneralSecurityException e) {
            // The checked security exception is wrapped in an unchecked one, so callers declare
            // nothing.
            throw new IllegalStateException(e);
        }
    }
}
