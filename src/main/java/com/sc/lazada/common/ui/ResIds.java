/*
 * Gathers the resource ids that the common UI code reads into one set of constants, each copied
 * from the imported R class. The nested classes group the ids by resource type. Their names fall
 * into two sets: the lowercase ones (drawable, id, layout, string, styleable) copy R's own nested
 * class names. The others (Layout and the Resource* classes) use names of their own.
 */
package com.sc.lazada.common.ui;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids used by the com.sc.lazada.common.ui code, under the names it uses; each is the app's R value
 * (foundation resources).
 */
public final class ResIds {

    /**
     * Holds the single switch-menu layout, apart from the other layouts in ResourceLayouts and
     * layout.
     */
    public static final class Layout {
        public static final int lyt_switch_menu = R.layout.lyt_switch_menu;
    }

    /**
     * View ids used with findViewById in dialogs, share grids, the switch row and web content.
     */
    public static final class ResourceIds {
        public static final int btn_switch = R.id.btn_switch;
        public static final int btn_switch_mask = R.id.btn_switch_mask;
        public static final int dialog_close = R.id.dialog_close;
        public static final int dialog_confirm = R.id.dialog_confirm;
        public static final int dialog_content = R.id.dialog_content;
        public static final int dialog_title = R.id.dialog_title;
        public static final int divider = R.id.divider;
        public static final int dot_switch_red = R.id.dot_switch_red;
        public static final int grid_share = R.id.grid_share;
        public static final int ic_close_share = R.id.ic_close_share;
        public static final int icon_share_platform = R.id.icon_share_platform;
        public static final int txt_share_platform = R.id.txt_share_platform;
        public static final int txt_title = R.id.txt_title;
        public static final int web_view = R.id.web_view;
    }

    /**
     * Dialog layouts with and without a web view, plus one container layout.
     */
    public static final class ResourceLayouts {
        public static final int dialog_widget_confirm = R.layout.dialog_widget_confirm;
        public static final int dialog_widget_confirm_withweb = R.layout.dialog_widget_confirm_withweb;
        public static final int dialog_widget_confirm_withweb_simple = R.layout.dialog_widget_confirm_withweb_simple;
        public static final int lyt_instagram_container = R.layout.lyt_instagram_container;
    }

    /**
     * String resource ids; these are ids to pass to getString, not the text itself.
     */
    public static final class ResourceStrings {
        public static final int instagram_client_id = R.string.instagram_client_id;
        public static final int instagram_client_secret = R.string.instagram_client_secret;
        public static final int lazada_im_btn_saveimage = R.string.lazada_im_btn_saveimage;
        public static final int lazada_setting_dialog_content = R.string.lazada_setting_dialog_content;
        public static final int lazada_setting_dialog_not_remind = R.string.lazada_setting_dialog_not_remind;
        public static final int lazada_setting_dialog_quit = R.string.lazada_setting_dialog_quit;
        public static final int lazada_setting_dialog_title = R.string.lazada_setting_dialog_title;
    }

    /**
     * Style ids for dialog themes.
     */
    public static final class ResourceStyles {
        public static final int QianniuThemeDialogToast = R.style.QianniuThemeDialogToast;
        public static final int popupDialog = R.style.popupDialog;
    }

    /**
     * Drawables for share icons, a refresh button and the two page-indicator states (nor and sel).
     */
    public static final class drawable {
        public static final int btn_refresh_page = R.drawable.btn_refresh_page;
        public static final int ic_facebook = R.drawable.ic_facebook;
        public static final int ic_instagram = R.drawable.ic_instagram;
        public static final int ic_lazada_logo = R.drawable.ic_lazada_logo;
        public static final int ic_line = R.drawable.ic_line;
        public static final int shape_page_indicator_nor = R.drawable.shape_page_indicator_nor;
        public static final int shape_page_indicator_sel = R.drawable.shape_page_indicator_sel;
    }

    /**
     * Further view ids, for the status and key-value rows.
     */
    public static final class id {
        public static final int btn_action = R.id.btn_action;
        public static final int img_status = R.id.img_status;
        public static final int txt_key = R.id.txt_key;
        public static final int txt_status_tip = R.id.txt_status_tip;
        public static final int txt_value = R.id.txt_value;
    }

    /**
     * Layouts for share-grid items, key-value rows, the no-content view, the share sheet and the
     * status view.
     */
    public static final class layout {
        public static final int grid_item_share_platform = R.layout.grid_item_share_platform;
        public static final int lyt_key_value = R.layout.lyt_key_value;
        public static final int lyt_no_content = R.layout.lyt_no_content;
        public static final int lyt_share = R.layout.lyt_share;
        public static final int lyt_status = R.layout.lyt_status;
    }

    /**
     * Labels for the share platforms and the share-failure message.
     */
    public static final class string {
        public static final int lazada_share_facebook = R.string.lazada_share_facebook;
        public static final int lazada_share_failed = R.string.lazada_share_failed;
        public static final int lazada_share_instagram = R.string.lazada_share_instagram;
        public static final int lazada_share_line = R.string.lazada_share_line;
    }

    /**
     * Each int[] is an attribute set to pass to obtainStyledAttributes. Each int beside it is an
     * index into the TypedArray that results.
     */
    public static final class styleable {
        /**
         * The array is the same object as R's; assignment copies the reference, not the elements.
         */
        public static final int[] CommonStatusLayout = R.styleable.CommonStatusLayout;
        public static final int CommonStatusLayout_image_error = R.styleable.CommonStatusLayout_image_error;
        public static final int CommonStatusLayout_image_noData = R.styleable.CommonStatusLayout_image_noData;
        public static final int CommonStatusLayout_image_noNetwork = R.styleable.CommonStatusLayout_image_noNetwork;
        public static final int CommonStatusLayout_image_oldVersion = R.styleable.CommonStatusLayout_image_oldVersion;
        public static final int CommonStatusLayout_tips_error = R.styleable.CommonStatusLayout_tips_error;
        public static final int CommonStatusLayout_tips_noData = R.styleable.CommonStatusLayout_tips_noData;
        public static final int CommonStatusLayout_tips_noNetwork = R.styleable.CommonStatusLayout_tips_noNetwork;
        public static final int CommonStatusLayout_tips_oldVersion = R.styleable.CommonStatusLayout_tips_oldVersion;
        /**
         * PageIndicator's attributes follow the same array-plus-index pattern as
         * CommonStatusLayout.
         */
        public static final int[] PageIndicator = R.styleable.PageIndicator;
        public static final int PageIndicator_currentIndicator = R.styleable.PageIndicator_currentIndicator;
        public static final int PageIndicator_currentPage = R.styleable.PageIndicator_currentPage;
        public static final int PageIndicator_indicator = R.styleable.PageIndicator_indicator;
        public static final int PageIndicator_pages = R.styleable.PageIndicator_pages;
        public static final int PageIndicator_spacing = R.styleable.PageIndicator_spacing;
    }
}
