/*
 * Static helpers that read display geometry: the window's visible frame, a view's rectangle in an
 * ancestor's coordinates, default-display size and density, a pixel scale proportional to screen
 * width, and system bar heights. Methods that take an Activity read that activity's window. The
 * others read the default display through the application context from AppContext, so that context
 * must already be available.
 */
package com.sc.lazada.alisdk.qap.module.photoeditor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sc.lazada.kit.context.AppContext;

public class ScreenUtils {
    /**
     * Returns the area of the display still visible to this activity's window, as reported by its
     * decor view.
     */
    public static Rect getVisibleDisplayFrame(Activity activity){
        Rect displayRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRect);
        return displayRect;
    }

    /**
     * Converts subView's own drawing rectangle into parent's coordinate space, so subView must be
     * a descendant of parent.
     */
    public static Rect getRectInParent(View subView,ViewGroup parent){
        Rect subViewRect = new Rect();
        subView.getDrawingRect(subViewRect);
        parent.offsetDescendantRectToMyCoords(subView, subViewRect);
        return subViewRect;
    }



    /**
     * Pixel width and height of the default display, read through the application context.
     */
    @SuppressWarnings("deprecation")
    public static Point getScreenSize(){
        Display display = ((WindowManager)AppContext.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        Point size = new Point();
        display.getSize(size);
        return size;
    }


    public static float getDensity(){
        Display display = ((WindowManager)AppContext.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.density;
    }



    public static int getDensityDpi(){
        Display display = ((WindowManager)AppContext.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.densityDpi;
    }

    /**
     * 按照屏幕宽来缩放，以宽为360dp的UI画板为基准
     * @param dp 宽为360dp的画板上的尺寸
     * @return 当前屏幕上对应的像素值
     */
    public static int scaleByScreenWidth(float dp){

        // Density cancels out, so the result is screenWidthPx * dp / 360. On a 1080 px wide
        // screen, dp 36 gives 1080 * 36 / 360 = 108 px, and the int cast truncates any fraction.
        float width360Dp = getScreenSize().x/getDensity();
        return (int)(getDensity() * width360Dp * dp/360.0f);
    }

    public static int getVisibleDisplayHeight(Activity activity) {
        Rect visibleDisplayFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleDisplayFrame);
        return visibleDisplayFrame.height();
    }

    /**
     * 导航栏高度：真实屏幕高度与可用屏幕高度之差
     * @param activity
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getNavigationBarHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // disPlayMetrics.heightPixels：屏幕可用高度（不含NavigtionBar）
        int disPlayHeight = dm.heightPixels;
        // The same metrics object is reused, so disPlayHeight must be read before this call
        // overwrites heightPixels with the full physical height.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int realDisPlayHeight = dm.heightPixels;
        // Real height 2340 with usable height 2214 gives 126. Equal heights, or a usable height
        // larger than the real one, give 0.
        return realDisPlayHeight > disPlayHeight?  (realDisPlayHeight - disPlayHeight): 0;
    }

    /**
     * 获取状态栏高度值
     */
    public static int getStatusBarHeight() {
        //通过系统资源标识，获取“status_bar_height”的值
        int resourceId = AppContext.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such resource, and the height is then
        // reported as 0.
        return resourceId > 0 ? AppContext.getContext().getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
