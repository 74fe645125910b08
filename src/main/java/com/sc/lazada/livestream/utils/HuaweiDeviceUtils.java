package com.sc.lazada.livestream.utils;

import android.os.Build;

/**
 * Whether the app runs on a Huawei (or Honor) device.
 */
public class HuaweiDeviceUtils {

    public static boolean isHuaweiDevice() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer != null
                && (manufacturer.equalsIgnoreCase("HUAWEI") || manufacturer.equalsIgnoreCase("HONOR"));
    }
}
