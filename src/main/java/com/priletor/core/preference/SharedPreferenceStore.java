/*
 * Implements PreferenceStore on one private SharedPreferences file, opened once with a single
 * Editor that every put reuses.
 */
package com.priletor.core.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 使用Android SharedPreference实现数据存储。
 */
public class SharedPreferenceStore implements PreferenceStore {

    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    public SharedPreferenceStore(Context context) {
        // The default file is the package name plus _preferences, so package a.b uses
        // a.b_preferences.
        this(context, context.getPackageName()+"_preferences");
    }

    public SharedPreferenceStore(Context context, String preferenceFileName) {
        prefs = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    @Override
    public void putInt(String key, int value) {
        // commit writes to disk synchronously on the calling thread before returning, and its
        // boolean result is ignored; the other puts do the same.
        editor.putInt(key, value).commit();
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    @Override
    public void putLong(String key, long value) {
        editor.putLong(key, value).commit();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }

    @Override
    public String getString(String key, String defaultValue) {
        // A missing key yields defaultValue, which may itself be null.
        return prefs.getString(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        editor.putString(key, value).commit();
    }
}
