/*
 * Gives module code one place to read resource ids from: every field is a public static final int
 * copied from the app's generated R class, grouped by resource type into nested holder classes.
 * There are no methods and nothing is computed here, so a value changes only when R is
 * regenerated. Some types are split across two holders, and three holders use R's own lowercase
 * names (string, style, drawable). A name can therefore appear in more than one holder, with both
 * fields reading the same R entry.
 */
package com.sc.lazada.component;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids of this module under the names its classes use; each is the app R id of the same name.
 * Generated from the names the code references.
 */
public final class ComponentResources {
    /**
     * These are color resource ids, not color values. An int from here must be resolved first, for
     * example with ContextCompat.getColor(context, ColorRes.black), before it goes to a method
     * that takes an ARGB int such as TextView.setTextColor(int).
     */
    public static final class ColorRes {
        public static final int black = R.color.black;
        /**
         * Field names copy R's names. The name on the left could change freely, but the R
         * reference on the right must name an existing resource, or this class stops compiling.
         */
        public static final int qn_00bfc6 = R.color.qn_00bfc6;
        public static final int qn_999999 = R.color.qn_999999;
        public static final int qn_f8f8f8 = R.color.qn_f8f8f8;
        public static final int white = R.color.white;
        /**
         * The four progress_ entries are separate color resources with separate ids. None is
         * derived from another here, so editing one resource leaves the other three as they are.
         */
        public static final int progress_bg = R.color.progress_bg;
        public static final int progress_end = R.color.progress_end;
        public static final int progress_start = R.color.progress_start;
        public static final int progress_text = R.color.progress_text;
        public static final int qn_22cdd5 = R.color.qn_22cdd5;
        public static final int qn_333333 = R.color.qn_333333;
        public static final int qn_3a434d = R.color.qn_3a434d;
        public static final int qn_5e676e = R.color.qn_5e676e;
        public static final int qn_666666 = R.color.qn_666666;
        public static final int qn_ebecf0 = R.color.qn_ebecf0;
        public static final int qn_ff4305 = R.color.qn_ff4305;
        public static final int qn_ff7e0a = R.color.qn_ff7e0a;
    }
    /**
     * Drawable resource ids, for calls that take an id, such as ImageView.setImageResource or
     * View.setBackgroundResource, or for ContextCompat.getDrawable when a Drawable object is
     * needed.
     */
    public static final class DrawableRes {
        public static final int ic_back_arrow_black = R.drawable.ic_back_arrow_black;
        public static final int photo_add = R.drawable.photo_add;
        public static final int bg_title_bar = R.drawable.bg_title_bar;
        public static final int core_select = R.drawable.core_select;
        public static final int dash_grid_last = R.drawable.dash_grid_last;
        /**
         * A name with a 99 suffix is its own resource: dash_grid_last and dash_grid_last99 hold
         * two distinct R ids, so which one is shown is decided entirely by the code that picks the
         * field.
         */
        public static final int dash_grid_last99 = R.drawable.dash_grid_last99;
        public static final int dashboard_arrow = R.drawable.dashboard_arrow;
        public static final int dashboard_bg = R.drawable.dashboard_bg;
        public static final int header_immersion_bg_festival = R.drawable.header_immersion_bg_festival;
        public static final int home_dash_board_corner_left = R.drawable.home_dash_board_corner_left;
        public static final int home_dash_board_corner_right = R.drawable.home_dash_board_corner_right;
        public static final int ic_right_arrow = R.drawable.ic_right_arrow;
        public static final int ic_shop_default_logo = R.drawable.ic_shop_default_logo;
        public static final int icon_pc_task = R.drawable.icon_pc_task;
        public static final int icon_pc_task99 = R.drawable.icon_pc_task99;
        public static final int indicator_negative = R.drawable.indicator_negative;
        public static final int indicator_positive = R.drawable.indicator_positive;
        public static final int seller_fb_disable = R.drawable.seller_fb_disable;
        public static final int seller_fb_enable = R.drawable.seller_fb_enable;
        public static final int to_do_complete_tag = R.drawable.to_do_complete_tag;
        public static final int to_do_complete_tag99 = R.drawable.to_do_complete_tag99;
        public static final int to_do_continue_tag = R.drawable.to_do_continue_tag;
        public static final int to_do_continue_tag99 = R.drawable.to_do_continue_tag99;
        public static final int to_do_item_line = R.drawable.to_do_item_line;
        public static final int to_do_item_line99 = R.drawable.to_do_item_line99;
        public static final int to_do_state_btn_bg = R.drawable.to_do_state_btn_bg;
        public static final int to_do_state_btn_bg_activity = R.drawable.to_do_state_btn_bg_activity;
        public static final int todo_item_arrow = R.drawable.todo_item_arrow;
        public static final int todo_item_arrow99 = R.drawable.todo_item_arrow99;
        public static final int workbench_do = R.drawable.workbench_do;
    }
    /**
     * View ids, matched against View.getId() or passed to findViewById. An id names a view only
     * inside the hierarchy being searched, so the same id can stand for different views in
     * different layouts.
     */
    public static final class IdRes {
        /**
         * btn_save is also declared in IdRes2, and both read R.id.btn_save, so IdRes.btn_save ==
         * IdRes2.btn_save and either field finds the same view.
         */
        public static final int btn_save = R.id.btn_save;
        public static final int et_input = R.id.et_input;
        public static final int et_price = R.id.et_price;
        public static final int et_stock = R.id.et_stock;
        public static final int iv_close = R.id.iv_close;
        public static final int layout_item = R.id.layout_item;
        public static final int layout_package = R.id.layout_package;
        public static final int layout_sku_manager = R.id.layout_sku_manager;
        public static final int root = R.id.root;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_next = R.id.tv_next;
        public static final int tv_package_info = R.id.tv_package_info;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_variation_type = R.id.tv_variation_type;
        public static final int item_content = R.id.item_content;
        public static final int item_title = R.id.item_title;
        /**
         * main_list, item_title, layout_sku_manager, tv_variation_type and the two widget_ ids
         * exist only in this holder. Code that reads view ids from IdRes2 cannot reach them there.
         */
        public static final int main_list = R.id.main_list;
        public static final int view_stub = R.id.view_stub;
        public static final int widget_left_tv = R.id.widget_left_tv;
        public static final int widget_right_tv = R.id.widget_right_tv;
    }
    public static final class IdRes2 {
        public static final int brand_list = R.id.brand_list;
        public static final int brand_recent_divider = R.id.brand_recent_divider;
        public static final int btn_manage = R.id.btn_manage;
        public static final int btn_save = R.id.btn_save;
        public static final int category_list = R.id.category_list;
        public static final int et_input = R.id.et_input;
        public static final int et_price = R.id.et_price;
        public static final int et_search = R.id.et_search;
        public static final int et_stock = R.id.et_stock;
        public static final int hint_bar = R.id.hint_bar;
        public static final int item_content = R.id.item_content;
        public static final int item_input = R.id.item_input;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_selected = R.id.iv_selected;
        public static final int label_list = R.id.label_list;
        public static final int layout_item = R.id.layout_item;
        public static final int layout_new_item = R.id.layout_new_item;
        public static final int layout_num = R.id.layout_num;
        public static final int layout_package = R.id.layout_package;
        public static final int layout_recent_item = R.id.layout_recent_item;
        public static final int layout_selected = R.id.layout_selected;
        public static final int layout_selected_item = R.id.layout_selected_item;
        public static final int main_hint = R.id.main_hint;
        public static final int manage_container = R.id.manage_container;
        public static final int mask = R.id.mask;
        public static final int photo = R.id.photo;
        public static final int select_list = R.id.select_list;
        public static final int sku_edit_container = R.id.sku_edit_container;
        public static final int tab_category = R.id.tab_category;
        public static final int tab_label = R.id.tab_label;
        public static final int title_bar = R.id.title_bar;
        public static final int tv_camera = R.id.tv_camera;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_category = R.id.tv_category;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_label = R.id.tv_label;
        public static final int tv_next = R.id.tv_next;
        public static final int tv_num = R.id.tv_num;
        public static final int tv_package_info = R.id.tv_package_info;
        public static final int tv_photo = R.id.tv_photo;
        public static final int tv_tab_category = R.id.tv_tab_category;
        public static final int tv_title = R.id.tv_title;
        /**
         * As in every holder, each right-hand side here is compiled against R. If an entry is
         * renamed in the layouts, the matching reference here has to be renamed with it.
         */
        public static final int banner_page_indicator = R.id.banner_page_indicator;
        public static final int banner_pager = R.id.banner_pager;
        public static final int bonus_layout = R.id.bonus_layout;
        public static final int bottom_space = R.id.bottom_space;
        public static final int btn_continue = R.id.btn_continue;
        public static final int btn_try_now = R.id.btn_try_now;
        public static final int campagins_image = R.id.campagins_image;
        public static final int campagins_sub_title = R.id.campagins_sub_title;
        public static final int campagins_title = R.id.campagins_title;
        public static final int campaign_badge = R.id.campaign_badge;
        public static final int countdown_time = R.id.countdown_time;
        public static final int dash_board_bg = R.id.dash_board_bg;
        public static final int dash_grid_img = R.id.dash_grid_img;
        public static final int dash_grid_num = R.id.dash_grid_num;
        public static final int dash_grid_title = R.id.dash_grid_title;
        public static final int dash_time = R.id.dash_time;
        public static final int dashboard_arrow = R.id.dashboard_arrow;
        public static final int dashboard_bottom_text = R.id.dashboard_bottom_text;
        public static final int dashboard_cir = R.id.dashboard_cir;
        public static final int dashboard_grid_block = R.id.dashboard_grid_block;
        public static final int dashboard_grid_parent = R.id.dashboard_grid_parent;
        public static final int dashboard_space = R.id.dashboard_space;
        public static final int dashboard_title = R.id.dashboard_title;
        public static final int dashboard_title_layout = R.id.dashboard_title_layout;
        public static final int dashboard_title_more = R.id.dashboard_title_more;
        public static final int dashboard_title_time = R.id.dashboard_title_time;
        public static final int dashboard_value = R.id.dashboard_value;
        public static final int detail = R.id.detail;
        public static final int empty = R.id.empty;
        public static final int grid_block = R.id.grid_block;
        public static final int grid_block_image = R.id.grid_block_image;
        public static final int grid_block_text = R.id.grid_block_text;
        public static final int grid_header_title = R.id.grid_header_title;
        public static final int grid_new = R.id.grid_new;
        public static final int iamge_text = R.id.iamge_text;
        public static final int image_check = R.id.image_check;
        public static final int img_icon_pc_task = R.id.img_icon_pc_task;
        public static final int iv_todo_arrow = R.id.iv_todo_arrow;
        public static final int landscape_recycler = R.id.landscape_recycler;
        public static final int layout_pc_hint = R.id.layout_pc_hint;
        public static final int layout_progress = R.id.layout_progress;
        public static final int layout_todo_list = R.id.layout_todo_list;
        public static final int lv_todo = R.id.lv_todo;
        public static final int main_bottombar = R.id.main_bottombar;
        public static final int main_content = R.id.main_content;
        public static final int main_line = R.id.main_line;
        public static final int main_show_tutorial = R.id.main_show_tutorial;
        public static final int number_grid_bottom = R.id.number_grid_bottom;
        public static final int number_grid_bottom_arrow = R.id.number_grid_bottom_arrow;
        public static final int number_grid_recycler = R.id.number_grid_recycler;
        public static final int number_new = R.id.number_new;
        public static final int page_indicator = R.id.page_indicator;
        public static final int root = R.id.root;
        public static final int scrollView = R.id.scrollView;
        public static final int scrollview_content = R.id.scrollview_content;
        public static final int sub_layout = R.id.sub_layout;
        public static final int title = R.id.title;
        public static final int title_shop_name = R.id.title_shop_name;
        public static final int to_do_progress = R.id.to_do_progress;
        public static final int todo_header = R.id.todo_header;
        public static final int todo_red = R.id.todo_red;
        public static final int todo_right = R.id.todo_right;
        public static final int todo_right_layout = R.id.todo_right_layout;
        public static final int top_space = R.id.top_space;
        public static final int tutorial_parent = R.id.tutorial_parent;
        public static final int tv_to_do_item_line = R.id.tv_to_do_item_line;
        public static final int tv_to_do_item_state = R.id.tv_to_do_item_state;
        public static final int tv_todo_progress = R.id.tv_todo_progress;
        public static final int valid_time = R.id.valid_time;
        public static final int view_stub = R.id.view_stub;
        public static final int vp_guide_close = R.id.vp_guide_close;
        public static final int vp_guide_image = R.id.vp_guide_image;
        public static final int workbench_last_img = R.id.workbench_last_img;
        public static final int workbench_list = R.id.workbench_list;
        public static final int add_header_title = R.id.add_header_title;
        public static final int setting_auto_switch = R.id.setting_auto_switch;
    }
    /**
     * Layout resource ids, for LayoutInflater.inflate or Activity.setContentView. Each int names a
     * layout file, not a view, so it cannot stand in for a view id in findViewById.
     */
    public static final class LayoutRes {
        public static final int activity_all_sku_manage = R.layout.activity_all_sku_manage;
        public static final int activity_variation = R.layout.activity_variation;
        /**
         * dialog_product_package_info and item_package_input are declared again in LayoutRes2 from
         * the same R entries, so the two holders give equal ids for them.
         */
        public static final int dialog_product_package_info = R.layout.dialog_product_package_info;
        public static final int item_package_input = R.layout.item_package_input;
        public static final int item_variation = R.layout.item_variation;
        public static final int layout_order_widget_item = R.layout.layout_order_widget_item;
        public static final int workbench_order_widget = R.layout.workbench_order_widget;
    }
    /**
     * This is the larger of the two layout holders. Apart from the two names it shares with
     * LayoutRes, its entries, such as activity_main, the block_dashboard_ and workbench_ layouts,
     * add_header and add_footer, are declared only here.
     */
    public static final class LayoutRes2 {
        public static final int activity_add_product_entry = R.layout.activity_add_product_entry;
        public static final int activity_product_brand = R.layout.activity_product_brand;
        public static final int activity_product_category = R.layout.activity_product_category;
        public static final int activity_size_group = R.layout.activity_size_group;
        public static final int activity_text_group = R.layout.activity_text_group;
        public static final int dialog_product_package_info = R.layout.dialog_product_package_info;
        public static final int item_category = R.layout.item_category;
        public static final int item_category_tab_split = R.layout.item_category_tab_split;
        public static final int item_category_tab_text = R.layout.item_category_tab_text;
        public static final int item_package_input = R.layout.item_package_input;
        public static final int item_product_photo = R.layout.item_product_photo;
        public static final int item_row_sku_manage = R.layout.item_row_sku_manage;
        public static final int item_sku_manage = R.layout.item_sku_manage;
        public static final int item_text_group = R.layout.item_text_group;
        public static final int item_variation_multi_select = R.layout.item_variation_multi_select;
        public static final int item_variation_select = R.layout.item_variation_select;
        public static final int item_variation_selected_button = R.layout.item_variation_selected_button;
        public static final int layout_sku_manage = R.layout.layout_sku_manage;
        public static final int activity_main = R.layout.activity_main;
        public static final int block_dashboard_common = R.layout.block_dashboard_common;
        public static final int block_dashboard_new = R.layout.block_dashboard_new;
        public static final int block_dashboard_todo = R.layout.block_dashboard_todo;
        public static final int block_landscape_recycler = R.layout.block_landscape_recycler;
        public static final int block_titlebar = R.layout.block_titlebar;
        public static final int block_to = R.layout.block_to;
        public static final int campaigns_item = R.layout.campaigns_item;
        public static final int dashboard_grid_add = R.layout.dashboard_grid_add;
        public static final int dashboard_grid_last = R.layout.dashboard_grid_last;
        /**
         * As with drawables, dashboard_grid_last99 and dashboard_grid_last are two layout files
         * with two ids. The same holds for grid_item and grid_item99, and for dashboard_griditem
         * and dashboard_griditem_99.
         */
        public static final int dashboard_grid_last99 = R.layout.dashboard_grid_last99;
        public static final int dashboard_griditem = R.layout.dashboard_griditem;
        public static final int dashboard_griditem_99 = R.layout.dashboard_griditem_99;
        public static final int dialog_todo_complete = R.layout.dialog_todo_complete;
        public static final int dialog_widget_legal_confirm = R.layout.dialog_widget_legal_confirm;
        public static final int grid_header = R.layout.grid_header;
        public static final int grid_item = R.layout.grid_item;
        public static final int grid_item99 = R.layout.grid_item99;
        public static final int item_to_do = R.layout.item_to_do;
        public static final int lyt_tutorial = R.layout.lyt_tutorial;
        public static final int todo_last = R.layout.todo_last;
        public static final int tutorial_layout = R.layout.tutorial_layout;
        public static final int widget_campaigns = R.layout.widget_campaigns;
        public static final int workbench_banner = R.layout.workbench_banner;
        public static final int workbench_grid = R.layout.workbench_grid;
        public static final int workbench_list_item = R.layout.workbench_list_item;
        public static final int workbench_todolist = R.layout.workbench_todolist;
        public static final int add_footer = R.layout.add_footer;
        public static final int add_header = R.layout.add_header;
        public static final int add_item = R.layout.add_item;
    }
    /**
     * String resource ids. Resolve them with Context.getString, or pass them to an overload that
     * takes an id, such as TextView.setText(int). R keeps one id per name across all translations,
     * so the text produced depends on the device locale.
     */
    public static final class StringRes {
        public static final int lazada_light_publish_add_size = R.string.lazada_light_publish_add_size;
        public static final int lazada_light_publish_all = R.string.lazada_light_publish_all;
        public static final int lazada_light_publish_no_brand = R.string.lazada_light_publish_no_brand;
        public static final int facebook_account_info_title = R.string.facebook_account_info_title;
        public static final int lazada_finance_account_statement = R.string.lazada_finance_account_statement;
        public static final int lazada_me_about = R.string.lazada_me_about;
        public static final int lazada_me_autoreply = R.string.lazada_me_autoreply;
        public static final int lazada_me_country = R.string.lazada_me_country;
        public static final int lazada_me_feedback = R.string.lazada_me_feedback;
        public static final int lazada_me_generalinformation = R.string.lazada_me_generalinformation;
        public static final int lazada_me_help_center = R.string.lazada_me_help_center;
        public static final int lazada_me_im = R.string.lazada_me_im;
        public static final int lazada_me_language = R.string.lazada_me_language;
        public static final int lazada_me_lazadauniversity = R.string.lazada_me_lazadauniversity;
        public static final int lazada_me_notification = R.string.lazada_me_notification;
        public static final int lazada_me_quickreply = R.string.lazada_me_quickreply;
        public static final int lazada_me_selleraccount = R.string.lazada_me_selleraccount;
        public static final int lazada_me_social_link_account = R.string.lazada_me_social_link_account;
        public static final int lazada_me_tutorial = R.string.lazada_me_tutorial;
        public static final int lazada_setting_im_adminaccount = R.string.lazada_setting_im_adminaccount;
        public static final int lazada_setting_im_worktime = R.string.lazada_setting_im_worktime;
        public static final int lazada_todo_default_fist_des = R.string.lazada_todo_default_fist_des;
        public static final int lazada_todo_default_fist_title = R.string.lazada_todo_default_fist_title;
        public static final int lazada_todo_default_second_des = R.string.lazada_todo_default_second_des;
        public static final int lazada_todo_default_second_title = R.string.lazada_todo_default_second_title;
        public static final int lazada_todo_list = R.string.lazada_todo_list;
        public static final int lazada_wallet_seller_wallet = R.string.lazada_wallet_seller_wallet;
        public static final int lazada_workbench_sycmtip = R.string.lazada_workbench_sycmtip;
        public static final int op_failed = R.string.op_failed;
        /**
         * ut_spm_a is declared again in the lowercase string holder; both fields read
         * R.string.ut_spm_a and are equal.
         */
        public static final int ut_spm_a = R.string.ut_spm_a;
    }
    /**
     * Style resource ids, passed where a theme or style id is taken, for example the themeResId
     * argument of a Dialog constructor.
     */
    public static final class StyleRes {
        public static final int BottomDialog = R.style.BottomDialog;
    }
    /**
     * This lowercase holder is named like R's own string class, and ComponentResources.string.x
     * equals R.string.x for each name listed. It is separate from StringRes and StringRes2, so
     * each name is reachable only through the holder that declares it; ut_spm_a is the one name in
     * two of them.
     */
    public static final class string {
        public static final int no_carmera_forbid_op = R.string.no_carmera_forbid_op;
        public static final int no_sdcard_forbid_op = R.string.no_sdcard_forbid_op;
        public static final int lazada_me_me = R.string.lazada_me_me;
        public static final int lazada_message_message = R.string.lazada_message_message;
        public static final int lazada_news_news = R.string.lazada_news_news;
        public static final int lazada_workbench_home = R.string.lazada_workbench_home;
        public static final int lazada_workbench_plugin_version_too_low = R.string.lazada_workbench_plugin_version_too_low;
        public static final int ut_page_name_conversationdetail_setting = R.string.ut_page_name_conversationdetail_setting;
        public static final int ut_page_name_homepage = R.string.ut_page_name_homepage;
        public static final int ut_spm_a = R.string.ut_spm_a;
        public static final int ut_spm_b_homepage = R.string.ut_spm_b_homepage;
    }
    /**
     * Lowercase twin of StyleRes. BottomDialog is in both with the same value, while AlertDialog
     * is declared only here.
     */
    public static final class style {
        public static final int AlertDialog = R.style.AlertDialog;
        public static final int BottomDialog = R.style.BottomDialog;
    }
    /**
     * Second color holder. qn_333333, qn_5e676e and qn_999999 repeat ColorRes with equal values,
     * and qn_777777, qn_888888 and qn_ffffff are declared only here.
     */
    public static final class ColorRes2 {
        public static final int qn_333333 = R.color.qn_333333;
        public static final int qn_5e676e = R.color.qn_5e676e;
        public static final int qn_777777 = R.color.qn_777777;
        public static final int qn_888888 = R.color.qn_888888;
        public static final int qn_999999 = R.color.qn_999999;
        public static final int qn_ffffff = R.color.qn_ffffff;
    }
    /**
     * Dimension resource ids; the int is not a size. Resources.getDimensionPixelSize gives whole
     * pixels and getDimension a float, both scaled for the device, so a dimension declared as 10dp
     * comes out as 20 pixels at density 2.0.
     */
    public static final class DimenRes {
        public static final int d10 = R.dimen.d10;
        public static final int d12 = R.dimen.d12;
        public static final int d24 = R.dimen.d24;
        public static final int d6 = R.dimen.d6;
        public static final int d8 = R.dimen.d8;
        /**
         * Dimension ids and view ids live in separate R classes, so this id and
         * IdRes2.main_bottombar are different ints even though the names are close.
         */
        public static final int main_bottombar_height = R.dimen.main_bottombar_height;
        public static final int qw_title_bar_height = R.dimen.qw_title_bar_height;
        public static final int w_dashboardgriditem_height = R.dimen.w_dashboardgriditem_height;
    }
    /**
     * This second drawable holder shares no name with DrawableRes or the lowercase drawable
     * holder, so each id here is reachable through this holder only.
     */
    public static final class DrawableRes2 {
        public static final int bg_common_red_circle = R.drawable.bg_common_red_circle;
        public static final int home_campaigns_bg = R.drawable.home_campaigns_bg;
        public static final int home_campaigns_time_bg = R.drawable.home_campaigns_time_bg;
        public static final int home_campaigns_time_bg_99 = R.drawable.home_campaigns_time_bg_99;
        public static final int ic_addproduct_99 = R.drawable.ic_addproduct_99;
        public static final int ic_advisor_99 = R.drawable.ic_advisor_99;
        public static final int ic_bestshown_99 = R.drawable.ic_bestshown_99;
        public static final int ic_campaign_99 = R.drawable.ic_campaign_99;
        public static final int ic_dashboard_99 = R.drawable.ic_dashboard_99;
        /**
         * home_campaigns_time_bg, ic_feed and ic_review each sit beside a _99 twin, which is a
         * separate drawable with its own id.
         */
        public static final int ic_feed = R.drawable.ic_feed;
        public static final int ic_feed_99 = R.drawable.ic_feed_99;
        public static final int ic_mydeals_99 = R.drawable.ic_mydeals_99;
        public static final int ic_orders_99 = R.drawable.ic_orders_99;
        public static final int ic_plugin_addproduct = R.drawable.ic_plugin_addproduct;
        public static final int ic_plugin_advisor = R.drawable.ic_plugin_advisor;
        public static final int ic_plugin_campaign = R.drawable.ic_plugin_campaign;
        public static final int ic_plugin_dashboard = R.drawable.ic_plugin_dashboard;
        public static final int ic_plugin_deals = R.drawable.ic_plugin_deals;
        public static final int ic_plugin_orders = R.drawable.ic_plugin_orders;
        public static final int ic_plugin_products = R.drawable.ic_plugin_products;
        public static final int ic_plugin_seller_picks = R.drawable.ic_plugin_seller_picks;
        public static final int ic_plugin_sellerapp = R.drawable.ic_plugin_sellerapp;
        public static final int ic_plugin_voucher = R.drawable.ic_plugin_voucher;
        public static final int ic_products_99 = R.drawable.ic_products_99;
        public static final int ic_review = R.drawable.ic_review;
        public static final int ic_review_99 = R.drawable.ic_review_99;
        public static final int ic_voucher_99 = R.drawable.ic_voucher_99;
    }
    /**
     * Holds one string id that no other holder here declares.
     */
    public static final class StringRes2 {
        public static final int lazada_workbench_managestore = R.string.lazada_workbench_managestore;
    }
    /**
     * Lowercase drawable holder named like R.drawable. Each of the four bottom_ names has a _99
     * twin with a different id, and none of its names appears in DrawableRes or DrawableRes2.
     */
    public static final class drawable {
        public static final int bottom_me = R.drawable.bottom_me;
        public static final int bottom_me_99 = R.drawable.bottom_me_99;
        public static final int bottom_message = R.drawable.bottom_message;
        public static final int bottom_message_99 = R.drawable.bottom_message_99;
        public static final int bottom_news = R.drawable.bottom_news;
        public static final int bottom_news_99 = R.drawable.bottom_news_99;
        public static final int bottom_work = R.drawable.bottom_work;
        public static final int bottom_work_99 = R.drawable.bottom_work_99;
        public static final int dinamicx_loading_bg = R.drawable.dinamicx_loading_bg;
    }
}
