/*
 * Wraps Android's Trace sections, which exist from API 18 (JELLY_BEAN_MR2). On older devices both
 * calls do nothing, so begin and end stay balanced.
 */
package com.sc.lazada.core.job.monitor;

import android.os.Build;
import android.os.Trace;

class SystemTrace {
    static void begin(String tag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.beginSection(tag);
        }
    }

    static void end() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.endSection();
        }
    }
}
