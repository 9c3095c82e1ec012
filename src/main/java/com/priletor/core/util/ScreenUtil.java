/*
 * Reads the display size from the application's default display and the status bar height from an
 * internal platform dimension, caching only the status bar height.
 */
package com.priletor.core.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.priletor.core.CoreApplication;
import com.calravo.core.utils.log.Logger;

import java.lang.reflect.Field;

/**
 * 获取相关屏幕、分辨率等信息
 * */
public class ScreenUtil {
    private static int statusBarHeight;

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static String getScreenSize() {
        // Height comes first: a 1080 by 1920 portrait display gives 1920*1080.
        return ScreenUtil.getScreenHeight() + "*" + ScreenUtil.getScreenWidth();
    }

    /**
     * Builds fresh metrics on each call. If anything throws, for example because the app context
     * is still null, the error is logged and an unfilled DisplayMetrics with zero sizes is
     * returned.
     */
    private static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();

        try {
            WindowManager mWindowsManager = (WindowManager) CoreApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = mWindowsManager.getDefaultDisplay();

            if (display != null) {
                display.getMetrics(mDisplayMetrics);
            } else {
                mDisplayMetrics.setToDefaults();
            }
        } catch (Exception e) {
            Logger.error(e.getMessage() + "");
        }

        return mDisplayMetrics;
    }

    //通过反射读取系统状态栏高度，结果缓存
    public static int getStatusBarHeight(Context activity) {
        // Zero marks an empty cache, and a failed lookup leaves it zero, so the reflection runs
        // again on the next call. The first successful caller's resources set the value for all
        // later calls.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(obj);
                statusBarHeight = activity.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
