/*
 * Static pass-throughs to DeviceUtils plus one SDK-level check; the class holds no state.
 */
package com.calravo.taodada.utils;

import android.content.Context;
import android.os.Build;

import com.calravo.core.utils.device.DeviceUtils;

/**
 * The app's version and the device facts sent with requests and shown in reports; the device
 * facts come from DeviceUtils.
 */
public class AppVersion {

    /**
     * getVersion and getVersionName return the same DeviceUtils value, so either can be used.
     */
    public static String getVersion(Context context) {
        return DeviceUtils.getVersionName(context);
    }

    public static String getVersionName(Context context) {
        return DeviceUtils.getVersionName(context);
    }

    public static String getPlatform() {
        return DeviceUtils.getPlatform();
    }

    /**
     * True on API level 19 (KitKat) and above, false below it.
     */
    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static String getImei(Context context) {
        return DeviceUtils.getImei(context);
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    public static String getBrand() {
        return DeviceUtils.getBrand();
    }

    public static String getModel() {
        return DeviceUtils.getModel();
    }
}
