/*
 * Asks the activity manager for the running services and reports whether any has a component class
 * name exactly equal to the given one. A missing manager or an absent list both give false.
 */
package com.calravo.core.utils.service;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 服务工具类
 */
public class ServiceUtils {

    /** true when a service of the class named serviceClassName is running */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for all entries rather than a capped number. On newer Android
        // releases this deprecated call lists only the caller's own services.
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(serviceClassName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
