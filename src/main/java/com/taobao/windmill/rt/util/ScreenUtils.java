/*
 * Reads width, height and density from the context's resource display metrics, which are fetched
 * again on every call rather than cached.
 */
package com.taobao.windmill.rt.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density of the device.
 */
public class ScreenUtils {
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels as the resources report it for the current configuration.
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return metrics(context).density;
    }

    public static float getPixelRatio(Context context) {
        // Returns the same density value as getScreenDensity, the dip-to-pixel scale factor.
        return metrics(context).density;
    }
}
