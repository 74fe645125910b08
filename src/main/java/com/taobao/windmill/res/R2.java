/*
 * Re-exports resource ids from com.taobao.windmill.res.R as static int fields grouped by resource
 * kind in nested classes. Each field reads the R field of the same name, so if a resource is
 * renamed, the matching field here must be renamed too or compilation stops.
 */
package com.taobao.windmill.res;

import com.taobao.windmill.res.R;

/**
 * Resource ids of the mini-app container under the names its callers use.
 */
public final class R2 {
    /**
     * Fourteen animation ids, each taken from R.anim under the same name.
     */
    public static final class AnimRes2 {
        public static final int wml_fade_in = R.anim.wml_fade_in;
        public static final int wml_fade_out = R.anim.wml_fade_out;
        public static final int wml_pri_enter_scale = R.anim.wml_pri_enter_scale;
        public static final int wml_pri_enter_up_in = R.anim.wml_pri_enter_up_in;
        public static final int wml_pri_exit_down_out = R.anim.wml_pri_exit_down_out;
        public static final int wml_pri_exit_scale = R.anim.wml_pri_exit_scale;
        public static final int wml_push_left_in = R.anim.wml_push_left_in;
        public static final int wml_push_left_out = R.anim.wml_push_left_out;
        public static final int wml_push_right_in = R.anim.wml_push_right_in;
        public static final int wml_push_right_out = R.anim.wml_push_right_out;
        public static final int wml_sf_pop_enter = R.anim.wml_sf_pop_enter;
        public static final int wml_sf_pop_exit = R.anim.wml_sf_pop_exit;
        public static final int wml_sf_push_enter = R.anim.wml_sf_push_enter;
        public static final int wml_sf_push_exit = R.anim.wml_sf_push_exit;
    }

    /**
     * Two drawable ids read from R.drawable.
     */
    public static final class DrawableRes2 {
        public static final int wml_message_dot_bg = R.drawable.wml_message_dot_bg;
        public static final int wml_message_more_bg = R.drawable.wml_message_more_bg;
    }

    /**
     * Six view ids read from R.id, none of them repeated in the ResourceIds id classes.
     */
    public static final class IdRes2 {
        public static final int rap_tabbar_container_id = R.id.rap_tabbar_container_id;
        public static final int rap_tabbar_id = R.id.rap_tabbar_id;
        public static final int wml_message_view = R.id.wml_message_view;
        public static final int wml_tab_image = R.id.wml_tab_image;
        public static final int wml_tab_name = R.id.wml_tab_name;
        public static final int wml_tab_page_container = R.id.wml_tab_page_container;
    }

    /**
     * Layout ids; wml_page_layout is also exposed by res.ResourceIds.layout and reads the same R
     * field.
     */
    public static final class LayoutRes2 {
        public static final int wml_activity_main = R.layout.wml_activity_main;
        public static final int wml_page_layout = R.layout.wml_page_layout;
        public static final int wml_tabview = R.layout.wml_tabview;
    }

    /**
     * StringRes2 and the lower-case string class below both hold the same error-title id, so
     * either name gives one resource.
     */
    public static final class StringRes2 {
        public static final int wml_default_error_title = R.string.wml_default_error_title;
    }

    /**
     * Kept alongside StringRes2 with the identical field; a caller may use either class.
     */
    public static final class string {
        public static final int wml_default_error_title = R.string.wml_default_error_title;
    }
}
