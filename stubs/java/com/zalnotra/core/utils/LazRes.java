/*
 * Stand-in for the company core library's resource helper (no registry serves it): the running
 * application's resources.
 */
package com.zalnotra.core.utils;

import android.content.res.Resources;

import com.zalnotra.android.common.LazGlobal;

public final class LazRes {
    private LazRes() {
    }

    public static Resources getResources() {
        return LazGlobal.sApplication.getResources();
    }
}
