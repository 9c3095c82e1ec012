/*
 * Typed key-value storage contract: getters return the given default when a key is absent, and
 * putters store one value per key.
 */
package com.priletor.core.preference;

/**
 * 数据存盘的通用接口
 * <p>
 * 可以使用sharedPreferences，文件系统等作为实现
 */
public interface PreferenceStore {
    int getInt(String key, int defaultValue);

    void putInt(String key, int value);

    long getLong(String key, long defaultValue);

    void putLong(String key, long value);

    void putBoolean(String key, boolean value);

    String getString(String key, String defaultValue);

    void putString(String key, String value);
}
