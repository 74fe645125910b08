package com.sc.lazada.alisdk.qap.utils;

/**
 * String checks of the plug-in glue.
 */
public class StringUtils {
    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }
}
