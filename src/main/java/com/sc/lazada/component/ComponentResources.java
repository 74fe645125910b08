package com.sc.lazada.component;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids of this module under the names its classes use; each is the app R id of the same name.
 * Generated for part B from the names the code references.
 */
public final class ComponentResources {
    public static final class ColorRes {
        public static final int black = R.color.black;
        public static final int qn_00bfc6 = R.color.qn_00bfc6;
        public static final int qn_999999 = R.color.qn_999999;
        public static final int qn_f8f8f8 = R.color.qn_f8f8f8;
        public static final int white = R.color.white;
    }
    public static final class DrawableRes {
        public static final int ic_back_arrow_black = R.drawable.ic_back_arrow_black;
        public static final int photo_add = R.drawable.photo_add;
    }
    public static final class IdRes {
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
    }
    public static final class LayoutRes {
        public static final int activity_all_sku_manage = R.layout.activity_all_sku_manage;
        public static final int activity_variation = R.layout.activity_variation;
        public static final int dialog_product_package_info = R.layout.dialog_product_package_info;
        public static final int item_package_input = R.layout.item_package_input;
        public static final int item_variation = R.layout.item_variation;
    }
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
    }
    public static final class StringRes {
        public static final int lazada_light_publish_add_size = R.string.lazada_light_publish_add_size;
        public static final int lazada_light_publish_all = R.string.lazada_light_publish_all;
        public static final int lazada_light_publish_no_brand = R.string.lazada_light_publish_no_brand;
    }
    public static final class StyleRes {
        public static final int BottomDialog = R.style.BottomDialog;
    }
    public static final class string {
        public static final int no_carmera_forbid_op = R.string.no_carmera_forbid_op;
        public static final int no_sdcard_forbid_op = R.string.no_sdcard_forbid_op;
    }
    public static final class style {
        public static final int AlertDialog = R.style.AlertDialog;
        public static final int BottomDialog = R.style.BottomDialog;
    }
}
