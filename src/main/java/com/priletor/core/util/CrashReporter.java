/*
 * Starts Fabric with the Crashlytics and Crashlytics NDK kits, and forwards log lines and caught
 * exceptions to Crashlytics.
 */
package com.priletor.core.util;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;

import io.fabric.sdk.android.Fabric;

/**
 * 崩溃统计服务
 */
public class CrashReporter {
    /**
     * CoreApplication calls this only from its main-process branch, passing isDebug as the
     * debuggable flag.
     */
    public static void init(Context context, boolean debug) {
        Fabric.with(new Fabric.Builder(context)
                .kits(new Crashlytics(), new CrashlyticsNdk())
                .debuggable(debug)
                .build());
    }

    /**
     * {@link Crashlytics#log(String)}
     */
    public static void log(String message) {
        // The message reaches Crashlytics only when Fabric.isInitialized() returns true; otherwise it is
        // dropped.
        if (Fabric.isInitialized()) {
            Crashlytics.log(message);
        }
    }

    /**
     * {@link Crashlytics#logException(Throwable)}
     */
    public static void logException(Throwable throwable) {
        // Same guard as log: exceptions reported before init, or in a process that never ran it,
        // are discarded.
        if (Fabric.isInitialized()) {
            Crashlytics.logException(throwable);
        }
    }
}
