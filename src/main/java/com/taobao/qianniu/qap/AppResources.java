/*
 * Maps resource ids of the host app's R class onto nested classes grouped by resource kind, so
 * code in this package reads them as AppResources.Kind.name without importing the app's R. Every
 * field is a static final int assigned from the R field of the same name, so each holds the same
 * id as that field, and renaming or deleting the resource in the app stops this class from
 * compiling. Some kinds sit under two class names: Colors and ColorRes2 both read R.color,
 * Drawables and drawable both read R.drawable, and the nested QAPResource holds R.string ids.
 */
package com.taobao.qianniu.qap;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids used by the plug-in container (com.taobao.qianniu.qap) under the names it uses; each is the app's R value.
 */
public final class AppResources {
    /**
     * Holds one colour id apart from Colors; since both classes read R.color, moving a field
     * between them changes only the name callers must use, not the id.
     */
    public static final class ColorRes2 {
        /**
         * This is the app's R.color.transparent, not android.R.color.transparent; the two are
         * different fields.
         */
        public static final int transparent = R.color.transparent;
    }

    /**
     * Colour ids read from R.color; any colour used through AppResources must be declared in the
     * app's resources under the same name.
     */
    public static final class Colors {
        public static final int actionbar_home_text_color = R.color.actionbar_home_text_color;
        public static final int qui_opacity_dark02 = R.color.qui_opacity_dark02;
        public static final int white = R.color.white;
    }

    /**
     * Drawable ids in pairs: home_close and home_more each have a _white twin that is its own
     * resource with its own id, so choosing the variant means choosing the field.
     */
    public static final class Drawables {
        public static final int home_close = R.drawable.home_close;
        public static final int home_close_white = R.drawable.home_close_white;
        public static final int home_more = R.drawable.home_more;
        public static final int home_more_white = R.drawable.home_more_white;
    }

    /**
     * View ids from R.id, listed by name; the field names keep the resource names exactly, mixed
     * case such as dayDivider included, since each repeats the R field it reads.
     */
    public static final class IdRes2 {
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_continue = R.id.btn_continue;
        public static final int btn_myinfo_cancel = R.id.btn_myinfo_cancel;
        public static final int btn_myinfo_sure = R.id.btn_myinfo_sure;
        /**
         * This is the app's R.id.content, a different field from android.R.id.content; finding a
         * window's content view needs the framework constant, not this one.
         */
        public static final int content = R.id.content;
        public static final int dayDivider = R.id.dayDivider;
        public static final int hourDivider = R.id.hourDivider;
        public static final int ly_myinfo = R.id.ly_myinfo;
        public static final int ly_myinfo_changebirth = R.id.ly_myinfo_changebirth;
        public static final int ly_myinfo_changebirth_child = R.id.ly_myinfo_changebirth_child;
        public static final int ly_myinfo_child = R.id.ly_myinfo_child;
        public static final int minusDivider = R.id.minusDivider;
        public static final int monthDivider = R.id.monthDivider;
        public static final int one = R.id.one;
        public static final int page_container = R.id.page_container;
        public static final int progress_id = R.id.progress_id;
        public static final int pull_to_refresh = R.id.pull_to_refresh;
        public static final int qap_tv_marker = R.id.qap_tv_marker;
        public static final int qap_tv_title = R.id.qap_tv_title;
        public static final int tempValue = R.id.tempValue;
        public static final int text_view = R.id.text_view;
        public static final int tv_certificate = R.id.tv_certificate;
        public static final int tv_reason = R.id.tv_reason;
        public static final int tv_share_title = R.id.tv_share_title;
        public static final int tv_toggle_certificate = R.id.tv_toggle_certificate;
        public static final int webview = R.id.webview;
        public static final int wv_birth_day = R.id.wv_birth_day;
        public static final int wv_birth_month = R.id.wv_birth_month;
        public static final int wv_birth_year = R.id.wv_birth_year;
        public static final int wv_hour = R.id.wv_hour;
        public static final int wv_minus = R.id.wv_minus;
        public static final int wv_second = R.id.wv_second;
        public static final int yearDivider = R.id.yearDivider;
    }

    /**
     * Layout ids from R.layout; date_picker_item and date_picker_item_year are two distinct
     * layouts with distinct ids, so a caller chooses between them by field.
     */
    public static final class LayoutRes2 {
        public static final int date_picker_item = R.layout.date_picker_item;
        public static final int date_picker_item_year = R.layout.date_picker_item_year;
        public static final int dialog_myinfo_changebirth = R.layout.dialog_myinfo_changebirth;
        public static final int frag_ssl_error_dialog = R.layout.frag_ssl_error_dialog;
        public static final int qap_ptf = R.layout.qap_ptf;
        public static final int qap_uimodel_error = R.layout.qap_uimodel_error;
        public static final int qap_widget_chart_marker = R.layout.qap_widget_chart_marker;
        public static final int qap_widget_list_picker = R.layout.qap_widget_list_picker;
        public static final int qap_widget_list_picker_item = R.layout.qap_widget_list_picker_item;
    }

    /**
     * String ids from R.string. This nested class shares its name with the top-level QAPResource
     * of the same package, whose ids sit in a nested string class; inside this file the simple
     * name means this class, so code elsewhere must write AppResources.QAPResource to reach it.
     */
    public static final class QAPResource {
        public static final int app_name = R.string.app_name;
        public static final int cer_dname_formate = R.string.cer_dname_formate;
        public static final int cer_end_time = R.string.cer_end_time;
        public static final int cer_issue_by = R.string.cer_issue_by;
        public static final int cer_issue_to = R.string.cer_issue_to;
        public static final int cer_start_time = R.string.cer_start_time;
        public static final int chrome_install = R.string.chrome_install;
        public static final int circles_video_downgrade_judgment = R.string.circles_video_downgrade_judgment;
        public static final int common_refresh = R.string.common_refresh;
        public static final int common_save_failed = R.string.common_save_failed;
        public static final int common_save_success = R.string.common_save_success;
        public static final int error_webview_not_install = R.string.error_webview_not_install;
        public static final int h5_refresh_tip = R.string.h5_refresh_tip;
        public static final int home_controller_page_open = R.string.home_controller_page_open;
        public static final int network_invalid_please_check = R.string.network_invalid_please_check;
        public static final int please_input = R.string.please_input;
        public static final int qap_ajax_state = R.string.qap_ajax_state;
        public static final int qap_fetch_state = R.string.qap_fetch_state;
        public static final int qap_loading_downloading = R.string.qap_loading_downloading;
        public static final int qap_loading_unpack_pkg = R.string.qap_loading_unpack_pkg;
        public static final int qapcontainer_page_air_triggers_downgrade = R.string.qapcontainer_page_air_triggers_downgrade;
        public static final int qapcontainer_page_exception_in_weex_page_execution = R.string.qapcontainer_page_exception_in_weex_page_execution;
        public static final int qapcontainer_page_failed_to_load_local_resource = R.string.qapcontainer_page_failed_to_load_local_resource;
        public static final int qapcontainer_page_failed_to_render_with_h_container = R.string.qapcontainer_page_failed_to_render_with_h_container;
        public static final int qapcontainer_page_failed_to_render_with_weex_container = R.string.qapcontainer_page_failed_to_render_with_weex_container;
        public static final int qapcontainer_page_h_container_rendered = R.string.qapcontainer_page_h_container_rendered;
        public static final int qapcontainer_page_open_with_h_container = R.string.qapcontainer_page_open_with_h_container;
        public static final int qapcontainer_page_package_safety_verification_triggers_degradation = R.string.qapcontainer_page_package_safety_verification_triggers_degradation;
        public static final int qapcontainer_page_page_rendering = R.string.qapcontainer_page_page_rendering;
        public static final int qapcontainer_page_page_rendering_exception = R.string.qapcontainer_page_page_rendering_exception;
        public static final int qapcontainer_page_page_security_verification_failed = R.string.qapcontainer_page_page_security_verification_failed;
        public static final int qapcontainer_page_plugin_page_triggers_downgrade_not_found = R.string.qapcontainer_page_plugin_page_triggers_downgrade_not_found;
        public static final int qui_def_pull_to_refresh_time_str = R.string.qui_def_pull_to_refresh_time_str;
        public static final int ssl_error = R.string.ssl_error;
        public static final int ssl_error_dia_coll_certificate = R.string.ssl_error_dia_coll_certificate;
        public static final int ssl_error_dia_exp_certificate = R.string.ssl_error_dia_exp_certificate;
        /**
         * The seven ssl_error_reason_* fields are separate ids; nothing here maps an error number
         * to a field, so a caller choosing a message by error number has to do that mapping
         * itself.
         */
        public static final int ssl_error_reason_0_not_yet_valid = R.string.ssl_error_reason_0_not_yet_valid;
        public static final int ssl_error_reason_1_expired = R.string.ssl_error_reason_1_expired;
        public static final int ssl_error_reason_2_idmismatch = R.string.ssl_error_reason_2_idmismatch;
        public static final int ssl_error_reason_3_untrusted = R.string.ssl_error_reason_3_untrusted;
        public static final int ssl_error_reason_4_date_invalid = R.string.ssl_error_reason_4_date_invalid;
        public static final int ssl_error_reason_5_invalid = R.string.ssl_error_reason_5_invalid;
        public static final int ssl_error_reason_999_unknown = R.string.ssl_error_reason_999_unknown;
        public static final int ssl_error_url = R.string.ssl_error_url;
        public static final int ssl_error_webview_too_old = R.string.ssl_error_webview_too_old;
        public static final int ssl_no_certificate = R.string.ssl_no_certificate;
        public static final int text_with_bracket = R.string.text_with_bracket;
        public static final int webview_install = R.string.webview_install;
        public static final int webview_setting = R.string.webview_setting;
        public static final int webview_upload_is_disabled = R.string.webview_upload_is_disabled;
    }

    /**
     * Style ids from R.style; Component_PageContainer_Immersive keeps the capitalised resource
     * name because each field here repeats its R field's name.
     */
    public static final class StyleRes2 {
        public static final int Component_PageContainer_Immersive = R.style.Component_PageContainer_Immersive;
        public static final int datePickerDialog = R.style.datePickerDialog;
        public static final int dialogWindowAnim = R.style.dialogWindowAnim;
    }

    /**
     * A lower-case drawable class apart from Drawables; both read R.drawable, and this one holds
     * bg_propmt_edit_selector and custom_toast_text_bg.
     */
    public static final class drawable {
        public static final int bg_propmt_edit_selector = R.drawable.bg_propmt_edit_selector;
        public static final int custom_toast_text_bg = R.drawable.custom_toast_text_bg;
    }
}
