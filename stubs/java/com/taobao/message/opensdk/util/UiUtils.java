/*
 * Stand-in for the message SDK's UiUtils (no registry serves it): guards against a second tap within half a second.
 */
package com.taobao.message.opensdk.util;

import android.os.SystemClock;

public class UiUtils {
    private static long lastClick;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < 500;
        lastClick = now;
        return fast;
    }
}
