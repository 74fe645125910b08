/*
 * Compares the platform-reported device manufacturer string against fixed vendor names.
 */
package com.taobao.windmill.bundle.container.utils;

import android.os.Build;

public class DeviceUtils {

    public static boolean isXiaomi(){
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    public static boolean isMeizu() {
        return "Meizu".endsWith(Build.MANUFACTURER);
    }
}
