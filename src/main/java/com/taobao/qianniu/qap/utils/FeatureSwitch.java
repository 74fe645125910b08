/*
 * Null-tolerant string checks and prefix stripping.
 */
package com.taobao.qianniu.qap.utils;

import android.text.TextUtils;

/**
 * String helpers.
 */
public class FeatureSwitch {
    public static boolean isBlank(String str) {
        // trim removes characters up to and including space, so "\t \n" counts as blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static String stripPrefix(String str, String prefix) {
        if (str != null && prefix != null && str.startsWith(prefix)) {
            return str.substring(prefix.length());
        }
        return str;
    }
}
