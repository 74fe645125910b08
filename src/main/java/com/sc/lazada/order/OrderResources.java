/*
 * Re-exports the app's generated resource ids as int constants, grouped in nested classes named
 * like R's own (color, drawable, id, layout, string and style), so code in the order package
 * writes OrderResources.id.x where it would write R.id.x. Each constant is copied from R when its
 * nested class is first initialized, and nothing here creates or changes a resource. Adding a
 * constant needs a resource of that type and name in R, or this file fails to compile; removing
 * one breaks every caller that names it.
 */
package com.sc.lazada.order;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids of this module under the names its classes use; each is the app R id of the same name.
 * Generated from the names the code references.
 */
public final class OrderResources {
    /**
     * Color ids. qn_dcdee2 also appears in AppResources.ColorResources, and both read the same
     * R.color value, so the two constants are interchangeable.
     */
    public static final class color {
        public static final int qn_dcdee2 = R.color.qn_dcdee2;
        public static final int qn_f7f7f7 = R.color.qn_f7f7f7;
        public static final int text_light_gray = R.color.text_light_gray;
    }
    /**
     * Drawable ids. transparent here is R.drawable.transparent, which is a different resource from
     * R.color.transparent exposed by AppResources.ColorResources, and the two ints must not be
     * swapped.
     */
    public static final class drawable {
        public static final int icon_order_info_chat = R.drawable.icon_order_info_chat;
        public static final int icon_order_info_copy = R.drawable.icon_order_info_copy;
        public static final int img_status_error = R.drawable.img_status_error;
        public static final int order_highlight_button_bg_activity = R.drawable.order_highlight_button_bg_activity;
        public static final int order_title_filter = R.drawable.order_title_filter;
        public static final int order_title_search = R.drawable.order_title_search;
        public static final int qui_popup_menu_left_down = R.drawable.qui_popup_menu_left_down;
        public static final int search_empty_background = R.drawable.search_empty_background;
        public static final int search_no_data = R.drawable.search_no_data;
        public static final int transparent = R.drawable.transparent;
    }
    /**
     * View ids, matched to views by the ids declared in layouts. An id is only an int, so it works
     * with any layout that declares it, and findViewById on a layout without it returns null.
     */
    public static final class id {
        public static final int address_check = R.id.address_check;
        public static final int cancel_warning = R.id.cancel_warning;
        public static final int container_address = R.id.container_address;
        public static final int corder_swipe_refresh_layout = R.id.corder_swipe_refresh_layout;
        public static final int dialog_bottom_vertical_line = R.id.dialog_bottom_vertical_line;
        public static final int dialog_cancel = R.id.dialog_cancel;
        public static final int dialog_check_layout = R.id.dialog_check_layout;
        public static final int dialog_confirm = R.id.dialog_confirm;
        public static final int dialog_content = R.id.dialog_content;
        public static final int dialog_item_check_box = R.id.dialog_item_check_box;
        public static final int dialog_item_remind = R.id.dialog_item_remind;
        public static final int dialog_order_item_container = R.id.dialog_order_item_container;
        public static final int dialog_title = R.id.dialog_title;
        public static final int dialog_title_img = R.id.dialog_title_img;
        public static final int empty_image = R.id.empty_image;
        public static final int grid_picture = R.id.grid_picture;
        public static final int icon_clear = R.id.icon_clear;
        public static final int image_preview = R.id.image_preview;
        public static final int iv_order_item_icon = R.id.iv_order_item_icon;
        public static final int key_value_tv = R.id.key_value_tv;
        /**
         * key_value_tv and key_value_tv_link are separate ids, so a lookup with one never finds
         * the view declared with the other.
         */
        public static final int key_value_tv_link = R.id.key_value_tv_link;
        public static final int layout_dc = R.id.layout_dc;
        public static final int layout_shop = R.id.layout_shop;
        public static final int lyt_order_return_detail_list_content = R.id.lyt_order_return_detail_list_content;
        public static final int order_detail_action_container = R.id.order_detail_action_container;
        public static final int order_detail_action_type = R.id.order_detail_action_type;
        public static final int order_detail_info_container = R.id.order_detail_info_container;
        public static final int order_detail_info_desc_container = R.id.order_detail_info_desc_container;
        public static final int order_detail_info_header_desc = R.id.order_detail_info_header_desc;
        public static final int order_detail_info_header_other_info = R.id.order_detail_info_header_other_info;
        public static final int order_detail_info_title = R.id.order_detail_info_title;
        public static final int order_detail_items_container = R.id.order_detail_items_container;
        public static final int order_detail_list_header_container = R.id.order_detail_list_header_container;
        public static final int order_detail_package_info_container = R.id.order_detail_package_info_container;
        public static final int order_detail_rts_show_package_container = R.id.order_detail_rts_show_package_container;
        public static final int order_detail_rts_steps_container = R.id.order_detail_rts_steps_container;
        public static final int order_detail_scroll_view = R.id.order_detail_scroll_view;
        public static final int order_detail_shipment_value = R.id.order_detail_shipment_value;
        public static final int order_discription_value = R.id.order_discription_value;
        public static final int order_header_customer_info_container = R.id.order_header_customer_info_container;
        public static final int order_header_order_info_container = R.id.order_header_order_info_container;
        public static final int order_history_connector = R.id.order_history_connector;
        public static final int order_info_header_container = R.id.order_info_header_container;
        public static final int order_item_arrow = R.id.order_item_arrow;
        public static final int order_main_list = R.id.order_main_list;
        public static final int order_negotiation_icon = R.id.order_negotiation_icon;
        public static final int order_package_title = R.id.order_package_title;
        public static final int order_package_value = R.id.order_package_value;
        public static final int order_reason_container = R.id.order_reason_container;
        public static final int order_reason_description_container = R.id.order_reason_description_container;
        public static final int order_reason_value = R.id.order_reason_value;
        public static final int order_return_detail_info_container = R.id.order_return_detail_info_container;
        /**
         * order_rts_check_box, order_rts_item_check_box and order_rts_select_all are three
         * distinct ids. Using the wrong one finds a different view, or null.
         */
        public static final int order_rts_check_box = R.id.order_rts_check_box;
        public static final int order_rts_item_check_box = R.id.order_rts_item_check_box;
        public static final int order_rts_select_all = R.id.order_rts_select_all;
        public static final int order_search_content = R.id.order_search_content;
        /**
         * Names such as order_search_editext and order_discription_value must match R's spelling
         * exactly. Renaming only the field keeps the value but breaks callers, and renaming only
         * the resource breaks the right-hand side.
         */
        public static final int order_search_editext = R.id.order_search_editext;
        public static final int order_search_list = R.id.order_search_list;
        public static final int order_search_title_container = R.id.order_search_title_container;
        public static final int order_sort_container = R.id.order_sort_container;
        public static final int package_edit = R.id.package_edit;
        public static final int package_info_container = R.id.package_info_container;
        public static final int package_input_container = R.id.package_input_container;
        public static final int package_more = R.id.package_more;
        public static final int package_scan = R.id.package_scan;
        public static final int package_title = R.id.package_title;
        public static final int pop_close = R.id.pop_close;
        public static final int root_container = R.id.root_container;
        public static final int search_bar = R.id.search_bar;
        public static final int search_cancel_action = R.id.search_cancel_action;
        public static final int shop_name = R.id.shop_name;
        public static final int spinner_sort_field = R.id.spinner_sort_field;
        public static final int spinner_sort_search_field = R.id.spinner_sort_search_field;
        public static final int sub_order_operation_text = R.id.sub_order_operation_text;
        /**
         * swipeRefreshLayout_emptyView and corder_swipe_refresh_layout are separate ids, each
         * resolved only in a layout that declares it.
         */
        public static final int swipeRefreshLayout_emptyView = R.id.swipeRefreshLayout_emptyView;
        public static final int tab_orders = R.id.tab_orders;
        public static final int tab_orders_sub = R.id.tab_orders_sub;
        public static final int text_message = R.id.text_message;
        /**
         * Reads R.id.title_bar, the same value that AppResources.Id.title_bar holds, so a view
         * found with either constant is the same view.
         */
        public static final int title_bar = R.id.title_bar;
        public static final int tv_detail_info_container = R.id.tv_detail_info_container;
        public static final int tv_detail_info_name = R.id.tv_detail_info_name;
        public static final int tv_detail_info_value = R.id.tv_detail_info_value;
        public static final int tv_detail_operation_container = R.id.tv_detail_operation_container;
        public static final int tv_mail_way_address = R.id.tv_mail_way_address;
        public static final int tv_mail_way_contact = R.id.tv_mail_way_contact;
        public static final int tv_mail_way_name = R.id.tv_mail_way_name;
        public static final int tv_mail_way_recipient = R.id.tv_mail_way_recipient;
        public static final int tv_order_action_suspension = R.id.tv_order_action_suspension;
        public static final int tv_order_customer_title = R.id.tv_order_customer_title;
        public static final int tv_order_info_title = R.id.tv_order_info_title;
        public static final int tv_order_item_content = R.id.tv_order_item_content;
        public static final int tv_order_item_status = R.id.tv_order_item_status;
        public static final int tv_order_item_status_container = R.id.tv_order_item_status_container;
        public static final int tv_order_item_time = R.id.tv_order_item_time;
        public static final int tv_order_item_title = R.id.tv_order_item_title;
        public static final int tv_order_search_item = R.id.tv_order_search_item;
        public static final int tv_order_see_detail = R.id.tv_order_see_detail;
        public static final int tv_order_sort = R.id.tv_order_sort;
        public static final int tv_order_tips = R.id.tv_order_tips;
        public static final int tv_sub_order_take_action = R.id.tv_sub_order_take_action;
        public static final int vp_orders = R.id.vp_orders;
    }
    /**
     * Layout ids for inflating. Declaration order has no effect, since each constant is
     * initialized on its own from R.
     */
    public static final class layout {
        public static final int lyt_order_reverse_history_main = R.layout.lyt_order_reverse_history_main;
        /**
         * empty_view and empty_view_with_swiperefresh are two layout files with different ids, so
         * picking one constant decides which file gets inflated.
         */
        public static final int empty_view = R.layout.empty_view;
        public static final int empty_view_with_swiperefresh = R.layout.empty_view_with_swiperefresh;
        public static final int fragment_address = R.layout.fragment_address;
        public static final int item_mail_way_select = R.layout.item_mail_way_select;
        public static final int lyt_fragment_order_list_header = R.layout.lyt_fragment_order_list_header;
        public static final int lyt_order_detail_info_content_widget = R.layout.lyt_order_detail_info_content_widget;
        public static final int lyt_order_detail_list_content = R.layout.lyt_order_detail_list_content;
        public static final int lyt_order_detail_list_content_rts = R.layout.lyt_order_detail_list_content_rts;
        public static final int lyt_order_detail_main_rts = R.layout.lyt_order_detail_main_rts;
        public static final int lyt_order_detail_main_rts_steps = R.layout.lyt_order_detail_main_rts_steps;
        public static final int lyt_order_detail_main_rts_steps_content = R.layout.lyt_order_detail_main_rts_steps_content;
        public static final int lyt_order_detail_rts_package_info_content = R.layout.lyt_order_detail_rts_package_info_content;
        public static final int lyt_order_detail_rts_show_package = R.layout.lyt_order_detail_rts_show_package;
        public static final int lyt_order_list_content_dx = R.layout.lyt_order_list_content_dx;
        public static final int lyt_order_list_fragment = R.layout.lyt_order_list_fragment;
        public static final int lyt_order_list_main = R.layout.lyt_order_list_main;
        public static final int lyt_order_negotiation_history_main = R.layout.lyt_order_negotiation_history_main;
        public static final int lyt_order_return_detail_history_header_content = R.layout.lyt_order_return_detail_history_header_content;
        public static final int lyt_order_return_detail_history_list_content = R.layout.lyt_order_return_detail_history_list_content;
        public static final int lyt_order_return_detail_item_info_content = R.layout.lyt_order_return_detail_item_info_content;
        public static final int lyt_order_return_detail_item_info_link_content = R.layout.lyt_order_return_detail_item_info_link_content;
        public static final int lyt_order_return_detail_list_content = R.layout.lyt_order_return_detail_list_content;
        public static final int lyt_order_return_detail_list_header = R.layout.lyt_order_return_detail_list_header;
        public static final int lyt_order_return_detail_negotiation_history_list_content = R.layout.lyt_order_return_detail_negotiation_history_list_content;
        public static final int lyt_order_reverse_detail_main = R.layout.lyt_order_reverse_detail_main;
        public static final int lyt_order_search_main = R.layout.lyt_order_search_main;
        public static final int lyt_order_sort_search_result_item = R.layout.lyt_order_sort_search_result_item;
        public static final int lyt_sub_order_detail_main = R.layout.lyt_sub_order_detail_main;
        public static final int lyt_sub_order_item_detail_info_content = R.layout.lyt_sub_order_item_detail_info_content;
        public static final int lyt_sub_order_item_detail_operation_content = R.layout.lyt_sub_order_item_detail_operation_content;
        /**
         * widget_order_dialog and widget_order_image_preview_dialog are layouts, not themes; the
         * theme paired with an image preview is a separate id in style below.
         */
        public static final int widget_order_dialog = R.layout.widget_order_dialog;
        public static final int widget_order_image_preview_dialog = R.layout.widget_order_image_preview_dialog;
    }
    /**
     * String ids. The int carries no text: it is resolved at run time through Context.getString or
     * a TextView, and the text shown follows the device locale through R's resource tables.
     */
    public static final class string {
        public static final int lazada_global_cancel = R.string.lazada_global_cancel;
        public static final int lazada_global_chat = R.string.lazada_global_chat;
        public static final int lazada_global_confirm = R.string.lazada_global_confirm;
        public static final int lazada_global_toast_success = R.string.lazada_global_toast_success;
        public static final int lazada_im_btn_copy = R.string.lazada_im_btn_copy;
        public static final int lazada_order_cancel_button = R.string.lazada_order_cancel_button;
        public static final int lazada_order_cancel_warning = R.string.lazada_order_cancel_warning;
        public static final int lazada_order_detail_cancel_title = R.string.lazada_order_detail_cancel_title;
        public static final int lazada_order_detail_update_tracking_title = R.string.lazada_order_detail_update_tracking_title;
        public static final int lazada_order_emptyset = R.string.lazada_order_emptyset;
        public static final int lazada_order_forward_orders = R.string.lazada_order_forward_orders;
        public static final int lazada_order_placeholder_search = R.string.lazada_order_placeholder_search;
        public static final int lazada_order_print_num_tips = R.string.lazada_order_print_num_tips;
        public static final int lazada_order_returns_orders = R.string.lazada_order_returns_orders;
        public static final int lazada_order_rts_button_done = R.string.lazada_order_rts_button_done;
        public static final int lazada_order_rts_button_next = R.string.lazada_order_rts_button_next;
        public static final int lazada_order_rts_button_print = R.string.lazada_order_rts_button_print;
        public static final int lazada_order_rts_button_text = R.string.lazada_order_rts_button_text;
        public static final int lazada_order_rts_invoice_input_hint = R.string.lazada_order_rts_invoice_input_hint;
        public static final int lazada_order_rts_invoice_title = R.string.lazada_order_rts_invoice_title;
        public static final int lazada_order_rts_tracking_input_hint = R.string.lazada_order_rts_tracking_input_hint;
        public static final int lazada_order_rts_tracking_title = R.string.lazada_order_rts_tracking_title;
        public static final int lazada_order_sort_name = R.string.lazada_order_sort_name;
        /**
         * These last two entries are read through this class as well, although their names lack
         * the order prefix; removing either needs a check of every caller in the package.
         */
        public static final int lazada_workbench_plugin_version_too_low = R.string.lazada_workbench_plugin_version_too_low;
        public static final int opt_failed_try_later = R.string.opt_failed_try_later;
    }
    /**
     * Style ids. ActionSheetStyleiOS7 is the theme that ActionSheet.onCreateDialog passes to its
     * Dialog, so a change to that style changes how every action sheet window is themed.
     */
    public static final class style {
        public static final int ActionSheetStyleiOS7 = R.style.ActionSheetStyleiOS7;
        /**
         * widget_image_preview_dialog is R.style, a theme, while
         * layout.widget_order_image_preview_dialog is a view file; the two are different resource
         * types.
         */
        public static final int widget_image_preview_dialog = R.style.widget_image_preview_dialog;
    }
}
