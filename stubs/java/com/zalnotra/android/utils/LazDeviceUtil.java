/*
 * Stand-in for the company base library's device helper (no registry serves it): dp to pixels on
 * the given context's display.
 */
package com.zalnotra.android.utils;

import android.content.Context;

public final class LazDeviceUtil {
    private LazDeviceUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
