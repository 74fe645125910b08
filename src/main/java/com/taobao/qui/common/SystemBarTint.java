package com.taobao.qui.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * Class to manage status and navigation bar tint effects when using KitKat
 * translucent system UI modes.
 */
public class SystemBarTint {

    /**
     * The default system bar tint color value.
     */
    public static final int DEFAULT_TINT_COLOR = 0x99000000;

    /**
     * Holds the qemu.hw.mainkeys system property. "1" forces no navigation bar and "0" forces one;
     * null or any other value leaves the resource setting in force.
     */
    private static String mainKeysProperty;

    static {
        // android.os.SystemProperties is not public API, so it is reached by reflection. Any
        // failure leaves the property null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                Method get = systemProperties.getDeclaredMethod("get", String.class);
                get.setAccessible(true);
                mainKeysProperty = (String) get.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable t) {
                // reflection based lookup is not guaranteed to work on all devices
                mainKeysProperty = null;
            }
        }
    }

    private final SystemBarConfig mConfig;

    private boolean mStatusBarTintEnabled;
    private boolean mNavBarTintEnabled;
    private boolean mStatusBarShown;
    private boolean mNavBarShown;

    private View mStatusBarTintView;
    private View mNavBarTintView;

    /**
     * Constructor. Adds the tint views to the decor view of the activity's window
     * where translucent system bars are enabled.
     *
     * @param activity The host activity for which to configure the system bar
     *                 needed.
     */
    @TargetApi(19)
    public SystemBarTint(Activity activity) {

        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucency can come from the theme attributes or from the window flags below.
            // Either source enables the tint for that bar.
            TypedArray a = activity.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation
            });
            try {
                mStatusBarTintEnabled = a.getBoolean(0, false);
                mNavBarTintEnabled = a.getBoolean(1, false);
            } finally {
                // Recycled in finally, so the TypedArray is returned even if reading fails.
                a.recycle();
            }

            WindowManager.LayoutParams winParams = win.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if ((winParams.flags & bits) != 0) {
                mStatusBarTintEnabled = true;
            }
            bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            if ((winParams.flags & bits) != 0) {
                mNavBarTintEnabled = true;
            }
        }

        // The config must be built after both flags are final, because it stores them for the
        // inset getters.
        mConfig = new SystemBarConfig(activity, mStatusBarTintEnabled, mNavBarTintEnabled);
        // device might not have virtual navigation keys
        if (!mConfig.hasNavBar()) {
            // This is cleared before the tint views are created, because initStatusBarTint reads
            // this flag for its right margin.
            mNavBarTintEnabled = false;
        }

        if (mStatusBarTintEnabled) {
            initStatusBarTint(activity, decorViewGroup);
        }

        if (mNavBarTintEnabled) {
            initNavBarTint(activity, decorViewGroup);
        }
    }

    /**
     * Show or hide the status bar tint view.
     *
     * @param enabled If true, the status bar is drawn with colors specified
     *                by one of the setStatusBarTintXXX methods. If false, the normal
     *                translucent effect is drawn instead.
     */
    public void setStatusBarShown(boolean enabled) {
        mStatusBarShown = enabled;
        // The tint views exist only when their bar is enabled. Every setter checks the flag first,
        // because otherwise the view field is null.
        if (mStatusBarTintEnabled) mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Show or hide the navigation bar tint view.
     *
     * @param enabled If true, the navigation bar is drawn with a color
     *                specified by one of the setNavBarTintXXX methods. If
     *                false, the normal translucent effect is drawn instead.
     */
    public void setNavBarShown(boolean enabled) {
        mNavBarShown = enabled;
        if (mNavBarTintEnabled) mNavBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Set the tint color of both system bars to a solid color.
     *
     * @param color The desired color.
     */
    public void setTintColor(int color) {
        setStatusBarTintColor(color);
        setNavBarTintColor(color);
    }

    /**
     * Set the tint resource of both system bars.
     *
     * @param res Resource identifier of the desired drawable.
     */
    public void setTintResource(int res) {
        setStatusBarTintResource(res);
        setNavBarTintResource(res);
    }

    /**
     * Set the tint drawable of both system bars.
     *
     * @param drawable The desired drawable.
     */
    public void setTintDrawable(Drawable drawable) {
        setStatusBarTintDrawable(drawable);
        setNavBarTintDrawable(drawable);
    }

    /**
     * Set the alpha value of both system bar tint views.
     *
     * @param alpha The desired alpha, 0.0 to 1.0
     */
    public void setTintAlpha(float alpha) {
        setStatusBarTintAlpha(alpha);
        setNavBarTintAlpha(alpha);
    }

    /**
     * Set the tint color of the status bar to a solid color.
     *
     * @param color The desired color.
     */
    public void setStatusBarTintColor(int color) {
        if (mStatusBarTintEnabled) mStatusBarTintView.setBackgroundColor(color);
    }

    /**
     * Set the tint drawable of the status bar.
     *
     * @param res Resource identifier of the desired drawable.
     */
    public void setStatusBarTintResource(int res) {
        if (mStatusBarTintEnabled) mStatusBarTintView.setBackgroundResource(res);
    }

    /**
     * Set the tint drawable of the status bar.
     *
     * @param drawable The desired drawable.
     */
    @SuppressWarnings("deprecation")
    public void setStatusBarTintDrawable(Drawable drawable) {
        if (mStatusBarTintEnabled) mStatusBarTintView.setBackgroundDrawable(drawable);
    }

    /**
     * Set the alpha value of the status bar tint view.
     *
     * @param alpha The desired alpha, 0.0 to 1.0
     */
    @TargetApi(11)
    public void setStatusBarTintAlpha(float alpha) {
        if (mStatusBarTintEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            mStatusBarTintView.setAlpha(alpha);
    }

    /**
     * Set the tint color of the navigation bar to a solid color.
     *
     * @param color The desired color.
     */
    public void setNavBarTintColor(int color) {
        if (mNavBarTintEnabled) mNavBarTintView.setBackgroundColor(color);
    }

    /**
     * Set the tint drawable of the navigation bar.
     *
     * @param res Resource identifier of the desired drawable.
     */
    public void setNavBarTintResource(int res) {
        if (mNavBarTintEnabled) mNavBarTintView.setBackgroundResource(res);
    }

    /**
     * Set the tint drawable of the navigation bar.
     *
     * @param drawable The desired drawable.
     */
    @SuppressWarnings("deprecation")
    public void setNavBarTintDrawable(Drawable drawable) {
        if (mNavBarTintEnabled) mNavBarTintView.setBackgroundDrawable(drawable);
    }

    /**
     * Set the alpha value of the navigation bar tint view.
     *
     * @param alpha The desired alpha, 0.0 to 1.0
     */
    @TargetApi(11)
    public void setNavBarTintAlpha(float alpha) {
        if (mNavBarTintEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            mNavBarTintView.setAlpha(alpha);
    }

    /**
     * Get the system bar configuration.
     *
     * @return The system bar configuration for the current device configuration.
     */
    public SystemBarConfig getConfig() {
        return mConfig;
    }

    /**
     * Is the status bar visibly tinted?
     *
     * @return True if the status bar is visibly tinted.
     */
    public boolean isStatusBarShown() {
        return mStatusBarShown;
    }

    /**
     * Is the navigation bar visibly tinted?
     *
     * @return True if the navigation bar is visibly tinted.
     */
    public boolean isNavBarShown() {
        return mNavBarShown;
    }

    @SuppressWarnings("deprecation")
    private void initStatusBarTint(Context context, ViewGroup decorViewGroup) {
        // Added on top of the decor view's content as a plain View sized to the status bar height.
        mStatusBarTintView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mConfig.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        // On non-tablet layouts the navigation bar sits on the right, so the status tint stops
        // short of it to avoid overlapping.
        if (mNavBarTintEnabled && !mConfig.isTablet()) {
            params.rightMargin = mConfig.getNavBarWidth();
        }
        mStatusBarTintView.setLayoutParams(params);
        mStatusBarTintView.setBackgroundColor(DEFAULT_TINT_COLOR);
        // Starts hidden. The caller must call setStatusBarShown(true) to make the tint visible.
        mStatusBarTintView.setVisibility(View.GONE);
        decorViewGroup.addView(mStatusBarTintView);
    }

    @SuppressWarnings("deprecation")
    private void initNavBarTint(Context context, ViewGroup decorViewGroup) {
        mNavBarTintView = new View(context);
        FrameLayout.LayoutParams params;
        // Tablet layout puts the navigation bar along the bottom at full width. Otherwise it runs
        // down the right side at full height.
        if (mConfig.isTablet()) {
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mConfig.getNavBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            params = new FrameLayout.LayoutParams(
                    mConfig.getNavBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }
        mNavBarTintView.setLayoutParams(params);
        mNavBarTintView.setBackgroundColor(DEFAULT_TINT_COLOR);
        mNavBarTintView.setVisibility(View.GONE);
        decorViewGroup.addView(mNavBarTintView);
    }

    /**
     * Class which describes system bar sizing and other characteristics for the current
     * device configuration.
     */
    public static class SystemBarConfig {

        private static final String STATUS_BAR_HEIGHT_RES
                = "status_bar_height";
        private static final String NAV_BAR_HEIGHT_RES
                = "navigation_bar_height";
        private static final String NAV_BAR_HEIGHT_LANDSCAPE_RES
                = "navigation_bar_height_landscape";
        private static final String NAV_BAR_WIDTH_RES
                = "navigation_bar_width";
        private static final String SHOW_NAV_BAR_RES
                = "config_showNavigationBar";

        private final boolean mTranslucentStatus;
        private final boolean mTranslucentNav;
        private final int mStatusBarHeight;
        private final int mActionBarHeight;
        private final boolean mHasNavBar;
        private final int mNavBarHeight;
        private final int mNavBarWidth;
        private final boolean mIsPortrait;
        private final float mSmallestWidthDp;

        private SystemBarConfig(Activity activity, boolean translucentStatusBar, boolean traslucentNavBar) {

            Resources res = activity.getResources();
            // This must be set before resolveNavBarHeight, which picks the portrait or landscape
            // dimension from it.
            mIsPortrait = (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
            mSmallestWidthDp = calculateSmallestWidthDp(activity);
            mStatusBarHeight = getInternalDimensionSize(res, STATUS_BAR_HEIGHT_RES);
            mActionBarHeight = resolveActionBarHeight(activity);
            mNavBarHeight = resolveNavBarHeight(activity);
            mNavBarWidth = resolveNavBarWidth(activity);
            // A navigation bar counts as present only when a non-zero height resolves. A bar
            // reported by the config but without a height resource counts as absent.
            mHasNavBar = (mNavBarHeight > 0);
            mTranslucentStatus = translucentStatusBar;
            mTranslucentNav = traslucentNavBar;
        }

        /**
         * Has a mNavBar on the screen which reserves space along the bottom and/or right-hand
         * side of the screen?
         *
         * @return True if a mNavBar exists, false otherwise.
         */
        public boolean hasNavBar() {
            return mHasNavBar;
        }

        /**
         * Get the standard height of the system mNavBar. This is only valid when
         * {@link #hasNavBar()} returns true.
         *
         * @return The standard height of the mNavBar in pixels.
         */
        public int getNavBarHeight() {
            return mNavBarHeight;
        }

        /**
         * Get the standard width of the system mNavBar. This is only valid if
         * {@link #hasNavBar()} returns true.
         *
         * @return The standard width of the mNavBar in pixels.
         */
        public int getNavBarWidth() {
            return mNavBarWidth;
        }

        /**
         * Get the standard height of the system mStatusBar.
         *
         * @return The standard height of the mStatusBar in pixels.
         */
        public int getStatusBarHeight() {
            return mStatusBarHeight;
        }

        /**
         * Get the standard height of the action bar.
         *
         * @return The standard height of the action bar in pixels.
         */
        public int getActionBarHeight() {
            return mActionBarHeight;
        }

        /**
         * Get the top inset for foreground content which should be offset to avoid the status
         * bar and the action bar.
         *
         * @param includeActionBar Whether the inset should include the height of the action bar.
         */
        public int getTopOffset(boolean includeActionBar) {
            // With translucent status and the action bar included, a 75 px status bar plus a 168
            // px action bar gives 243.
            return (mTranslucentStatus ? mStatusBarHeight : 0)
                    + (includeActionBar ? mActionBarHeight : 0);
        }

        /**
         * Get the bottom inset for foreground content which should be offset to
         * to avoid the system mNavBar.
         */
        public int getBottomInset() {
            // The bottom and right insets are mutually exclusive: isTablet decides whether the bar
            // is counted at the bottom or on the right.
            return (mTranslucentNav && isTablet()) ? mNavBarHeight : 0;
        }

        /**
         * Get the right inset for foreground content which should be offset to
         * to avoid the system mNavBar.
         */
        public int getRightInset() {
            return (mTranslucentNav && !isTablet()) ? mNavBarWidth : 0;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int resolveActionBarHeight(Context context) {

            int result = 0;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                TypedValue tv = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            }

            return result;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int resolveNavBarHeight(Context context) {

            int id;
            int result = 0;
            Resources resources = context.getResources();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (this.hasNavigationBar(context)) {
                    // Portrait and landscape use different system dimension names. An identifier
                    // of 0 means the resource is missing, and the height then stays 0.
                    id = mIsPortrait ? resources.getIdentifier(NAV_BAR_HEIGHT_RES, "dimen", "android") : resources.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
                    if (id > 0) result = resources.getDimensionPixelSize(id);
                }
            }

            return result;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int resolveNavBarWidth(Context context) {

            int id;
            int result = 0;
            Resources resources = context.getResources();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (this.hasNavigationBar(context)) {
                    id = resources.getIdentifier(NAV_BAR_WIDTH_RES, "dimen", "android");
                    if (id > 0) result = resources.getDimensionPixelSize(id);
                }
            }

            return result;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private boolean hasNavigationBar(Context context) {

            boolean hasNavigationBar = false;

            int id;
            boolean hasNav;
            Resources resources = context.getResources();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                id = resources.getIdentifier(SHOW_NAV_BAR_RES, "bool", "android");
                if (id != 0) {
                    // The system config resource is the default, and the mainkeys property
                    // overrides it when set to "1" or "0".
                    hasNav = resources.getBoolean(id);
                    // check override flag
                    if ("1".equals(mainKeysProperty)) {
                        hasNav = false;
                    } else if ("0".equals(mainKeysProperty)) {
                        hasNav = true;
                    }

                    hasNavigationBar = hasNav;

                } else { // fallback
                    // Without the config resource, the absence of a hardware menu key is taken to
                    // mean an on-screen bar exists.
                    hasNavigationBar = !ViewConfiguration.get(context).hasPermanentMenuKey();
                }

            }

            return hasNavigationBar;
        }

        private int getInternalDimensionSize(Resources res, String key) {
            int result = 0;
            int resourceId = res.getIdentifier(key, "dimen", "android");
            // getIdentifier returns 0 for an unknown name, so a missing resource yields a size of
            // 0.
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
            return result;
        }

        @SuppressLint("NewApi")
        private float calculateSmallestWidthDp(Activity activity) {
            float result;

            final DisplayMetrics dm = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= 16) {
                // getRealMetrics includes the area of the system bars. The older call may report a
                // smaller area.
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            }

            // For example, 1080x1920 px at density 3 gives 360x640 dp, so the smallest width is
            // 360.
            float widthDp = dm.widthPixels / dm.density;
            float heightDp = dm.heightPixels / dm.density;
            result = Math.min(widthDp, heightDp);

            return result;
        }

        public boolean isTablet() {
            // Any portrait configuration counts as a tablet here, whatever its width.
            return mSmallestWidthDp >= 600 || mIsPortrait;
        }

    }

}
