/*
 * Gathers the app resource ids that the workbench dashboard code uses into one holder of
 * constants. Each field is set from the app R field of the same name, so code can refer to these
 * instead of to the R class directly. Nested classes group the ids by kind of resource, in two
 * naming styles: classes whose names end in Ids, and lower-case classes named like R's own inner
 * classes. The class is final and holds only static ids.
 */
package com.sc.lazada.workbench;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids of this module under the names its classes use; each is the app R id of the same name.
 */
public final class WorkbenchResources {
    /**
     * This is the first of the Ids-style groups. R.color.transpant is also exposed as
     * color.transpant further down, so both names give the same value.
     */
    public static final class ColorIds {
        public static final int transpant = R.color.transpant;
    }
    /**
     * Each field here must keep the exact name it has in R; if the resource is renamed, this
     * reference stops compiling.
     */
    public static final class DimenIds {
        public static final int stickerview_frame_width = R.dimen.stickerview_frame_width;
    }
    /**
     * Drawable ids. Renaming a drawable file changes its R field, so the same change is needed
     * here.
     */
    public static final class DrawableIds {
        public static final int bg_dashboard_tab_item = R.drawable.bg_dashboard_tab_item;
        public static final int ic_dot = R.drawable.ic_dot;
        public static final int ic_f_delete_normal = R.drawable.ic_f_delete_normal;
    }
    /**
     * Layout ids in the Ids style. The lower-case layout class further down holds three other
     * layouts, so a layout is found in whichever group declares it.
     */
    public static final class LayoutIds {
        public static final int dialog_dashboard_set_target = R.layout.dialog_dashboard_set_target;
        public static final int item_dashboard_bottom_tabs = R.layout.item_dashboard_bottom_tabs;
        public static final int layout_combinechart_markview = R.layout.layout_combinechart_markview;
        public static final int layout_dashboard_result_item = R.layout.layout_dashboard_result_item;
        public static final int layout_help_dialog = R.layout.layout_help_dialog;
    }
    public static final class StringIds {
        /**
         * The help texts come in six title and content pairs: collectable voucher, orders,
         * pageviews, purchased buyers, revenue and visitors. The two ids for each metric sit side
         * by side.
         */
        public static final int lazada_dashboard_help_collectable_voucher_content = R.string.lazada_dashboard_help_collectable_voucher_content;
        public static final int lazada_dashboard_help_collectable_voucher_title = R.string.lazada_dashboard_help_collectable_voucher_title;
        public static final int lazada_dashboard_help_orders_content = R.string.lazada_dashboard_help_orders_content;
        public static final int lazada_dashboard_help_orders_title = R.string.lazada_dashboard_help_orders_title;
        public static final int lazada_dashboard_help_pageviews_content = R.string.lazada_dashboard_help_pageviews_content;
        public static final int lazada_dashboard_help_pageviews_title = R.string.lazada_dashboard_help_pageviews_title;
        public static final int lazada_dashboard_help_purchased_buyers_content = R.string.lazada_dashboard_help_purchased_buyers_content;
        public static final int lazada_dashboard_help_purchased_buyers_title = R.string.lazada_dashboard_help_purchased_buyers_title;
        public static final int lazada_dashboard_help_revenue_content = R.string.lazada_dashboard_help_revenue_content;
        public static final int lazada_dashboard_help_revenue_title = R.string.lazada_dashboard_help_revenue_title;
        public static final int lazada_dashboard_help_visitors_content = R.string.lazada_dashboard_help_visitors_content;
        public static final int lazada_dashboard_help_visitors_title = R.string.lazada_dashboard_help_visitors_title;
        /**
         * lazada_mtop_networkerror, two lines down, is declared again in the lower-case string
         * class with the same value.
         */
        public static final int lazada_dashboard_set_goal_success_tip = R.string.lazada_dashboard_set_goal_success_tip;
        public static final int lazada_dashboard_settarget_error = R.string.lazada_dashboard_settarget_error;
        public static final int lazada_mtop_networkerror = R.string.lazada_mtop_networkerror;
    }
    /**
     * View ids in the Ids style. All of them are R.id entries, the same kind of resource as the
     * lower-case id class, which lists other names.
     */
    public static final class ViewIds {
        public static final int divide_line = R.id.divide_line;
        public static final int et_dashboard_dialog_input = R.id.et_dashboard_dialog_input;
        public static final int tvContent = R.id.tvContent;
        public static final int tv_dashboard_dialog_cancel = R.id.tv_dashboard_dialog_cancel;
        public static final int tv_dashboard_dialog_confirm = R.id.tv_dashboard_dialog_confirm;
        public static final int tv_dashboard_tab_item_value = R.id.tv_dashboard_tab_item_value;
        public static final int tv_help_cancel = R.id.tv_help_cancel;
        public static final int tv_help_content = R.id.tv_help_content;
        public static final int tv_help_title = R.id.tv_help_title;
        public static final int tv_left_title = R.id.tv_left_title;
        public static final int tv_left_value = R.id.tv_left_value;
        public static final int tv_right_title = R.id.tv_right_title;
        public static final int tv_right_value = R.id.tv_right_value;
    }
    /**
     * The lower-case groups mirror R's inner class names, so WorkbenchResources.color.x reads like
     * R.color.x. transpant appears both here and in ColorIds.
     */
    public static final class color {
        public static final int dashboard_color_90 = R.color.dashboard_color_90;
        public static final int transpant = R.color.transpant;
    }
    /**
     * R.id entries for the dashboard screens, title bars, chart and help area. An Android view id
     * only needs to be unique within a layout that uses it, so one of these ids may name views in
     * several layouts.
     */
    public static final class id {
        public static final int btn_back = R.id.btn_back;
        public static final int btn_dashboard_campaign_detail_set_target = R.id.btn_dashboard_campaign_detail_set_target;
        public static final int btn_dashboard_set_target = R.id.btn_dashboard_set_target;
        public static final int btn_detail_share = R.id.btn_detail_share;
        public static final int btn_share = R.id.btn_share;
        public static final int btn_titlebar_close = R.id.btn_titlebar_close;
        public static final int combineChart = R.id.combineChart;
        public static final int dashboard_detail_container = R.id.dashboard_detail_container;
        public static final int dashboard_main_titlebar_root = R.id.dashboard_main_titlebar_root;
        public static final int dashboard_titlebar_root = R.id.dashboard_titlebar_root;
        public static final int item_collective_voucher = R.id.item_collective_voucher;
        public static final int item_orders = R.id.item_orders;
        public static final int item_page_view = R.id.item_page_view;
        public static final int item_purchased_buyers = R.id.item_purchased_buyers;
        public static final int item_revenue = R.id.item_revenue;
        public static final int item_visitor = R.id.item_visitor;
        public static final int layout_container = R.id.layout_container;
        public static final int ll_dashboard_help = R.id.ll_dashboard_help;
        public static final int ll_performance_reward_root = R.id.ll_performance_reward_root;
        public static final int progress_dashboard = R.id.progress_dashboard;
        public static final int rcw_dashboard_new = R.id.rcw_dashboard_new;
        public static final int rl_dashboard_progress_root = R.id.rl_dashboard_progress_root;
        public static final int rl_dashboard_settarget_root = R.id.rl_dashboard_settarget_root;
        public static final int titlebar = R.id.titlebar;
        public static final int turl_imageview = R.id.turl_imageview;
        /**
         * The double underscore is part of the R name and must stay. Its sibling
         * tv_combinechart_hour_value has a single underscore, so the two names cannot be changed
         * by one pattern.
         */
        public static final int tv_combinechart__hour_title = R.id.tv_combinechart__hour_title;
        public static final int tv_combinechart_hour_value = R.id.tv_combinechart_hour_value;
        public static final int tv_combinechart_total_title = R.id.tv_combinechart_total_title;
        public static final int tv_combinechart_total_value = R.id.tv_combinechart_total_value;
        public static final int tv_dashboard_progress_value = R.id.tv_dashboard_progress_value;
        public static final int tv_dashboard_tab_name = R.id.tv_dashboard_tab_name;
        public static final int tv_dashboard_updateTime = R.id.tv_dashboard_updateTime;
        public static final int tv_goto_advisor = R.id.tv_goto_advisor;
        public static final int tv_titlebar_storename = R.id.tv_titlebar_storename;
        public static final int workbench_parent = R.id.workbench_parent;
    }
    /**
     * Three layout ids kept apart from LayoutIds above; neither group repeats the other's entries.
     */
    public static final class layout {
        public static final int layout_dashboard_campaign_detail = R.layout.layout_dashboard_campaign_detail;
        public static final int layout_dashboard_main = R.layout.layout_dashboard_main;
        public static final int layout_dashboard_performance_reward = R.layout.layout_dashboard_performance_reward;
    }
    /**
     * Per-hour, total and daily-average label strings, plus the network error text that StringIds
     * also declares.
     */
    public static final class string {
        public static final int lazada_dashboard_daily_average_buyers = R.string.lazada_dashboard_daily_average_buyers;
        public static final int lazada_dashboard_daily_average_visitors = R.string.lazada_dashboard_daily_average_visitors;
        public static final int lazada_dashboard_perhour_buyers = R.string.lazada_dashboard_perhour_buyers;
        public static final int lazada_dashboard_perhour_collective_voucher = R.string.lazada_dashboard_perhour_collective_voucher;
        public static final int lazada_dashboard_perhour_order = R.string.lazada_dashboard_perhour_order;
        public static final int lazada_dashboard_perhour_pageviews = R.string.lazada_dashboard_perhour_pageviews;
        public static final int lazada_dashboard_perhour_revenue = R.string.lazada_dashboard_perhour_revenue;
        public static final int lazada_dashboard_perhour_visitors = R.string.lazada_dashboard_perhour_visitors;
        public static final int lazada_dashboard_total_collective_voucher = R.string.lazada_dashboard_total_collective_voucher;
        public static final int lazada_dashboard_total_order = R.string.lazada_dashboard_total_order;
        public static final int lazada_dashboard_total_pageviews = R.string.lazada_dashboard_total_pageviews;
        public static final int lazada_dashboard_total_revenue = R.string.lazada_dashboard_total_revenue;
        public static final int lazada_mtop_networkerror = R.string.lazada_mtop_networkerror;
        /**
         * ut_spm_a is read as a string resource like the others; its text lives in the app's
         * resources, not here.
         */
        public static final int ut_spm_a = R.string.ut_spm_a;
    }
}
