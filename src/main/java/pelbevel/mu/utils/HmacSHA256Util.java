/*
 * Computes the HMAC-SHA256 of a UTF-8 string under a UTF-8 string key through javax.crypto.Mac and
 * returns the 32-byte result as 64 lowercase hex characters.
 */
package pelbevel.mu.utils;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSHA256Util {

    /**
     * @return HMAC-SHA256 of data (UTF-8) under key, as lowercase hex
     */
    public static String encrypt(String key, String data) {
        Charset utf8 = Charset.forName("UTF-8");
        byte[] hash;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(utf8), "HmacSHA256"));
            hash = mac.doFinal(data.getBytes(utf8));
        } catch (GeneralSecurityException e) {
            // A missing algorithm or a rejected key surfaces as an unchecked
            // IllegalStateException, so callers need no try block.
            throw new IllegalStateException(e);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : hash) {
            // Masking with 0xff keeps negative bytes in 0-255, so %02x prints exactly two digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
