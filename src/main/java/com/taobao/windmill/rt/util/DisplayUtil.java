/*
 * Converts dip values to pixels with the display density.
 */
package com.taobao.windmill.rt.util;

import android.content.Context;

/**
 * Pixel and dip conversions.
 */
public class DisplayUtil {
    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive results to nearest: 3 dip at density 1.5
        // gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
