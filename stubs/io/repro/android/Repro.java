// Stand-in for the Repro analytics/push SDK: setup, the push registration id, the user id, user profile
// values and events go to the local log only; nothing is sent anywhere.
package io.repro.android;

import android.app.Application;
import android.util.Log;

import java.util.Date;
import java.util.Map;

public class Repro {
    private static final String TAG = "Repro";

    public static void setup(Application application, String token) {
        Log.d(TAG, "setup " + application.getPackageName());
    }

    public static void enablePushNotification() {
        Log.d(TAG, "push enabled");
    }

    public static void setPushRegistrationID(String id) {
        Log.d(TAG, "push id " + id);
    }

    public static void setUserID(String id) {
        Log.d(TAG, "user " + id);
    }

    public static void setIntUserProfile(String key, int value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void setStringUserProfile(String key, String value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void setDateUserProfile(String key, Date value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void track(String event, Map<String, Object> properties) {
        Log.d(TAG, "event " + event + " " + properties);
    }
}
