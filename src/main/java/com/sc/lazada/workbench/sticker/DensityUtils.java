/*
 * Converts density-independent pixel values to screen pixels using the system resources' display
 * metrics, as a float or a truncated int; both method pairs compute the same results.
 */
package com.sc.lazada.workbench.sticker;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DensityUtils {
    private final static Resources systemResources = Resources.getSystem();

    public static float dipToFloatPx(float dp) {
        DisplayMetrics metrics = systemResources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static int dipToPx(float dp) {
        // The int cast truncates instead of rounding: at density 2.75, 10dp gives 27.5f and then
        // 27.
        return (int) dipToFloatPx(dp);
    }

    public static float dipToFloatPixels(float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, systemResources.getDisplayMetrics());
    }

    public static int dipToPixels(float dipValue) {
        return (int) dipToFloatPixels(dipValue);
    }
}
