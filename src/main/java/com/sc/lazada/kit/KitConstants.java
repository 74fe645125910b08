package com.sc.lazada.kit;

import android.content.Intent;

import com.sc.lazada.kit.context.AppContext;

/**
 * Scheme, host, action and category of the app's internal navigation intents; the manifest's
 * page filters carry the same values.
 */
public class KitConstants {

    public static final String INTERNAL_NAVIGATION_ACTION = "com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION";

    public static String getScheme() {
        return AppContext.getScheme();
    }

    /**
     * The app's package name (AppContext host).
     */
    public static String getHost() {
        return AppContext.getHost();
    }

    public static String getInternalNavigationAction() {
        return INTERNAL_NAVIGATION_ACTION;
    }

    public static String getCategoryNavigationAction() {
        return Intent.CATEGORY_DEFAULT;
    }
}
