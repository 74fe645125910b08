/*
 * Gives the QUI code one fixed place to find resource ids. Each nested class groups one resource
 * type under R's own inner class name (color, dimen, drawable, id, layout, string, style,
 * styleable); Drawables and Ids hold extra titlebar entries. Every field is read from the
 * generated R class when this class initializes, so renaming or removing a resource in the app
 * breaks compilation of this class.
 */
package com.taobao.qui;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids used by the com.taobao.qui code, under the names it uses; each is the app's R value
 * (foundation resources).
 */
public final class QuiDrawableIds {

    /**
     * Holds the same titlebar background as drawable.qui_titlebar_bg; both read one R field, so
     * the two values are always equal.
     */
    public static final class Drawables {
        public static final int qui_titlebar_bg = R.drawable.qui_titlebar_bg;
    }

    /**
     * Titlebar view ids kept apart from the id group; none of them appears there again.
     */
    public static final class Ids {
        public static final int titlebar_close = R.id.titlebar_close;
        public static final int titlebar_plugin_custom = R.id.titlebar_plugin_custom;
        public static final int titlebar_plugin_more = R.id.titlebar_plugin_more;
    }

    /**
     * Colour resource ids, not colour values; resolve them through Resources before use, as
     * DimensUtils.setStatusBarColor does with its colorResId.
     */
    public static final class color {
        public static final int context_menu_divider = R.color.context_menu_divider;
        public static final int qui_link_normal = R.color.qui_link_normal;
        public static final int qui_opacity_light02 = R.color.qui_opacity_light02;
        public static final int qui_text_dark = R.color.qui_text_dark;
        public static final int qui_text_normal = R.color.qui_text_normal;
        public static final int qui_title_text_color = R.color.qui_title_text_color;
        public static final int white = R.color.white;
    }

    /**
     * Dimension resource ids; read pixel sizes with Resources.getDimensionPixelSize, not with
     * DimensUtils.dpToPx, which expects a dp number rather than an id.
     */
    public static final class dimen {
        public static final int qui_single_line_item_button_height = R.dimen.qui_single_line_item_button_height;
        public static final int qui_single_line_item_button_width = R.dimen.qui_single_line_item_button_width;
        public static final int qui_tab_height_normal = R.dimen.qui_tab_height_normal;
        public static final int qui_tab_height_small = R.dimen.qui_tab_height_small;
        public static final int qui_tab_name_left_margin = R.dimen.qui_tab_name_left_margin;
        public static final int qw_context_menu_item_height = R.dimen.qw_context_menu_item_height;
        public static final int qw_context_menu_item_left_padding = R.dimen.qw_context_menu_item_left_padding;
        public static final int qw_title_bar_height = R.dimen.qw_title_bar_height;
    }

    /**
     * Drawable resource ids, for calls such as setImageResource, setBackgroundResource or
     * Resources.getDrawable.
     */
    public static final class drawable {
        public static final int ic_mxdc_return = R.drawable.ic_mxdc_return;
        public static final int qui_button_negative_background = R.drawable.qui_button_negative_background;
        public static final int qui_button_positive_background = R.drawable.qui_button_positive_background;
        public static final int qui_feedback_fail = R.drawable.qui_feedback_fail;
        public static final int qui_feedback_success = R.drawable.qui_feedback_success;
        public static final int qui_popup_menu_left_down = R.drawable.qui_popup_menu_left_down;
        public static final int qui_popup_menu_right_down = R.drawable.qui_popup_menu_right_down;
        /**
         * Reads the same R field as Drawables.qui_titlebar_bg above.
         */
        public static final int qui_titlebar_bg = R.drawable.qui_titlebar_bg;
    }

    /**
     * View ids for findViewById. A lookup only finds a view whose layout declares the same id
     * name; otherwise it returns null.
     */
    public static final class id {
        public static final int btn_action = R.id.btn_action;
        public static final int button_left = R.id.button_left;
        public static final int button_right = R.id.button_right;
        public static final int center_panel = R.id.center_panel;
        public static final int content_view = R.id.content_view;
        public static final int divider = R.id.divider;
        public static final int icon = R.id.icon;
        public static final int image = R.id.image;
        public static final int image_refresh = R.id.image_refresh;
        public static final int img_status = R.id.img_status;
        public static final int left_panel = R.id.left_panel;
        public static final int lyt_title = R.id.lyt_title;
        public static final int name = R.id.name;
        public static final int parent_layout = R.id.parent_layout;
        public static final int progress_bar = R.id.progress_bar;
        public static final int red_dot = R.id.red_dot;
        public static final int red_point = R.id.red_point;
        public static final int right_panel = R.id.right_panel;
        public static final int ripple_text = R.id.ripple_text;
        public static final int root = R.id.root;
        public static final int root_scroll = R.id.root_scroll;
        public static final int text_title = R.id.text_title;
        public static final int text_view = R.id.text_view;
        public static final int title_view = R.id.title_view;
        public static final int titlebar_back = R.id.titlebar_back;
        public static final int titlebar_container = R.id.titlebar_container;
        public static final int titlebar_unknow = R.id.titlebar_unknow;
        public static final int tv_text = R.id.tv_text;
        public static final int txt_status_tip = R.id.txt_status_tip;
        public static final int txt_toast = R.id.txt_toast;
        public static final int underline = R.id.underline;
        public static final int unread = R.id.unread;
    }

    /**
     * Layout resource ids for LayoutInflater.inflate or setContentView.
     */
    public static final class layout {
        public static final int qui_context_menu = R.layout.qui_context_menu;
        public static final int qui_feedback = R.layout.qui_feedback;
        public static final int qui_flat_tab_item = R.layout.qui_flat_tab_item;
        public static final int qui_hierarchy_tab_item = R.layout.qui_hierarchy_tab_item;
        public static final int qui_hierarchy_tab_layout = R.layout.qui_hierarchy_tab_layout;
        public static final int qui_pop_dialog = R.layout.qui_pop_dialog;
        public static final int qui_pop_menu_redhint_item = R.layout.qui_pop_menu_redhint_item;
        public static final int qui_popup_menu = R.layout.qui_popup_menu;
        public static final int qui_progress_dialog = R.layout.qui_progress_dialog;
        public static final int qui_refresh_header = R.layout.qui_refresh_header;
        public static final int qui_status_layout = R.layout.qui_status_layout;
        public static final int qui_title_bar = R.layout.qui_title_bar;
        public static final int qui_toast = R.layout.qui_toast;
    }

    /**
     * String resource ids, read with Context.getString or Resources.getString.
     */
    public static final class string {
        public static final int qui_def_pull_to_refresh_time_str = R.string.qui_def_pull_to_refresh_time_str;
        public static final int qui_toast_no_data = R.string.qui_toast_no_data;
        public static final int qui_toast_no_network = R.string.qui_toast_no_network;
    }

    /**
     * Style resource ids, for places where Android takes a theme or style resource, such as a
     * Dialog constructor.
     */
    public static final class style {
        public static final int AlertDialog = R.style.AlertDialog;
        public static final int PopupDialog_Animation = R.style.PopupDialog_Animation;
        public static final int ProgressDialog = R.style.ProgressDialog;
        public static final int QUI_Component_TitleBar = R.style.QUI_Component_TitleBar;
    }

    /**
     * Attribute sets for custom views. Each int[] goes to obtainStyledAttributes, and each int
     * named Array_attribute is that attribute's index in the TypedArray it returns; for example,
     * read CoTitleBar_title_text with getString. The indexes follow R's ordering, not the order
     * written here, so always use the named constant and never a literal.
     */
    public static final class styleable {
        /**
         * The field is final, but the array is the same object as R's, so writing into its
         * elements would change R.styleable.CeBubble as well.
         */
        public static final int[] CeBubble = R.styleable.CeBubble;
        public static final int CeBubble_bubble_color = R.styleable.CeBubble_bubble_color;
        public static final int CeBubble_bubble_size = R.styleable.CeBubble_bubble_size;
        public static final int CeBubble_text_color = R.styleable.CeBubble_text_color;
        public static final int CeBubble_text_size = R.styleable.CeBubble_text_size;
        public static final int CeBubble_unread_num = R.styleable.CeBubble_unread_num;
        /**
         * CeDivider_qui_divider_color and CoTitleBar_qui_divider_color name the same attribute,
         * but each index is valid only in a TypedArray obtained with its own array.
         */
        public static final int[] CeDivider = R.styleable.CeDivider;
        public static final int CeDivider_margin_color = R.styleable.CeDivider_margin_color;
        public static final int CeDivider_margin_end = R.styleable.CeDivider_margin_end;
        public static final int CeDivider_margin_start = R.styleable.CeDivider_margin_start;
        public static final int CeDivider_qui_divider_color = R.styleable.CeDivider_qui_divider_color;
        /**
         * A set with a single attribute, so CeMaxHeightScrollView_qui_maxHeight is index 0 of its
         * TypedArray.
         */
        public static final int[] CeMaxHeightScrollView = R.styleable.CeMaxHeightScrollView;
        public static final int CeMaxHeightScrollView_qui_maxHeight = R.styleable.CeMaxHeightScrollView_qui_maxHeight;
        public static final int[] CeRippleTextView = R.styleable.CeRippleTextView;
        public static final int CeRippleTextView_ripple_background_color = R.styleable.CeRippleTextView_ripple_background_color;
        public static final int CeRippleTextView_ripple_duration = R.styleable.CeRippleTextView_ripple_duration;
        /**
         * Header and footer attributes come in matching pairs (refresh drawable, refresh height,
         * result background colour, duration and height); only the footer has an enable flag, and
         * the result text colour and size serve both.
         */
        public static final int[] CoPullToRefreshView = R.styleable.CoPullToRefreshView;
        public static final int CoPullToRefreshView_enable_footer_refresh = R.styleable.CoPullToRefreshView_enable_footer_refresh;
        public static final int CoPullToRefreshView_footer_refresh_drawable = R.styleable.CoPullToRefreshView_footer_refresh_drawable;
        public static final int CoPullToRefreshView_footer_refresh_height = R.styleable.CoPullToRefreshView_footer_refresh_height;
        public static final int CoPullToRefreshView_footer_result_bg_color = R.styleable.CoPullToRefreshView_footer_result_bg_color;
        public static final int CoPullToRefreshView_footer_result_duration = R.styleable.CoPullToRefreshView_footer_result_duration;
        public static final int CoPullToRefreshView_footer_result_height = R.styleable.CoPullToRefreshView_footer_result_height;
        public static final int CoPullToRefreshView_header_refresh_drawable = R.styleable.CoPullToRefreshView_header_refresh_drawable;
        public static final int CoPullToRefreshView_header_refresh_height = R.styleable.CoPullToRefreshView_header_refresh_height;
        public static final int CoPullToRefreshView_header_result_bg_color = R.styleable.CoPullToRefreshView_header_result_bg_color;
        public static final int CoPullToRefreshView_header_result_duration = R.styleable.CoPullToRefreshView_header_result_duration;
        public static final int CoPullToRefreshView_header_result_height = R.styleable.CoPullToRefreshView_header_result_height;
        public static final int CoPullToRefreshView_result_text_color = R.styleable.CoPullToRefreshView_result_text_color;
        public static final int CoPullToRefreshView_result_text_size = R.styleable.CoPullToRefreshView_result_text_size;
        /**
         * Five attributes for the right action; read each one with the TypedArray getter that
         * matches its format.
         */
        public static final int[] CoRightAction = R.styleable.CoRightAction;
        public static final int CoRightAction_right_action_background = R.styleable.CoRightAction_right_action_background;
        public static final int CoRightAction_right_action_height = R.styleable.CoRightAction_right_action_height;
        public static final int CoRightAction_right_action_is_margin_left_right = R.styleable.CoRightAction_right_action_is_margin_left_right;
        public static final int CoRightAction_right_action_padding_left = R.styleable.CoRightAction_right_action_padding_left;
        public static final int CoRightAction_right_action_padding_right = R.styleable.CoRightAction_right_action_padding_right;
        /**
         * One image attribute and one tips attribute for each of error, noData, noNetwork and
         * oldVersion.
         */
        public static final int[] CoStatusLayout = R.styleable.CoStatusLayout;
        public static final int CoStatusLayout_image_error = R.styleable.CoStatusLayout_image_error;
        public static final int CoStatusLayout_image_noData = R.styleable.CoStatusLayout_image_noData;
        public static final int CoStatusLayout_image_noNetwork = R.styleable.CoStatusLayout_image_noNetwork;
        public static final int CoStatusLayout_image_oldVersion = R.styleable.CoStatusLayout_image_oldVersion;
        public static final int CoStatusLayout_tips_error = R.styleable.CoStatusLayout_tips_error;
        public static final int CoStatusLayout_tips_noData = R.styleable.CoStatusLayout_tips_noData;
        public static final int CoStatusLayout_tips_noNetwork = R.styleable.CoStatusLayout_tips_noNetwork;
        public static final int CoStatusLayout_tips_oldVersion = R.styleable.CoStatusLayout_tips_oldVersion;
        /**
         * Seven titlebar attributes; recycle the TypedArray once all of them are read.
         */
        public static final int[] CoTitleBar = R.styleable.CoTitleBar;
        public static final int CoTitleBar_action_text_color = R.styleable.CoTitleBar_action_text_color;
        public static final int CoTitleBar_back_action = R.styleable.CoTitleBar_back_action;
        public static final int CoTitleBar_back_action_drawable = R.styleable.CoTitleBar_back_action_drawable;
        public static final int CoTitleBar_qui_divider_color = R.styleable.CoTitleBar_qui_divider_color;
        public static final int CoTitleBar_title_text = R.styleable.CoTitleBar_title_text;
        public static final int CoTitleBar_title_text_color = R.styleable.CoTitleBar_title_text_color;
        public static final int CoTitleBar_use_immersive_padding = R.styleable.CoTitleBar_use_immersive_padding;
    }
}
