/*
 * Gathers device and app facts. The build fields compose the device line, and the package info
 * gives the version strings. The version and identifier getters return "" instead of null when a
 * value is missing or unreadable, so callers can join results without null checks.
 */
package com.calravo.core.utils.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息工具类
 */
public class DeviceUtils {

    /**
     * Constant platform name, also the third word of getDeviceInfo.
     */
    public static String getPlatform() {
        return "android";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** The Android release, e.g. "10" */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Brand, model and Android release, e.g. "google Pixel 4 android 10" */
    public static String getDeviceInfo(Context context) {
        return getBrand() + " " + getModel() + " " + getPlatform() + " " + getSystemVersion();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Any failure yields null, which both version getters turn into "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The app's versionName, or "" when unknown */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** versionName and versionCode joined by '_', e.g. "2.3.0_230" */
    @SuppressWarnings("deprecation")
    public static String getVersionNameAndVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName + "_" + info.versionCode;
    }

    /** The IMEI, or "" when the phone or the permission is missing */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            // The catch also covers the SecurityException thrown without the phone-state
            // permission, and a null manager leads to "".
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** Settings.Secure.ANDROID_ID, or "" */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
