/*
 * Static wrappers over the default SharedPreferences, overloaded by value type, so the type of the
 * default or value argument picks the getter or putter.
 */
package co.raldevex.qiblacompass.tool;

import android.content.Context;
import android.preference.PreferenceManager;

// Typed reads and writes of the app's default SharedPreferences.
public class SavedDatas {

    //region LOAD
    public static String loadFromPreferences(Context context, String key, String defaultValue) {
        // The default's type must match what was saved under the key, since reading a non-string
        // key here throws ClassCastException. A missing key returns the default.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static boolean loadFromPreferences(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * An int literal default selects this overload. Pass a long literal such as 0L to reach
     * getLong for values saved as long.
     */
    public static int loadFromPreferences(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static long loadFromPreferences(Context context, String key, long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue);
    }
    //endregion

    //region SAVE
    public static void saveToPreferences(Context context, String key, String value) {
        // apply writes to disk asynchronously, but the new value is visible to the next load right
        // away.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void saveToPreferences(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void saveToPreferences(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static void saveToPreferences(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }
    //endregion
}
