/*
 * Answers feature-switch questions by reading flags from the Config held by the AlbumImageLoader
 * singleton on every call, so a changed config takes effect on the next call. Each level ORs
 * several flags, so either quaternary flag also turns on the secondary and tertiary checks, and
 * the primary flag also turns on the tertiary check.
 */
package com.taobao.android.pissarro.util;

import com.taobao.android.pissarro.AlbumImageLoader;
import com.taobao.android.pissarro.external.Config;

/**
 * 功能开关的util
 */
public class FeatureUtils {

    /**
     * 是否启用一级功能
     */
    public static boolean isPrimaryFeatureEnabled() {
        // If getConfig returned null, the flag read below would throw NullPointerException.
        Config config = AlbumImageLoader.getInstance().getConfig();
        return config.isPrimaryEnabled();
    }

    /**
     * 是否有任一功能启用
     */
    public static boolean isAnyFeatureEnabled() {
        Config config = AlbumImageLoader.getInstance().getConfig();
        return config.isPrimaryEnabled() || config.isSecondaryEnabled() || config.isSecondaryExtraEnabled() || config.isQuaternaryEnabled()|| config.isQuaternaryExtraEnabled();
    }

    /**
     * 是否启用二级功能
     */
    public static boolean isSecondaryFeatureEnabled() {
        Config config = AlbumImageLoader.getInstance().getConfig();
        // Same flags as isAnyFeatureEnabled minus the primary flag, so primary alone gives false
        // here.
        return config.isSecondaryEnabled() || config.isSecondaryExtraEnabled() || config.isQuaternaryEnabled()|| config.isQuaternaryExtraEnabled();
    }

    /**
     * 是否启用三级功能
     */
    public static boolean isTertiaryFeatureEnabled() {
        Config config = AlbumImageLoader.getInstance().getConfig();
        return config.isPrimaryEnabled() || config.isQuaternaryExtraEnabled()|| config.isQuaternaryEnabled();
    }

    /**
     * 是否启用四级功能
     */
    public static boolean isQuaternaryFeatureEnabled() {
        Config config = AlbumImageLoader.getInstance().getConfig();
        return  config.isQuaternaryExtraEnabled()|| config.isQuaternaryEnabled();
    }
}
