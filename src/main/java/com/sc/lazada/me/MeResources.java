/*
 * Copies resource ids from the app's R class into nested holders for colors, dimensions, view ids,
 * layouts, strings and a drawable. Each field holds the same int as the R field of the same name.
 * There are two color holders, ColorRes2 and ColorRes, and they share two names. The class has no
 * logic, so a resource renamed or removed in R shows up here as a compile error before it reaches
 * any caller.
 */
package com.sc.lazada.me;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids of this module under the names its classes use; each is the app R id of the same name.
 */
public final class MeResources {
    /**
     * Both fields also appear in ColorRes below and resolve to the same R ids, so callers can use
     * either holder for them.
     */
    public static final class ColorRes2 {
        public static final int qn_8e969c = R.color.qn_8e969c;
        public static final int qn_ff0000 = R.color.qn_ff0000;
    }
    /**
     * s14 is a dimension resource id. Its size in pixels comes from Resources at run time, scaled
     * for the device.
     */
    public static final class DimenRes2 {
        public static final int s14 = R.dimen.s14;
    }
    /**
     * View ids for findViewById. Which layout in LayoutRes2 holds each view is not recorded in
     * this holder.
     */
    public static final class IdRes2 {
        /**
         * The seven adminaccount_ ids share their prefix with the two setting_im_adminaccount
         * layouts in LayoutRes2.
         */
        public static final int adminaccount_item_check_box = R.id.adminaccount_item_check_box;
        public static final int adminaccount_item_subtitle = R.id.adminaccount_item_subtitle;
        public static final int adminaccount_item_title = R.id.adminaccount_item_title;
        public static final int adminaccount_list = R.id.adminaccount_list;
        public static final int adminaccount_pull = R.id.adminaccount_pull;
        public static final int adminaccount_submit = R.id.adminaccount_submit;
        public static final int adminaccount_warn = R.id.adminaccount_warn;
        public static final int btn_update = R.id.btn_update;
        public static final int et_content = R.id.et_content;
        public static final int facebook_info_tv = R.id.facebook_info_tv;
        public static final int facebook_info_unlink = R.id.facebook_info_unlink;
        public static final int im_setting_detail_parent = R.id.im_setting_detail_parent;
        public static final int img_logo = R.id.img_logo;
        public static final int lyt_debug_list = R.id.lyt_debug_list;
        public static final int lyt_im_parent = R.id.lyt_im_parent;
        /**
         * The setting_ ids come in groups by their second word (auto, holiday, quick, time,
         * weekend, worktime). Each group has its own title, content, switch or list ids.
         */
        public static final int setting_auto_content = R.id.setting_auto_content;
        public static final int setting_auto_switch = R.id.setting_auto_switch;
        public static final int setting_auto_title = R.id.setting_auto_title;
        public static final int setting_holiday_content = R.id.setting_holiday_content;
        public static final int setting_holiday_switch = R.id.setting_holiday_switch;
        public static final int setting_holiday_title = R.id.setting_holiday_title;
        public static final int setting_quick_content = R.id.setting_quick_content;
        public static final int setting_quick_list = R.id.setting_quick_list;
        public static final int setting_quick_title = R.id.setting_quick_title;
        public static final int setting_time_content = R.id.setting_time_content;
        public static final int setting_time_switch = R.id.setting_time_switch;
        public static final int setting_time_title = R.id.setting_time_title;
        /**
         * Weekend and worktime each have a start and an end time. Each of those four has both a
         * view id and a separate _timepicker_layout id, eight ids in all.
         */
        public static final int setting_weekend_endtime = R.id.setting_weekend_endtime;
        public static final int setting_weekend_endtime_timepicker_layout = R.id.setting_weekend_endtime_timepicker_layout;
        public static final int setting_weekend_starttime = R.id.setting_weekend_starttime;
        public static final int setting_weekend_starttime_timepicker_layout = R.id.setting_weekend_starttime_timepicker_layout;
        public static final int setting_weekend_switch = R.id.setting_weekend_switch;
        public static final int setting_worktime_endtime = R.id.setting_worktime_endtime;
        public static final int setting_worktime_endtime_timepicker_layout = R.id.setting_worktime_endtime_timepicker_layout;
        public static final int setting_worktime_starttime = R.id.setting_worktime_starttime;
        public static final int setting_worktime_starttime_timepicker_layout = R.id.setting_worktime_starttime_timepicker_layout;
        public static final int setting_worktime_switch = R.id.setting_worktime_switch;
        /**
         * The three sml_im ids are translation, its tip, and star_conversation. Each is a distinct
         * id.
         */
        public static final int sml_im_star_conversation = R.id.sml_im_star_conversation;
        public static final int sml_im_translation = R.id.sml_im_translation;
        public static final int sml_im_translation_tip = R.id.sml_im_translation_tip;
        public static final int title_bar = R.id.title_bar;
        /**
         * The txt_ ids follow the list's alphabetical order, which runs from
         * adminaccount_item_check_box to txt_version_debug_info.
         */
        public static final int txt_count = R.id.txt_count;
        public static final int txt_product_name = R.id.txt_product_name;
        public static final int txt_subtitle = R.id.txt_subtitle;
        public static final int txt_terms_conditions = R.id.txt_terms_conditions;
        public static final int txt_terms_upload_logs = R.id.txt_terms_upload_logs;
        public static final int txt_version_debug_info = R.id.txt_version_debug_info;
        /**
         * These last three ids break the alphabetical order above, as do the last two layouts in
         * LayoutRes2 and the last three strings in StringRes2.
         */
        public static final int btn_add_photo = R.id.btn_add_photo;
        public static final int grid_picture = R.id.grid_picture;
        public static final int img_photo = R.id.img_photo;
    }
    /**
     * Layout ids for setContentView or a LayoutInflater. Each names a layout that the R class
     * lists.
     */
    public static final class LayoutRes2 {
        public static final int activity_facebook_account_info = R.layout.activity_facebook_account_info;
        public static final int lyt_about_us = R.layout.lyt_about_us;
        public static final int lyt_debug_only_list = R.layout.lyt_debug_only_list;
        public static final int lyt_im_detail = R.layout.lyt_im_detail;
        public static final int lyt_im_quick_fragment = R.layout.lyt_im_quick_fragment;
        public static final int lyt_im_setting = R.layout.lyt_im_setting;
        public static final int lyt_two_switch_menu = R.layout.lyt_two_switch_menu;
        public static final int setting_change_message = R.layout.setting_change_message;
        public static final int setting_im_adminaccount = R.layout.setting_im_adminaccount;
        /**
         * setting_im_adminaccount and setting_im_adminaccount_item are two distinct layouts with
         * different ids.
         */
        public static final int setting_im_adminaccount_item = R.layout.setting_im_adminaccount_item;
        public static final int setting_im_auto = R.layout.setting_im_auto;
        public static final int setting_im_worktime = R.layout.setting_im_worktime;
        public static final int setting_quick_item = R.layout.setting_quick_item;
        public static final int grid_item_feedback_photo = R.layout.grid_item_feedback_photo;
        public static final int lyt_feedback = R.layout.lyt_feedback;
    }
    /**
     * String ids, resolved through getString on a Context or Resources. They are ints, so
     * concatenating one into text prints the number, not the string.
     */
    public static final class StringRes2 {
        public static final int lazada_feedback_fail = R.string.lazada_feedback_fail;
        public static final int lazada_feedback_submit_text = R.string.lazada_feedback_submit_text;
        public static final int lazada_feedback_success = R.string.lazada_feedback_success;
        /**
         * These two, and lazada_me_upload_logs_tips below, hold the same values as the fields of
         * those names in com.sc.lazada.log.Res.string.
         */
        public static final int lazada_global_cancel = R.string.lazada_global_cancel;
        public static final int lazada_global_confirm = R.string.lazada_global_confirm;
        /**
         * lazada_im_btn_cancel and lazada_feedback_cancel are separate strings from
         * lazada_global_cancel, each with its own id.
         */
        public static final int lazada_im_btn_cancel = R.string.lazada_im_btn_cancel;
        public static final int lazada_im_chat_setting_start_conversations = R.string.lazada_im_chat_setting_start_conversations;
        public static final int lazada_im_chat_setting_translation_switch_title = R.string.lazada_im_chat_setting_translation_switch_title;
        public static final int lazada_me_autoreply = R.string.lazada_me_autoreply;
        public static final int lazada_me_contentlimited = R.string.lazada_me_contentlimited;
        public static final int lazada_me_holidaytimeseller = R.string.lazada_me_holidaytimeseller;
        public static final int lazada_me_im = R.string.lazada_me_im;
        public static final int lazada_me_imsavefailed = R.string.lazada_me_imsavefailed;
        public static final int lazada_me_imsavesuccess = R.string.lazada_me_imsavesuccess;
        public static final int lazada_me_imsettingnochange = R.string.lazada_me_imsettingnochange;
        public static final int lazada_me_message = R.string.lazada_me_message;
        public static final int lazada_me_no = R.string.lazada_me_no;
        public static final int lazada_me_quickreply = R.string.lazada_me_quickreply;
        public static final int lazada_me_save = R.string.lazada_me_save;
        public static final int lazada_me_social_tip_connect = R.string.lazada_me_social_tip_connect;
        public static final int lazada_me_upload_logs_tips = R.string.lazada_me_upload_logs_tips;
        public static final int lazada_me_versionpre = R.string.lazada_me_versionpre;
        public static final int lazada_me_whenholidaymode = R.string.lazada_me_whenholidaymode;
        public static final int lazada_me_whennotduring = R.string.lazada_me_whennotduring;
        public static final int lazada_me_whenreceiving = R.string.lazada_me_whenreceiving;
        public static final int lazada_me_worktimcontent = R.string.lazada_me_worktimcontent;
        public static final int lazada_message_failed_to_page = R.string.lazada_message_failed_to_page;
        /**
         * The lazada_setting_im_adminaccount_tip_ strings come as a title, a content and a success
         * message.
         */
        public static final int lazada_setting_im_adminaccount = R.string.lazada_setting_im_adminaccount;
        public static final int lazada_setting_im_adminaccount_tip_content = R.string.lazada_setting_im_adminaccount_tip_content;
        public static final int lazada_setting_im_adminaccount_tip_success = R.string.lazada_setting_im_adminaccount_tip_success;
        public static final int lazada_setting_im_adminaccount_tip_title = R.string.lazada_setting_im_adminaccount_tip_title;
        public static final int lazada_setting_im_autoreply_tip_ok = R.string.lazada_setting_im_autoreply_tip_ok;
        public static final int lazada_setting_im_autoreply_tip_title = R.string.lazada_setting_im_autoreply_tip_title;
        public static final int lazada_setting_im_autoreply_worktime_tip = R.string.lazada_setting_im_autoreply_worktime_tip;
        public static final int lazada_setting_im_weekend_title = R.string.lazada_setting_im_weekend_title;
        public static final int lazada_setting_im_worktime = R.string.lazada_setting_im_worktime;
        public static final int lazada_setting_im_worktime_title = R.string.lazada_setting_im_worktime_title;
        /**
         * Unlike most strings in this holder, opt_failed_try_later has no lazada_ prefix; it is
         * kept exactly as R names it.
         */
        public static final int opt_failed_try_later = R.string.opt_failed_try_later;
        /**
         * The five terms_and_privacy_ strings differ only in a two-letter suffix. This holder does
         * not choose among them.
         */
        public static final int terms_and_privacy_bd = R.string.terms_and_privacy_bd;
        public static final int terms_and_privacy_lk = R.string.terms_and_privacy_lk;
        public static final int terms_and_privacy_mm = R.string.terms_and_privacy_mm;
        public static final int terms_and_privacy_np = R.string.terms_and_privacy_np;
        public static final int terms_and_privacy_pk = R.string.terms_and_privacy_pk;
        /**
         * This is a string resource id too, read through getString like the rest of the holder.
         */
        public static final int ut_ctrl_name_click_translation_switch = R.string.ut_ctrl_name_click_translation_switch;
        /**
         * lazada_feedback_cancel, lazada_feedback_confirm and lazada_me_uploadnowifitips are
         * appended after the alphabetical run, like the photo ids in IdRes2.
         */
        public static final int lazada_feedback_cancel = R.string.lazada_feedback_cancel;
        public static final int lazada_feedback_confirm = R.string.lazada_feedback_confirm;
        public static final int lazada_me_uploadnowifitips = R.string.lazada_me_uploadnowifitips;
    }
    /**
     * Holds qn_8e969c and qn_ff0000 again beside two more colors. The shared names resolve to the
     * same R ids as in ColorRes2.
     */
    public static final class ColorRes {
        public static final int qn_80ffffff = R.color.qn_80ffffff;
        public static final int qn_8e969c = R.color.qn_8e969c;
        public static final int qn_ff0000 = R.color.qn_ff0000;
        public static final int qn_ffffff = R.color.qn_ffffff;
    }
    /**
     * shape_default_placeholder is the only drawable id in this class. Turn it into a Drawable
     * through Resources before setting it on a view.
     */
    public static final class DrawableRes {
        public static final int shape_default_placeholder = R.drawable.shape_default_placeholder;
    }
}
