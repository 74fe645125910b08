/*
 * Gathers app resource ids for the platform package into nested classes, several of which split
 * one R type. Drawables are spread over Drawable, DrawableResources and ResourceDrawables, and
 * layouts over Layout and LayoutResources, so the class a caller names decides only where a
 * constant lives, not what it points to. Each constant is read from R when its nested class is
 * first used. Some names repeat across types, such as forget_success as both an id and a layout;
 * those are different ints and must not be swapped.
 */
package com.sc.lazada.platform;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids used by the com.sc.lazada.platform code, under the names it uses; each is the app's R value
 * (foundation resources).
 */
public final class AppResources {

    /**
     * Color ids only. transparent here is R.color.transparent, not the drawable of the same name
     * in OrderResources.drawable. qn_dcdee2 matches OrderResources.color.qn_dcdee2.
     */
    public static final class ColorResources {
        public static final int qn_4cff7e0a = R.color.qn_4cff7e0a;
        public static final int qn_dcdee2 = R.color.qn_dcdee2;
        public static final int qn_ff4949 = R.color.qn_ff4949;
        public static final int qn_ff7e0a = R.color.qn_ff7e0a;
        public static final int transparent = R.color.transparent;
    }

    /**
     * The five numbered entries are separate fields, not an array, so stepping through them by
     * number needs an explicit mapping from index to constant.
     */
    public static final class Drawable {
        /**
         * Two separate drawables. Which one stands for which state is decided by the caller, not
         * by anything here.
         */
        public static final int ic_checkbox_photo_checked = R.drawable.ic_checkbox_photo_checked;
        public static final int ic_checkbox_photo_nor = R.drawable.ic_checkbox_photo_nor;
        public static final int tutorial_1 = R.drawable.tutorial_1;
        public static final int tutorial_2 = R.drawable.tutorial_2;
        public static final int tutorial_3 = R.drawable.tutorial_3;
        public static final int tutorial_4 = R.drawable.tutorial_4;
        public static final int tutorial_5 = R.drawable.tutorial_5;
    }

    /**
     * A second drawable class. Moving a name between Drawable, DrawableResources and
     * ResourceDrawables keeps its value but breaks callers that name the old class.
     */
    public static final class DrawableResources {
        public static final int core_select = R.drawable.core_select;
        /**
         * Each country entry is its own drawable. country_default is a separate resource, so a
         * caller that needs a fallback image has to pick it explicitly.
         */
        public static final int country_bangladesh = R.drawable.country_bangladesh;
        public static final int country_default = R.drawable.country_default;
        public static final int country_indonesia = R.drawable.country_indonesia;
        public static final int country_malaysia = R.drawable.country_malaysia;
        public static final int country_myanmar = R.drawable.country_myanmar;
        public static final int country_nepal = R.drawable.country_nepal;
        public static final int country_pakistan = R.drawable.country_pakistan;
        public static final int country_philippines = R.drawable.country_philippines;
        public static final int country_singapore = R.drawable.country_singapore;
        public static final int country_srilanka = R.drawable.country_srilanka;
        public static final int country_thailand = R.drawable.country_thailand;
        public static final int country_vietnam = R.drawable.country_vietnam;
        /**
         * The login entries come in plain and _error pairs, for example login_password and
         * login_password_error; each half is a separate drawable that the caller switches between.
         */
        public static final int login_eye_close = R.drawable.login_eye_close;
        public static final int login_eye_open = R.drawable.login_eye_open;
        public static final int login_logo = R.drawable.login_logo;
        public static final int login_password = R.drawable.login_password;
        public static final int login_password_error = R.drawable.login_password_error;
        public static final int login_user = R.drawable.login_user;
        public static final int login_user_error = R.drawable.login_user_error;
        public static final int login_verification = R.drawable.login_verification;
        public static final int login_verification_error = R.drawable.login_verification_error;
    }

    /**
     * View ids. title_bar equals OrderResources.id.title_bar, since both read R.id.title_bar.
     */
    public static final class Id {
        public static final int ad_img = R.id.ad_img;
        public static final int btn_try_now = R.id.btn_try_now;
        public static final int cancel = R.id.cancel;
        public static final int dialog_close = R.id.dialog_close;
        public static final int email_login = R.id.email_login;
        public static final int email_text = R.id.email_text;
        public static final int facebook_login = R.id.facebook_login;
        public static final int facebook_login_button = R.id.facebook_login_button;
        public static final int forget_content = R.id.forget_content;
        /**
         * This is R.id.forget_success, while LayoutResources.forget_success is
         * R.layout.forget_success. Passing one where the other is expected looks up the wrong
         * resource type.
         */
        public static final int forget_success = R.id.forget_success;
        public static final int ic_checkbox = R.id.ic_checkbox;
        public static final int img_mask = R.id.img_mask;
        public static final int img_picture = R.id.img_picture;
        public static final int insta_login = R.id.insta_login;
        public static final int login_choice_c = R.id.login_choice_c;
        public static final int login_choice_image = R.id.login_choice_image;
        public static final int login_choice_l = R.id.login_choice_l;
        public static final int login_choice_text = R.id.login_choice_text;
        public static final int login_create = R.id.login_create;
        public static final int login_dialog_recy = R.id.login_dialog_recy;
        /**
         * Spelled exactly as in R, and must stay so for this line to compile.
         */
        public static final int login_eamil_img = R.id.login_eamil_img;
        public static final int login_email_clear = R.id.login_email_clear;
        public static final int login_email_delete = R.id.login_email_delete;
        public static final int login_email_down = R.id.login_email_down;
        public static final int login_email_edit = R.id.login_email_edit;
        public static final int login_email_error = R.id.login_email_error;
        public static final int login_email_line = R.id.login_email_line;
        public static final int login_env = R.id.login_env;
        public static final int login_eye = R.id.login_eye;
        public static final int login_forget = R.id.login_forget;
        public static final int login_language_view = R.id.login_language_view;
        public static final int login_login = R.id.login_login;
        public static final int login_password_delete = R.id.login_password_delete;
        public static final int login_password_edit = R.id.login_password_edit;
        public static final int login_password_error = R.id.login_password_error;
        public static final int login_password_img = R.id.login_password_img;
        public static final int login_password_line = R.id.login_password_line;
        public static final int login_scroll = R.id.login_scroll;
        public static final int login_veri_edit = R.id.login_veri_edit;
        public static final int login_veri_img = R.id.login_veri_img;
        public static final int login_veri_line = R.id.login_veri_line;
        public static final int login_veri_netimag = R.id.login_veri_netimag;
        public static final int login_veri_parent = R.id.login_veri_parent;
        public static final int login_veri_refresh = R.id.login_veri_refresh;
        public static final int login_verifi_error = R.id.login_verifi_error;
        /**
         * ok and cancel resolve to the app-wide R.id.ok and R.id.cancel, which any layout may
         * declare, so findViewById finds whichever view carries them in the current layout.
         */
        public static final int ok = R.id.ok;
        public static final int page_indicator = R.id.page_indicator;
        public static final int times = R.id.times;
        public static final int title_bar = R.id.title_bar;
        public static final int tv_power = R.id.tv_power;
        public static final int vp_guide_close = R.id.vp_guide_close;
        public static final int vp_guide_image = R.id.vp_guide_image;
    }

    /**
     * Layout ids in a class beside LayoutResources. The split is by class only, and both hold
     * R.layout values.
     */
    public static final class Layout {
        public static final int item_view_picker_picture = R.layout.item_view_picker_picture;
        public static final int item_view_picker_take_photo = R.layout.item_view_picker_take_photo;
    }

    /**
     * Layout ids for inflating. forget_success here is the layout, not the view id of the same
     * name in Id.
     */
    public static final class LayoutResources {
        public static final int ad_layout = R.layout.ad_layout;
        public static final int dialog_login_third_party = R.layout.dialog_login_third_party;
        public static final int forget_success = R.layout.forget_success;
        public static final int login_country_dialog = R.layout.login_country_dialog;
        public static final int login_email_dialog = R.layout.login_email_dialog;
        public static final int login_language_dialog = R.layout.login_language_dialog;
        public static final int login_main = R.layout.login_main;
        public static final int sixinone_country_select_dialog = R.layout.sixinone_country_select_dialog;
    }

    /**
     * A third drawable class. ic_notify_small and ic_notify_small_21 are two distinct resources,
     * and nothing here chooses between them.
     */
    public static final class ResourceDrawables {
        public static final int ic_lazada_logo = R.drawable.ic_lazada_logo;
        public static final int ic_notify_small = R.drawable.ic_notify_small;
        public static final int ic_notify_small_21 = R.drawable.ic_notify_small_21;
    }

    /**
     * String ids, resolved through a Context at run time. Some entries come in pairs whose second
     * name ends in _language, and each half is a separate string.
     */
    public static final class ResourceStrings {
        public static final int daraz_login_bangladesh = R.string.daraz_login_bangladesh;
        public static final int daraz_login_bangladesh_language = R.string.daraz_login_bangladesh_language;
        public static final int daraz_login_english = R.string.daraz_login_english;
        public static final int daraz_login_myanmar = R.string.daraz_login_myanmar;
        public static final int daraz_login_myanmar_language = R.string.daraz_login_myanmar_language;
        public static final int daraz_login_nepal = R.string.daraz_login_nepal;
        public static final int daraz_login_pakistan = R.string.daraz_login_pakistan;
        public static final int daraz_login_srilanka = R.string.daraz_login_srilanka;
        public static final int daraz_login_srilanka_language = R.string.daraz_login_srilanka_language;
        public static final int lazada_app_nonet = R.string.lazada_app_nonet;
        public static final int lazada_btn_later = R.string.lazada_btn_later;
        public static final int lazada_btn_yes = R.string.lazada_btn_yes;
        public static final int lazada_download_click_install = R.string.lazada_download_click_install;
        public static final int lazada_download_error_connect_error = R.string.lazada_download_error_connect_error;
        public static final int lazada_download_error_download_hub_not_inited = R.string.lazada_download_error_download_hub_not_inited;
        public static final int lazada_download_error_net_work_disconnected = R.string.lazada_download_error_net_work_disconnected;
        public static final int lazada_download_error_param_is_null = R.string.lazada_download_error_param_is_null;
        public static final int lazada_download_error_save_file_error = R.string.lazada_download_error_save_file_error;
        public static final int lazada_download_error_sdcard_not_exist = R.string.lazada_download_error_sdcard_not_exist;
        /**
         * Several download error names carry spellings that must match R exactly, or this class
         * fails to compile.
         */
        public static final int lazada_download_error_task_exsits = R.string.lazada_download_error_task_exsits;
        public static final int lazada_download_error_task_is_downloaded = R.string.lazada_download_error_task_is_downloaded;
        public static final int lazada_download_error_task_is_null = R.string.lazada_download_error_task_is_null;
        public static final int lazada_download_error_unknow_error = R.string.lazada_download_error_unknow_error;
        public static final int lazada_download_error_url_or_path_is_null = R.string.lazada_download_error_url_or_path_is_null;
        public static final int lazada_download_ing = R.string.lazada_download_ing;
        public static final int lazada_download_suc_opt = R.string.lazada_download_suc_opt;
        public static final int lazada_login_accountpasswordcannotempty = R.string.lazada_login_accountpasswordcannotempty;
        public static final int lazada_login_chinese_language = R.string.lazada_login_chinese_language;
        public static final int lazada_login_chinese_tw = R.string.lazada_login_chinese_tw;
        public static final int lazada_login_clearaccountsuccess = R.string.lazada_login_clearaccountsuccess;
        public static final int lazada_login_country = R.string.lazada_login_country;
        public static final int lazada_login_email = R.string.lazada_login_email;
        public static final int lazada_login_english = R.string.lazada_login_english;
        public static final int lazada_login_forget_content = R.string.lazada_login_forget_content;
        public static final int lazada_login_indonesia = R.string.lazada_login_indonesia;
        public static final int lazada_login_indonesia_language = R.string.lazada_login_indonesia_language;
        public static final int lazada_login_malaysia = R.string.lazada_login_malaysia;
        public static final int lazada_login_nocountryerror = R.string.lazada_login_nocountryerror;
        public static final int lazada_login_passworderror = R.string.lazada_login_passworderror;
        public static final int lazada_login_philippines = R.string.lazada_login_philippines;
        public static final int lazada_login_singapore = R.string.lazada_login_singapore;
        public static final int lazada_login_thailand = R.string.lazada_login_thailand;
        public static final int lazada_login_thailand_language = R.string.lazada_login_thailand_language;
        public static final int lazada_login_verificationerror = R.string.lazada_login_verificationerror;
        public static final int lazada_login_vietnam = R.string.lazada_login_vietnam;
        public static final int lazada_login_vietnam_language = R.string.lazada_login_vietnam_language;
        public static final int lazada_me_french = R.string.lazada_me_french;
        public static final int lazada_me_german = R.string.lazada_me_german;
        public static final int lazada_me_italian = R.string.lazada_me_italian;
        public static final int lazada_me_russian = R.string.lazada_me_russian;
        public static final int lazada_me_spanish = R.string.lazada_me_spanish;
        public static final int lazada_me_turkish = R.string.lazada_me_turkish;
        public static final int lazada_me_upgradetitle = R.string.lazada_me_upgradetitle;
    }

    /**
     * A single style. popupDialog is a theme id, so it belongs where a theme is expected, such as
     * a Dialog constructor, not where a layout or view id is read.
     */
    public static final class ResourceStyles {
        public static final int popupDialog = R.style.popupDialog;
    }
}
