package com.taobao.windmill.bundle.container.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the app may draw the custom toast window over other apps.
 */
public class ToastPermissions {

    public static boolean canShowWindow(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    public static boolean canShowMeizuWindow(Context context) {
        return canShowWindow(context);
    }
}
