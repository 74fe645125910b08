package com.sc.lazada.kit;

import android.content.Context;
import android.os.StatFs;

/**
 * Device facts used in crash reports.
 */
public class DeviceUtils {

    /**
     * Free bytes on the storage that holds the app's files.
     */
    public static long getAvailableFlashSize(Context context) {
        StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath());
        return stat.getAvailableBytes();
    }
}
