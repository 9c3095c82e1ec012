package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics kit (crash reporting service, not served by any registry): what it
 * is given goes to the system log instead of a crash server.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "non-fatal", throwable);
    }
}
