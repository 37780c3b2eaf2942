// Stand-in for Firebase Analytics: logs events and keeps user properties in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    private final Map<String, String> userProperties = new HashMap<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Only writes the event to the log at error level; nothing is sent to Firebase.
     */
    public void logEvent(String name, Bundle params) {
        Log.e(TAG, "Event " + name + ": " + params);
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
        Log.e(TAG, "User property " + name + "=" + value);
    }

    public static class Param {

        public static final String ITEM_NAME = "item_name";
    }
}
