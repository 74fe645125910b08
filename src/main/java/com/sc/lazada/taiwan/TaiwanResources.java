package com.sc.lazada.taiwan;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids of this module under the names its classes use; each is the app R id of the same name.
 * Generated from the names the code references.
 */
public final class TaiwanResources {
    public static final class id {
        public static final int btn_mail_sure = R.id.btn_mail_sure;
        public static final int container_dc_mail_way = R.id.container_dc_mail_way;
        public static final int et_order = R.id.et_order;
        public static final int fail_info_container = R.id.fail_info_container;
        public static final int iv_order_item_icon = R.id.iv_order_item_icon;
        public static final int layout_fail = R.id.layout_fail;
        public static final int layout_pick_up = R.id.layout_pick_up;
        public static final int layout_select_mail_way = R.id.layout_select_mail_way;
        public static final int option_container = R.id.option_container;
        public static final int package_info_container = R.id.package_info_container;
        public static final int package_item_container = R.id.package_item_container;
        public static final int pick_up_hint = R.id.pick_up_hint;
        public static final int tab_address_dc = R.id.tab_address_dc;
        public static final int title = R.id.title;
        public static final int tv_address = R.id.tv_address;
        public static final int tv_contact = R.id.tv_contact;
        public static final int tv_fail = R.id.tv_fail;
        public static final int tv_mail_way = R.id.tv_mail_way;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_order = R.id.tv_order;
        public static final int tv_order_id = R.id.tv_order_id;
        public static final int tv_order_item_title = R.id.tv_order_item_title;
        public static final int tv_reason = R.id.tv_reason;
        public static final int tv_recipient = R.id.tv_recipient;
        public static final int tv_result_print = R.id.tv_result_print;
        public static final int tv_success = R.id.tv_success;
        public static final int vp_address_dc = R.id.vp_address_dc;
    }
    public static final class layout {
        public static final int activity_mail_info = R.layout.activity_mail_info;
        public static final int activity_mail_result = R.layout.activity_mail_result;
        public static final int dialog_select_mail_way = R.layout.dialog_select_mail_way;
        public static final int item_mail_package_info = R.layout.item_mail_package_info;
        public static final int item_self_mail_service = R.layout.item_self_mail_service;
        public static final int item_selfservice_option = R.layout.item_selfservice_option;
        public static final int item_ship_fail = R.layout.item_ship_fail;
        public static final int layout_mail_package_info = R.layout.layout_mail_package_info;
    }
    public static final class string {
        public static final int pick_up_service_hint = R.string.pick_up_service_hint;
    }
}
