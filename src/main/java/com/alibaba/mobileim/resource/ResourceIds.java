/*
 * Re-exports selected Android resource IDs as int constants, grouped into static nested holder
 * classes by resource type: strings, colors, dimensions, drawables, view IDs, layouts and styles.
 * Each constant is assigned straight from the matching field of the imported R class, so its value
 * equals the ID generated for the current build and callers can reference these holders instead of
 * R. Neither the outer class nor any holder can be instantiated. The same resource can be listed
 * in more than one holder, and either path yields the same ID.
 */
package com.alibaba.mobileim.resource;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Define resource IDs.
 */
public final class ResourceIds {

    /**
     * Callers reach constants through the nested class path, for example
     * ResourceIds.StringIds.app_name, so no outer instance is ever needed.
     */
    private ResourceIds() {
        // no mInstance
    }

    /**
     * String resource IDs.
     */
    public static final class StringIds {

        /**
         * App name
         */
        public static final int app_name = R.string.app_name;

        /**
         * StringIds holds only app_name; other string IDs sit in StringRes2 and string, so
         * searching one holder does not find them all.
         */
        private StringIds() {
            // no mInstance
        }
    }

    /**
     * Color resource IDs.
     */
    public static final class ColorRes2 {
        /**
         * The names vary on two axes, dark or light and plain or _favored, giving four entries; a
         * new color in this family needs all four so that every combination resolves.
         */
        public static final int wml_favor_text_color_dark = R.color.wml_favor_text_color_dark;
        public static final int wml_favor_text_color_dark_favored = R.color.wml_favor_text_color_dark_favored;
        public static final int wml_favor_text_color_light = R.color.wml_favor_text_color_light;
        public static final int wml_favor_text_color_light_favored = R.color.wml_favor_text_color_light_favored;
        /**
         * The menu background color stands alone here; the radius with the matching name lives in
         * DimenRes2, so the two are read from different holders.
         */
        public static final int wml_public_menu_item_new_bg = R.color.wml_public_menu_item_new_bg;

        private ColorRes2() {
        }
    }

    /**
     * Dimen resource IDs.
     */
    public static final class DimenRes2 {
        /**
         * This is the dimension resource ID, not a pixel size; resolve it through Resources, for
         * example getDimensionPixelSize, to get the actual radius.
         */
        public static final int wml_public_menu_new_bg_radius = R.dimen.wml_public_menu_new_bg_radius;

        private DimenRes2() {
        }
    }

    /**
     * Drawable resource IDs.
     */
    public static final class DrawableRes {
        /**
         * The wml_miniapp_bar_ icons come in _dark and _light pairs, and the wml_pri_menu_ entries
         * are single drawables without a theme variant.
         */
        public static final int wml_loading_close = R.drawable.wml_loading_close;
        public static final int wml_miniapp_bar_close_dark = R.drawable.wml_miniapp_bar_close_dark;
        public static final int wml_miniapp_bar_close_light = R.drawable.wml_miniapp_bar_close_light;
        public static final int wml_miniapp_bar_location_dark = R.drawable.wml_miniapp_bar_location_dark;
        public static final int wml_miniapp_bar_location_light = R.drawable.wml_miniapp_bar_location_light;
        public static final int wml_miniapp_bar_more_dark = R.drawable.wml_miniapp_bar_more_dark;
        public static final int wml_miniapp_bar_more_light = R.drawable.wml_miniapp_bar_more_light;
        /**
         * wml_pri_menu_about, _feedback and _share are also declared in the lowercase drawable
         * holder; both copies read the same R field, so they are always equal.
         */
        public static final int wml_pri_menu_about = R.drawable.wml_pri_menu_about;
        public static final int wml_pri_menu_auth = R.drawable.wml_pri_menu_auth;
        public static final int wml_pri_menu_feedback = R.drawable.wml_pri_menu_feedback;
        public static final int wml_pri_menu_share = R.drawable.wml_pri_menu_share;
        public static final int wml_pri_menu_to_home = R.drawable.wml_pri_menu_to_home;
        public static final int wml_round_horizon_border_more = R.drawable.wml_round_horizon_border_more;
        /**
         * Each right-hand side must name an existing R field exactly, including
         * wml_round_horizon_border_more_drak; a resource renamed or removed makes this class fail
         * to compile.
         */
        public static final int wml_round_horizon_border_more_drak = R.drawable.wml_round_horizon_border_more_drak;

        private DrawableRes() {
        }
    }

    /**
     * Drawable resource IDs.
     */
    public static final class DrawableRes2 {
        /**
         * Border drawables form a set of four, favor and unfavor each in dark and light, so code
         * that switches state or theme relies on all four being present.
         */
        public static final int wml_favor_border_dark = R.drawable.wml_favor_border_dark;
        public static final int wml_favor_border_light = R.drawable.wml_favor_border_light;
        public static final int wml_pub_bonus_red_package = R.drawable.wml_pub_bonus_red_package;
        public static final int wml_pub_favor_dark = R.drawable.wml_pub_favor_dark;
        public static final int wml_pub_favor_light = R.drawable.wml_pub_favor_light;
        public static final int wml_unfavor_border_dark = R.drawable.wml_unfavor_border_dark;
        public static final int wml_unfavor_border_light = R.drawable.wml_unfavor_border_light;
        public static final int wml_view_pub_favor_toast = R.drawable.wml_view_pub_favor_toast;

        private DrawableRes2() {
        }
    }

    /**
     * Id resource IDs.
     */
    public static final class Id {
        /**
         * These are R.id values like the ones in IdRes, IdRes2, Ids and id; view IDs are spread
         * across all five holders, so look in each when searching for one.
         */
        public static final int gridview = R.id.gridview;
        public static final int img = R.id.img;
        public static final int text = R.id.text;
        public static final int tiv_close = R.id.tiv_close;

        private Id() {
        }
    }

    /**
     * Id resource IDs.
     */
    public static final class IdRes {
        /**
         * An R.id value is shared by every layout that declares the same id name, so menu here is
         * one integer wherever that name is used.
         */
        public static final int menu = R.id.menu;
        public static final int menu_divider = R.id.menu_divider;
        public static final int more_close_div = R.id.more_close_div;
        public static final int right_close = R.id.right_close;

        private IdRes() {
        }
    }

    /**
     * Id resource IDs.
     */
    public static final class IdRes2 {
        /**
         * Unlike most holders these names are camelCase; the constant names copy the R field names
         * verbatim, so keep that convention when adding entries.
         */
        public static final int attentionBnt = R.id.attentionBnt;
        public static final int attentionLogo = R.id.attentionLogo;
        public static final int attentionTxt = R.id.attentionTxt;
        public static final int btnClose = R.id.btnClose;
        public static final int favorBackView = R.id.favorBackView;
        public static final int favorGiftIcon = R.id.favorGiftIcon;
        public static final int imgTitleBg = R.id.imgTitleBg;
        public static final int ivIcon = R.id.ivIcon;
        public static final int tvContent = R.id.tvContent;
        public static final int tvTitle = R.id.tvTitle;

        private IdRes2() {
        }
    }

    /**
     * Id resource IDs.
     */
    public static final class Ids {
        /**
         * Each of the two prefixes, already_int_ and need_int_, has four variants, check, uncheck,
         * dis_check and dis_uncheck, so a new prefix needs the full set of four.
         */
        public static final int already_int_check_img = R.id.already_int_check_img;
        public static final int already_int_dis_check_img = R.id.already_int_dis_check_img;
        public static final int already_int_dis_uncheck_img = R.id.already_int_dis_uncheck_img;
        public static final int already_int_uncheck_img = R.id.already_int_uncheck_img;
        public static final int dinamicBindDataList = R.id.dinamicBindDataList;
        public static final int dinamicCurrentImageName = R.id.dinamicCurrentImageName;
        public static final int dinamicImageName = R.id.dinamicImageName;
        public static final int dinamicKeyBoardListener = R.id.dinamicKeyBoardListener;
        public static final int dinamicLayoutRadii = R.id.dinamicLayoutRadii;
        public static final int dinamicPropertyTag = R.id.dinamicPropertyTag;
        public static final int dinamicSubData = R.id.dinamicSubData;
        public static final int dinamicTextWatcher = R.id.dinamicTextWatcher;
        public static final int dinamicViewParams = R.id.dinamicViewParams;
        public static final int dinamicViewResult = R.id.dinamicViewResult;
        public static final int dinamicViewType = R.id.dinamicViewType;
        public static final int need_int_check_img = R.id.need_int_check_img;
        public static final int need_int_dis_check_img = R.id.need_int_dis_check_img;
        public static final int need_int_dis_uncheck_img = R.id.need_int_dis_uncheck_img;
        public static final int need_int_uncheck_img = R.id.need_int_uncheck_img;

        private Ids() {
        }
    }

    /**
     * Layout resource IDs.
     */
    public static final class Layout2 {
        /**
         * A layout ID is what LayoutInflater.inflate or setContentView take; the names here sit
         * beside view IDs such as Id.gridview and Id.img, which are kept in a different holder.
         */
        public static final int activity_select_video = R.layout.activity_select_video;
        public static final int gridview_item = R.layout.gridview_item;

        private Layout2() {
        }
    }

    /**
     * Layout resource IDs.
     */
    public static final class LayoutRes {
        /**
         * The only layout in LayoutRes; IdRes.more_close_div has a similar name but is an id
         * resource, a different type with a different value.
         */
        public static final int wml_close_more_div = R.layout.wml_close_more_div;

        private LayoutRes() {
        }
    }

    /**
     * Layout resource IDs.
     */
    public static final class LayoutRes2 {
        /**
         * These four layouts share the wml_ naming with the favor drawables in DrawableRes2 and
         * the favor strings in StringRes2.
         */
        public static final int wml_attention_pub = R.layout.wml_attention_pub;
        public static final int wml_window_favor_guide = R.layout.wml_window_favor_guide;
        public static final int wml_window_simple_favor_guide = R.layout.wml_window_simple_favor_guide;
        public static final int wml_window_simple_share_guide = R.layout.wml_window_simple_share_guide;

        private LayoutRes2() {
        }
    }

    /**
     * String resource IDs.
     */
    public static final class StringRes2 {
        /**
         * These are string IDs, not text; resolve one with Context.getString to get the localized
         * value for the current configuration.
         */
        public static final int wml_favor = R.string.wml_favor;
        public static final int wml_favor_fail_hint = R.string.wml_favor_fail_hint;
        public static final int wml_favor_hint_v2 = R.string.wml_favor_hint_v2;
        public static final int wml_favored = R.string.wml_favored;
        public static final int wml_unfavor_fail_hint = R.string.wml_unfavor_fail_hint;

        private StringRes2() {
        }
    }

    /**
     * Drawable resource IDs.
     */
    public static final class drawable {
        /**
         * The lowercase holders drawable, id, layout, string and style mirror the nested names of
         * R, so ResourceIds.drawable.wml_menu_dark reads like R.drawable.wml_menu_dark.
         */
        public static final int wml_authorize_set_off = R.drawable.wml_authorize_set_off;
        public static final int wml_authorize_set_on = R.drawable.wml_authorize_set_on;
        public static final int wml_menu_dark = R.drawable.wml_menu_dark;
        public static final int wml_menu_light = R.drawable.wml_menu_light;
        public static final int wml_pri_menu_about = R.drawable.wml_pri_menu_about;
        public static final int wml_pri_menu_feedback = R.drawable.wml_pri_menu_feedback;
        public static final int wml_pri_menu_share = R.drawable.wml_pri_menu_share;
        public static final int wml_pub_title_back_bg_dark = R.drawable.wml_pub_title_back_bg_dark;
        public static final int wml_pub_title_back_bg_light = R.drawable.wml_pub_title_back_bg_light;

        private drawable() {
        }
    }

    /**
     * Id resource IDs.
     */
    public static final class id {
        /**
         * id.wml_toast and layout.wml_toast share a name but belong to different resource types,
         * so their values differ and one cannot stand for the other.
         */
        public static final int container = R.id.container;
        public static final int open_auth_app_icon = R.id.open_auth_app_icon;
        public static final int open_auth_btn_cancel = R.id.open_auth_btn_cancel;
        public static final int open_auth_btn_grant = R.id.open_auth_btn_grant;
        public static final int open_auth_desc = R.id.open_auth_desc;
        public static final int open_auth_desc_cancel_btn = R.id.open_auth_desc_cancel_btn;
        public static final int open_auth_desc_layout = R.id.open_auth_desc_layout;
        public static final int open_auth_grant_title = R.id.open_auth_grant_title;
        public static final int open_auth_see_more_btn = R.id.open_auth_see_more_btn;
        public static final int open_auth_webview = R.id.open_auth_webview;
        public static final int wml_content = R.id.wml_content;
        public static final int wml_scope_name = R.id.wml_scope_name;
        public static final int wml_switch_view = R.id.wml_switch_view;
        public static final int wml_toast = R.id.wml_toast;
        public static final int wml_toast_icon = R.id.wml_toast_icon;
        public static final int wml_toast_message = R.id.wml_toast_message;
        public static final int wml_toast_message2 = R.id.wml_toast_message2;

        private id() {
        }
    }

    /**
     * Layout resource IDs.
     */
    public static final class layout {
        /**
         * Like the other layout holders, this one only copies R.layout values and adds no logic,
         * so a layout added to the project needs an entry here before callers can use this path.
         */
        public static final int wml_auth_desc_text = R.layout.wml_auth_desc_text;
        public static final int wml_auth_dialog = R.layout.wml_auth_dialog;
        public static final int wml_auth_pop_window = R.layout.wml_auth_pop_window;
        public static final int wml_authorize_activity_layout = R.layout.wml_authorize_activity_layout;
        public static final int wml_authorize_item = R.layout.wml_authorize_item;
        public static final int wml_page_layout = R.layout.wml_page_layout;
        public static final int wml_toast = R.layout.wml_toast;

        private layout() {
        }
    }

    /**
     * String resource IDs.
     */
    public static final class string {
        /**
         * Together with StringIds and StringRes2, these entries make up every string ID this class
         * exposes; wml_core_xuzhi is kept exactly as its R field is named.
         */
        public static final int wml_core_cancel = R.string.wml_core_cancel;
        public static final int wml_core_grant = R.string.wml_core_grant;
        public static final int wml_core_xuzhi = R.string.wml_core_xuzhi;
        public static final int wml_icon_back = R.string.wml_icon_back;

        private string() {
        }
    }

    /**
     * Style resource IDs.
     */
    public static final class style {
        /**
         * A style ID is what APIs such as the Dialog constructor that takes a theme, or
         * Window.setWindowAnimations, accept.
         */
        public static final int wml_toastAnim = R.style.wml_toastAnim;
        public static final int wml_wopc_dialog = R.style.wml_wopc_dialog;

        private style() {
        }
    }
}
