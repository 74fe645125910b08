/*
 * Converts dp to pixels through the display metrics and reads screen facts through the Context;
 * dipToPx, dipToPixel and dp2px all delegate to dpToPx.
 */
package com.taobao.qui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Unit conversions and screen facts for the QUI widgets.
 */
public class DimensUtils {

    public static int dpToPx(Context context, float dp) {
        // The cast truncates: at density 2.75, 3 dp is 8.25 pixels and becomes 8.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPixel(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * The system status bar height in pixels, 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the dimension by name in the framework's own resources; getIdentifier returns 0
        // when there is no such resource, which leads to the 0 result.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The screen size in pixels, or null when it can't be read.
     */
    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Tablets: the large or extra-large screen size class.
     */
    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits; the large and extra-large classes are the values at
        // or above SCREENLAYOUT_SIZE_LARGE.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void setStatusBarColor(Activity activity, int colorResId) {
        // Window.setStatusBarColor exists only from Lollipop on, so older systems and a null
        // activity leave the bar as it is. colorResId is a colour resource id, not a colour value.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorResId));
        }
    }
}
