package com.calravo.core.utils.app;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用工具类
 */
public class AppUtils {

    /** true when the package is installed on the device */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** the app's label as the launcher shows it */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
