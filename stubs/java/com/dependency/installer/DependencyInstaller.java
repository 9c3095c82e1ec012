package com.dependency.installer;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the start-time dependency installer (not served by any registry): there is nothing
 * to install on this host, so install only records that it ran.
 */
public final class DependencyInstaller {
    private static volatile boolean installed;

    private DependencyInstaller() {
    }

    public static boolean isInstalled(Context context) {
        return installed;
    }

    public static void install(Application application) {
        installed = true;
    }
}
