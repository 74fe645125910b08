/*
 * Converts between dp, sp and pixels using the default display's metrics, reports the screen size,
 * and turns a map into a Bundle. Width and height are read once from the default display and
 * cached in static fields. The metrics are cached as well but read again when the display's
 * orientation value changes. Both paths share the static display field, which whichever runs first
 * fills in. Every lookup uses AppContext's context, so that context must be set before any call.
 */
package com.sc.lazada.core.device;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.sc.lazada.kit.context.AppContext;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class DisplayUtils {

    /**
     * Zero means not yet read. updateScreenSize fills both on first use and reads them only once
     * both are nonzero, so a later rotation leaves them unchanged.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    public static int getScreenWidth() {
        updateScreenSize();
        return screenWidth;
    }

    public static int getScreenHeight() {
        updateScreenSize();
        return screenHeight;
    }

    public static int dp2px(float dp) {
        final float scale = getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value for positive input: at
        // density 1.5, 3dp gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dp * scale + 0.5f);
    }

    public static int dp2px(int dp) {
        final float scale = getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int sp2px(int sp) {
        final float scale = getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    public static int px2dp(int px) {
        final float scale = getDisplayMetrics().density;
        // This is the inverse of dp2px with the same rounding: 100px at density 3 gives 33.33 +
        // 0.5, which becomes 33.
        return (int) (px / scale + 0.5f);
    }

    public static int px2sp(int px) {
        final float scale = getDisplayMetrics().scaledDensity;
        return (int) (px / scale + 0.5f);
    }

    private static void updateScreenSize() {
        // A zero in either dimension triggers a fresh read, so a display that reports zero is
        // queried again on every call.
        if (screenHeight == 0 || screenWidth == 0) {
            WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
            display = wm.getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
    }

    ///////////////////////

    private static int orientation;
    private static Display display;
    // 全系统通用显示度量
    private static DisplayMetrics displayMetrics;

    private static DisplayMetrics getDisplayMetrics() {
        if (display == null) {
            display = ((WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        }
        // Only the orientation value is compared; any other display change with the same
        // orientation keeps the cached metrics.
        int newOrientation = display.getOrientation();
        // Orientation改变, 重新获取display metrics.
        if (displayMetrics == null || orientation != newOrientation) {
            orientation = newOrientation;
            displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    public static Bundle toBundle(Map<String, Object> params) {
        Bundle extra = new Bundle();
        if (params != null) {
            Set<String> keys = params.keySet();
            // Each value is tested in the order Integer, Long, String, Boolean, then Serializable,
            // and the first match wins, so an Integer goes in as an int even though it is also
            // Serializable. Null values and values matching none of these are dropped without
            // error, and a null or empty map yields an empty Bundle.
            for (String key : keys) {
                Object value = params.get(key);
                if (value instanceof Integer) {
                    extra.putInt(key, (int) value);
                } else if (value instanceof Long) {
                    extra.putLong(key, (long) value);
                } else if (value instanceof String) {
                    extra.putString(key, (String) value);
                } else if (value instanceof Boolean) {
                    extra.putBoolean(key, (boolean) value);
                } else if (value instanceof Serializable) {
                    extra.putSerializable(key, (Serializable) value);
                }
            }
        }
        return extra;
    }
}
