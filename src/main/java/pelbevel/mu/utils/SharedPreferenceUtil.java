/*
 * Wraps one private SharedPreferences file named "pelbevel_mu" behind a process-wide singleton.
 * The string, boolean and int getters return the given default for a missing key. The setters save
 * through apply.
 */
package pelbevel.mu.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
    private static final String NAME = "pelbevel_mu";
    private static SharedPreferenceUtil instance;
    private SharedPreferences mPreferences;

    private SharedPreferenceUtil(Context context) {
        // The application context is used rather than the caller's, so the singleton never holds
        // on to an activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two threads arriving first cannot each build an instance; later calls
     * ignore their context argument.
     */
    public static synchronized SharedPreferenceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceUtil(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so an immediate get
        // already sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
