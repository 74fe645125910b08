/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): converts template sizes in dp to pixels of the screen. */
package com.taobao.android.dinamicx.widget.util;

import android.content.Context;

public class ScreenUtil {
    /** dp to pixels, cut to a whole pixel. */
    public static int toPixel(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
