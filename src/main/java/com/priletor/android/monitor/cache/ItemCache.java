package com.priletor.android.monitor.cache;

import android.support.v4.util.ArrayMap;

public class ItemCache {
    /**
     * Created in the instance initializer, so the map is never null here.
     */
    private ArrayMap<String, PackageConsumer> items;

    {
        items = new ArrayMap<>();
    }

    /**
     * Returns null for any key not yet put; putting an existing key replaces its entry.
     */
    public PackageConsumer getItem(String key) {
        PackageConsumer item = items.get(key);
        return item;
    }

    public void putItem(String key, PackageConsumer item) {
        items.put(key, item);
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }
}
