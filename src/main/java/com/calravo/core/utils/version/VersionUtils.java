package com.calravo.core.utils.version;

import android.os.Build;

/**
 * 系统版本判断
 */
public class VersionUtils {

    /** AlarmManager.setExact exists from 4.4 (API 19). */
    public static boolean supportsExactAlarm() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Notification.Builder.setPriority exists from 4.1 (API 16). */
    public static boolean supportsNotificationPriority() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * From 4.4 (API 19) the WebView is Chromium-based and draws well hardware-accelerated, so a
     * view's own layer can be dropped there.
     */
    public static boolean shouldResetLayerType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
