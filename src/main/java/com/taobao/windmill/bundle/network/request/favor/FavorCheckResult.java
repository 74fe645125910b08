/*
 * Serializable model that fastjson fills from the is-favourite response. result holds the answer,
 * and ext nests detail and then extProperties, which carries two optional tip blocks.
 */
package com.taobao.windmill.bundle.network.request.favor;

import java.io.Serializable;

public class FavorCheckResult implements Serializable {
    public boolean result;
    public FavorExt ext;

    /**
     * Walks ext, detail and extProperties and returns null as soon as any level is missing,
     * instead of throwing.
     */
    public FavoriteGuideTip getIsFavTip() {
        return ext != null && ext.detail != null && ext.detail.extProperties != null
            ? ext.detail.extProperties.isFavoriteTip : null;
    }

    /**
     * Same null-safe walk as getIsFavTip, ending at addFavoriteTip.
     */
    public AddFavoriteTip getAddFavoriteTip() {
        return ext != null && ext.detail != null && ext.detail.extProperties != null
            ? ext.detail.extProperties.addFavoriteTip : null;
    }

    public static class FavorExt implements Serializable {
        public FavorDetail detail;
    }

    public static class FavorDetail implements Serializable {
        public ExtProperties extProperties;
    }

    public static class ExtProperties implements Serializable {
        public FavoriteGuideTip isFavoriteTip;
        public AddFavoriteTip addFavoriteTip;
    }

    public static class FavoriteGuideTip implements Serializable {
        public String guideTip;
        public String taskTip;
    }

    public static class AddFavoriteTip implements Serializable {
        public String title;
        public String subTitle;
        public String rewardText;
    }
}
