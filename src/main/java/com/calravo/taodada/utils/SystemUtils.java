/*
 * Small app-level helpers: activity transition animations, the package name and current process
 * name, and wrapping a bitmap as a drawable.
 */
package com.calravo.taodada.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.priletor.core.CoreApplication;
import com.calravo.taodada.R;

public class SystemUtils {
    /**
     * Picks the close or the open enter/exit pair; overridePendingTransition takes effect only
     * right after startActivity or finish.
     */
    public static void overrideActivityTransition(Activity activity, boolean isClosing) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
            if (isClosing) {
                activity.overridePendingTransition(R.anim.im_activity_close_enter, R.anim.im_activity_close_exit);
            } else {
                activity.overridePendingTransition(R.anim.im_activity_open_enter, R.anim.im_activity_open_exit);
            }
        }
    }

    public static String getPackageName() {
        return CoreApplication.getAppContext().getPackageName();
    }

    /**
     * 获取当前进程名
     */
    public static String getCurrentProcessName(Context context) {
        // Finds this process by pid among the running app processes; a missing manager, a null
        // list or no match yields the empty string.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null && mActivityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }

        return "";
    }



    /**
     * The drawable draws the given bitmap itself, so recycling that bitmap affects the drawable.
     */
    public static Drawable bitmapToDrawable(Bitmap bitmap){
        return new BitmapDrawable(bitmap);
    }
}
