package com.taobao.windmill.bundle.container.utils;

/**
 * Builds the local package cache index of an app version.
 */
public class FileIndexUtils {
    public static String buildIndex(String key) {
        return key == null ? null : CommonUtils2.md5(key);
    }
}
