/* Stand-in for AliWeex's UI helpers: the action bar height of an activity (0 without one). */
package com.alibaba.aliweex.utils;

import android.app.Activity;
import android.util.TypedValue;

public class WXUtil {
    public static int getActionBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }
}
