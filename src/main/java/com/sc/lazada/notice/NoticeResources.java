package com.sc.lazada.notice;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids of this module under the names its classes use; each is the app R id of the same name.
 */
public final class NoticeResources {
    public static final class color {
        public static final int qn_8e969c = R.color.qn_8e969c;
    }
    public static final class drawable {
        public static final int ic_notification_settings = R.drawable.ic_notification_settings;
        public static final int shape_placeholder_grey_corner = R.drawable.shape_placeholder_grey_corner;
    }
    public static final class id {
        public static final int dialog_close = R.id.dialog_close;
        public static final int dialog_confirm = R.id.dialog_confirm;
        public static final int dialog_content = R.id.dialog_content;
        public static final int dialog_title = R.id.dialog_title;
        public static final int dialog_title_img = R.id.dialog_title_img;
        public static final int divider = R.id.divider;
        public static final int ic_not_notice = R.id.ic_not_notice;
        public static final int ic_unread = R.id.ic_unread;
        public static final int img_icon = R.id.img_icon;
        public static final int img_picture = R.id.img_picture;
        public static final int label_notification = R.id.label_notification;
        public static final int lyt_container = R.id.lyt_container;
        public static final int lyt_extra = R.id.lyt_extra;
        public static final int lyt_im_notification_bar = R.id.lyt_im_notification_bar;
        public static final int lyt_notice = R.id.lyt_notice;
        public static final int lyt_root = R.id.lyt_root;
        public static final int lyt_status = R.id.lyt_status;
        public static final int menu_platform = R.id.menu_platform;
        public static final int menu_sound = R.id.menu_sound;
        public static final int pull_notice_list = R.id.pull_notice_list;
        public static final int rv_category_list = R.id.rv_category_list;
        public static final int rv_notice_list = R.id.rv_notice_list;
        public static final int title_bar = R.id.title_bar;
        public static final int txt_name = R.id.txt_name;
        public static final int txt_notice_action = R.id.txt_notice_action;
        public static final int txt_notice_content = R.id.txt_notice_content;
        public static final int txt_notice_time = R.id.txt_notice_time;
        public static final int txt_notice_title = R.id.txt_notice_title;
    }
    public static final class layout {
        public static final int dialog_system_notify = R.layout.dialog_system_notify;
        public static final int list_item_category = R.layout.list_item_category;
        public static final int list_item_notice = R.layout.list_item_notice;
        public static final int lyt_category_list = R.layout.lyt_category_list;
        public static final int lyt_category_settings = R.layout.lyt_category_settings;
        public static final int lyt_notice_list = R.layout.lyt_notice_list;
    }
    public static final class string {
        public static final int lazada_global_cancel = R.string.lazada_global_cancel;
        public static final int lazada_home_system_message_popup_button = R.string.lazada_home_system_message_popup_button;
        public static final int lazada_me_confirm = R.string.lazada_me_confirm;
        public static final int lazada_me_instantmessaging = R.string.lazada_me_instantmessaging;
        public static final int lazada_me_notificationoffmsg = R.string.lazada_me_notificationoffmsg;
        public static final int lazada_me_ringtone = R.string.lazada_me_ringtone;
        public static final int lazada_me_settingfailed = R.string.lazada_me_settingfailed;
        public static final int lazada_me_show_notification_bar = R.string.lazada_me_show_notification_bar;
        public static final int lazada_message_last_update_time = R.string.lazada_message_last_update_time;
        public static final int lazada_message_nomoreupdates = R.string.lazada_message_nomoreupdates;
        public static final int lazada_message_refresh = R.string.lazada_message_refresh;
        public static final int lazada_message_see_more_detail = R.string.lazada_message_see_more_detail;
        public static final int notification_sysmsg = R.string.notification_sysmsg;
        public static final int op_failed = R.string.op_failed;
        public static final int ut_ctrl_name_click_notifycategory_item = R.string.ut_ctrl_name_click_notifycategory_item;
        public static final int ut_page_name_notify_category = R.string.ut_page_name_notify_category;
    }
    public static final class style {
        public static final int popupDialog = R.style.popupDialog;
    }
}
