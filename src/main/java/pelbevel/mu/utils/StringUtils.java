/*
 * Text helpers. decode turns backslash-u escapes into characters, with isHex checking the four
 * digits first. The is methods test the whole string against precompiled, anchored patterns or the
 * 6-16 character password length. The two toDate methods format epoch milliseconds. isMobileNumber
 * and isVerifyCode accept a Context but do not read it.
 */
package pelbevel.mu.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** Letters and digits only, with at least one of each. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]+$");
    /** Mainland China mobile number. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Four to six digits only: "1234" and "123456" match, "12345a" and "123" do not.
     */
    private static final Pattern VERIFY_CODE = Pattern.compile("^\\d{4,6}$");
    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final int PASSWORD_MAX_LENGTH = 16;

    /**
     * Replaces each \\uXXXX escape with its character; everything else is kept as it is.
     */
    public static String decode(String s) {
        StringBuilder builder = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            // Only a complete escape is replaced: a backslash and u followed by fewer than four
            // hex digits are copied unchanged, one character at a time.
            if (c == '\\' && i + 1 < s.length() && s.charAt(i + 1) == 'u' && isHex(s, i + 2, i + 6)) {
                // The four hex digits give the UTF-16 code unit: 0042 becomes 'B' and 4e2d becomes
                // one CJK character.
                builder.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                builder.append(c);
                i++;
            }
        }
        return builder.toString();
    }

    private static boolean isHex(String s, int start, int end) {
        // A range that runs past the end counts as not hex, which keeps the substring call in
        // decode from throwing.
        if (end > s.length()) {
            return false;
        }
        for (int i = start; i < end; i++) {
            if (Character.digit(s.charAt(i), 16) == -1) {
                return false;
            }
        }
        return true;
    }

    public static String characterToUpperCase(String s) {
        // Locale.US keeps the mapping the same on every device; under a Turkish locale "i" would
        // become a dotted capital I.
        return s.toUpperCase(Locale.US);
    }

    public static boolean isEmail(String s) {
        return EMAIL.matcher(s).matches();
    }

    public static boolean isPassword(String s) {
        return PASSWORD.matcher(s).matches();
    }

    public static boolean isPasswordLenth(String s) {
        // Both bounds are inclusive: 6 and 16 characters pass, 5 and 17 fail.
        return s.length() >= PASSWORD_MIN_LENGTH && s.length() <= PASSWORD_MAX_LENGTH;
    }

    public static boolean isMobileNumber(Context context, String s) {
        return MOBILE.matcher(s).matches();
    }

    public static boolean isVerifyCode(Context context, String s) {
        return VERIFY_CODE.matcher(s).matches();
    }

    /**
     * "yyyy-MM-dd" in the device time zone.
     */
    public static String toDateTime(long time) {
        // A new SimpleDateFormat is built on each call; the class is not thread-safe, so no
        // instance is shared.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    /**
     * "yyyy-MM-dd HH:mm" in the device time zone.
     */
    public static String toDateTimeHour(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time));
    }
}
