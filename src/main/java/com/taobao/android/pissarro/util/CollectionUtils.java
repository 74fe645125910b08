/*
 * Null-safe emptiness check that treats a null collection the same as an empty one.
 */
package com.taobao.android.pissarro.util;

import java.util.Collection;

/**
 * 集合工具类。
 */
public class CollectionUtils {

    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
