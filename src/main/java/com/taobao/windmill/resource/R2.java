/*
 * Re-exports a small set of animation, dimension, view and layout ids from
 * com.taobao.windmill.res.R, grouped by kind in nested classes, each field reading the R field of
 * the same name.
 */
package com.taobao.windmill.resource;

import com.taobao.windmill.res.R;

/**
 * Resource ids of the mini-app container under the names its callers use.
 */
public final class R2 {
    /**
     * These four names also appear in res.R2.AnimRes2 and read the same R.anim fields, so both
     * classes give equal ids.
     */
    public static final class AnimRes2 {
        public static final int wml_pri_exit_down_out = R.anim.wml_pri_exit_down_out;
        public static final int wml_pri_exit_scale = R.anim.wml_pri_exit_scale;
        public static final int wml_push_right_in = R.anim.wml_push_right_in;
        public static final int wml_push_right_out = R.anim.wml_push_right_out;
    }

    public static final class DimenRes {
        public static final int wml_action_bar_height = R.dimen.wml_action_bar_height;
    }

    /**
     * Six panel and title bar ids that no other id class in these resource files exposes.
     */
    public static final class IdRes2 {
        public static final int center_left_panel = R.id.center_left_panel;
        public static final int center_panel = R.id.center_panel;
        public static final int center_right_panel = R.id.center_right_panel;
        public static final int left_panel = R.id.left_panel;
        public static final int right_panel = R.id.right_panel;
        public static final int titlebar = R.id.titlebar;
    }

    public static final class LayoutRes2 {
        public static final int wml_navigationbar = R.layout.wml_navigationbar;
    }
}
