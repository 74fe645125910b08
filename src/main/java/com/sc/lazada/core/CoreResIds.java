/*
 * Constant holders that copy the application's generated R ids into nested classes, so the core
 * code refers to them through CoreResIds instead of the app's R. Several nested classes repeat the
 * same id under the same name: ColorIds and Colors both carry qn_26ffffff, qn_ff7008 and
 * qn_ffffff, and bg_title_bar and header_immersion_bg_festival sit in Drawable, DrawableRes2 and
 * drawable alike. The lowercase classes follow R's own nested class names. Each value is whatever
 * id R holds, so a resource renamed or removed there breaks this class at compile time.
 */
package com.sc.lazada.core;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids used by the com.sc.lazada.core code, under the names it uses; each is the app's R value
 * (foundation resources).
 */
public final class CoreResIds {

    public static final class ColorIds {
        public static final int qn_26ffffff = R.color.qn_26ffffff;
        public static final int qn_ff7008 = R.color.qn_ff7008;
        public static final int qn_ffffff = R.color.qn_ffffff;
    }

    public static final class Colors {
        public static final int qn_26ffffff = R.color.qn_26ffffff;
        public static final int qn_3a434d = R.color.qn_3a434d;
        public static final int qn_999999 = R.color.qn_999999;
        public static final int qn_ff7008 = R.color.qn_ff7008;
        public static final int qn_ffffff = R.color.qn_ffffff;
    }

    public static final class Dimen {
        public static final int qw_title_bar_height = R.dimen.qw_title_bar_height;
    }

    public static final class Drawable {
        public static final int bg_title_bar = R.drawable.bg_title_bar;
        public static final int header_immersion_bg_festival = R.drawable.header_immersion_bg_festival;
    }

    public static final class DrawableRes2 {
        public static final int bg_title_bar = R.drawable.bg_title_bar;
        public static final int header_immersion_bg_festival = R.drawable.header_immersion_bg_festival;
        public static final int ic_default_error = R.drawable.ic_default_error;
        public static final int ic_selected = R.drawable.ic_selected;
        public static final int popup_bg_right = R.drawable.popup_bg_right;
        public static final int shape_default_placeholder = R.drawable.shape_default_placeholder;
    }

    public static final class LayoutIds {
        public static final int activity_permission = R.layout.activity_permission;
        public static final int permission_go_setting = R.layout.permission_go_setting;
        public static final int permission_rational = R.layout.permission_rational;
        public static final int widget_popup = R.layout.widget_popup;
    }

    public static final class Layouts {
        public static final int widget_popup = R.layout.widget_popup;
    }

    public static final class ResourceIds {
        public static final int dialog_bottom_vertical_line = R.id.dialog_bottom_vertical_line;
        public static final int dialog_cancel = R.id.dialog_cancel;
        public static final int dialog_check_layout = R.id.dialog_check_layout;
        public static final int dialog_confirm = R.id.dialog_confirm;
        public static final int dialog_content = R.id.dialog_content;
        public static final int dialog_item_check_box = R.id.dialog_item_check_box;
        public static final int dialog_item_remind = R.id.dialog_item_remind;
        public static final int dialog_title = R.id.dialog_title;
        public static final int dialog_title_img = R.id.dialog_title_img;
        public static final int list_container = R.id.list_container;
        public static final int phenix_tag = R.id.phenix_tag;
        public static final int tv_permission_rational = R.id.tv_permission_rational;
    }

    public static final class color {
        public static final int transparent = R.color.transparent;
    }

    public static final class drawable {
        public static final int bg_title_bar = R.drawable.bg_title_bar;
        public static final int header_immersion_bg_festival = R.drawable.header_immersion_bg_festival;
    }

    public static final class layout {
        public static final int core_dialog = R.layout.core_dialog;
    }

    public static final class styleable {
        /**
         * This copies the reference to R's attribute array, not the array itself, so both names
         * refer to the same int array that obtainStyledAttributes takes.
         */
        public static final int[] area = R.styleable.area;
        /**
         * An index into the area array, used to read the drawableId attribute from the TypedArray
         * that obtainStyledAttributes returns.
         */
        public static final int area_drawableId = R.styleable.area_drawableId;
    }
}
