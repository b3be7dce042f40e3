// Stand-in for the Crashlytics (Fabric) crash-reporting SDK: the statics the app calls and the Kit handed to
// Fabric.with. Keys, logs and non-fatal exceptions go to the local log only; nothing is sent anywhere.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void setUserIdentifier(String identifier) {
        Log.d(TAG, "user=" + identifier);
    }

    public static void setString(String key, String value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void setBool(String key, boolean value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void setInt(String key, int value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void setLong(String key, long value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void setFloat(String key, float value) {
        Log.d(TAG, key + "=" + value);
    }

    public static void setDouble(String key, double value) {
        Log.d(TAG, key + "=" + value);
    }
}
