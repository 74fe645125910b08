/*
 * Adjusts the container activity's status bar. setupWindow turns translucency on or off from API
 * 19, and setDarkText switches the status bar icons between dark and light from API 23. On older
 * versions, or with a null activity, each call returns without doing anything.
 */
package com.taobao.windmill.bundle.container.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window set-up of the container activity: translucent status bar and its text colour.
 */
public class ActivityHelper {

    public static void setupWindow(Activity activity, boolean translucentStatus) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (translucentStatus) {
            // A translucent status bar lets the activity's content draw underneath it.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setDarkText(Activity activity, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // The flags are read, changed and written back, so the other system UI flags already set
        // are kept.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            // The light-status-bar flag makes the system draw dark icons, for use over a light
            // bar.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
