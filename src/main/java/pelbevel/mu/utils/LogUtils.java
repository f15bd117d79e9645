/*
 * Writes debug messages to Logcat under the tag "MU"; a null message prints as "null".
 */
package pelbevel.mu.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "MU";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(Object msg) {
        d(String.valueOf(msg));
    }
}
