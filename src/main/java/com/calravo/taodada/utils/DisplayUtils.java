/*
 * Converts dp to pixels using the application's display density, and reads the default display's
 * pixel width and height.
 */
package com.calravo.taodada.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.calravo.core.utils.log.Logger;
import com.priletor.core.CoreApplication;

public class DisplayUtils {
    /**
     * Dp转换成像素
     */
    public static int dipToPx(float dp) {
        try{
            float scale = CoreApplication.getAppContext().getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at
            // density 2.75 gives 27.5 + 0.5 = 28 px.
            float px = 0.5f + dp * scale;
            return (int) px;
        }catch (Exception e){
            Logger.error("dip2px occur Exception::", e);
            // If the density lookup fails, the value passes through as if the density were 1.
            return (int) dp;
        }
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context ctx) {
        // 屏幕高
        WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Unlike getScreenWidth, errors here are not caught.
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.widthPixels;
    }

    /**
     * Fills the metrics from the default display, or with device defaults if there is none. If the
     * lookup throws, the metrics come back unfilled, and getViewSize then falls through to its
     * next source.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        try {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                display.getMetrics(dm);
            } else {
                dm.setToDefaults();
            }
        }catch (Exception e){
            Logger.log(String.valueOf(e.getMessage()));
        }
        return dm;
    }
}
