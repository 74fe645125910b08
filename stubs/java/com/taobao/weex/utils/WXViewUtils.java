/* Stand-in for the Weex engine's view metrics helper. */
package com.taobao.weex.utils;

import android.content.Context;

public class WXViewUtils {
    public static int getScreenWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }
}
