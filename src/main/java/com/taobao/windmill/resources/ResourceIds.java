/*
 * Re-exports menu drawable, toast view, toast layout and toast style ids from
 * com.taobao.windmill.res.R, grouped by kind, each field reading the R field of the same name.
 */
package com.taobao.windmill.resources;

import com.taobao.windmill.res.R;

/**
 * Resource ids of the mini-app container under the names its callers use.
 */
public final class ResourceIds {
    public static final class drawable {
        public static final int wml_menu_dark = R.drawable.wml_menu_dark;
        public static final int wml_menu_light = R.drawable.wml_menu_light;
        /**
         * These three menu icon ids also appear in res.ResourceIds.DrawableRes and read the same R
         * fields, so both classes give equal ids.
         */
        public static final int wml_pri_menu_about = R.drawable.wml_pri_menu_about;
        public static final int wml_pri_menu_feedback = R.drawable.wml_pri_menu_feedback;
        public static final int wml_pri_menu_share = R.drawable.wml_pri_menu_share;
    }

    /**
     * id.wml_toast and layout.wml_toast share a name but read different R classes, so they are not
     * interchangeable.
     */
    public static final class id {
        public static final int wml_toast = R.id.wml_toast;
        public static final int wml_toast_icon = R.id.wml_toast_icon;
        public static final int wml_toast_message = R.id.wml_toast_message;
        public static final int wml_toast_message2 = R.id.wml_toast_message2;
    }

    public static final class layout {
        public static final int wml_toast = R.layout.wml_toast;
    }

    public static final class style {
        public static final int wml_toastAnim = R.style.wml_toastAnim;
    }
}
