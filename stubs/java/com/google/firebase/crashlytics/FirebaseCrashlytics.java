// Stand-in for Firebase Crashlytics: logs the custom keys the app sets.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    /**
     * This only logs to Logcat, while Crashlytics attaches the key to later crash reports.
     */
    public void setCustomKey(String key, String value) {
        Log.e(TAG, key + "=" + value);
    }

    public void setCustomKey(String key, boolean value) {
        Log.e(TAG, key + "=" + value);
    }
}
