/*
 * Null-tolerant emptiness check for any collection, so callers need no separate null test.
 */
package com.calravo.core.utils.collection;

import java.util.Collection;

/**
 * 集合工具类
 */
public class CollectionUtils {

    /** null or without elements */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
