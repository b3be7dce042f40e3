// Stand-in for Firebase Analytics: user properties, user id and events go to the local log while collection
// is enabled; nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    /**
     * Starts enabled in each process; the SDK keeps this setting across app restarts.
     */
    private boolean collectionEnabled = true;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserProperty(String name, String value) {
        if (collectionEnabled) Log.d(TAG, "property " + name + "=" + value);
    }

    public void setUserId(String id) {
        if (collectionEnabled) Log.d(TAG, "user " + id);
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) Log.d(TAG, "event " + name + " " + params);
    }
}
