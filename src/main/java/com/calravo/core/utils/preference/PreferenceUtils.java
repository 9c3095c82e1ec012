/*
 * Reads and writes single values in the app's default-named preferences file. Every method reopens
 * that file through getPreferences, and every write commits synchronously.
 */
package com.calravo.core.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类。读写的文件与 com.priletor.core.preference.SharedPreferenceStore
 * 相同（包名 + "_preferences"），所以各处写入的值都能互相读到。
 */
public class PreferenceUtils {

    public static SharedPreferences getPreferences(Context context) {
        // For package com.calravo.taodada the file is com.calravo.taodada_preferences. Android
        // caches the instance per name, so repeated calls are cheap.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes to disk on the calling thread before returning. Its boolean result is
        // ignored, so a failed write goes unreported.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void remove(Context context, String key) {
        // Removing a missing key changes nothing, and getters then return their default.
        getPreferences(context).edit().remove(key).commit();
    }
}
