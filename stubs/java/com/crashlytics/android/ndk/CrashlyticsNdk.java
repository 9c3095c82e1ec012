package com.crashlytics.android.ndk;

/**
 * Stand-in for the Crashlytics native-crash kit (not served by any registry); it only marks that
 * the kit was asked for.
 */
public class CrashlyticsNdk {
}
