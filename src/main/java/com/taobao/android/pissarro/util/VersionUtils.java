/*
 * Compares the device's API level with fixed thresholds: 21 for Lollipop, 19 for KitKat.
 */
package com.taobao.android.pissarro.util;

import android.os.Build;

/**
 * android api level版本的工具类
 */
public class VersionUtils {

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= 19;
    }

}
