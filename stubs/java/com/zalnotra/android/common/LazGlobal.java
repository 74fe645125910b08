/*
 * Stand-in for the company base library's LazGlobal (no registry serves it): holds the running
 * application, taken from the platform's current application when the class is first used.
 */
package com.zalnotra.android.common;

import android.app.Application;

public final class LazGlobal {
    public static Application sApplication = currentApplication();

    private LazGlobal() {
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
