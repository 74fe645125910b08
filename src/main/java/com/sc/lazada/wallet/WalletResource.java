package com.sc.lazada.wallet;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids of this module under the names its classes use; each is the app R id of the same name.
 * Generated from the names the code references.
 */
public final class WalletResource {
    public static final class color {
        public static final int qn_3a434d = R.color.qn_3a434d;
        public static final int qn_882cb6c0 = R.color.qn_882cb6c0;
        public static final int qn_bcbbc1 = R.color.qn_bcbbc1;
        public static final int qn_f7f7f7 = R.color.qn_f7f7f7;
        public static final int qn_00BFC6 = R.color.qn_00BFC6;
        public static final int qn_4caf50 = R.color.qn_4caf50;
        public static final int qn_5aab37 = R.color.qn_5aab37;
        public static final int qn_5e676e = R.color.qn_5e676e;
        public static final int qn_7d9a9a = R.color.qn_7d9a9a;
        public static final int qn_f44336 = R.color.qn_f44336;
        public static final int qn_f5a623 = R.color.qn_f5a623;
        public static final int qn_fdeca5 = R.color.qn_fdeca5;
        public static final int qn_ff4949 = R.color.qn_ff4949;
        public static final int qn_ffffff = R.color.qn_ffffff;
    }
    public static final class drawable {
        public static final int ic_triangle_black = R.drawable.ic_triangle_black;
        public static final int ic_triangle_blue = R.drawable.ic_triangle_blue;
        public static final int ic_wallet_checked = R.drawable.ic_wallet_checked;
        public static final int ic_wallet_unckeck = R.drawable.ic_wallet_unckeck;
    }
    public static final class id {
        public static final int bank_address = R.id.bank_address;
        public static final int delete_bank_card = R.id.delete_bank_card;
        public static final int lv_bank = R.id.lv_bank;
        public static final int transaction_time = R.id.transaction_time;
        public static final int transaction_type = R.id.transaction_type;
        public static final int tv_bank = R.id.tv_bank;
        public static final int tv_bank_card = R.id.tv_bank_card;
        public static final int actual_amount = R.id.actual_amount;
        public static final int amount = R.id.amount;
        public static final int amount_fee = R.id.amount_fee;
        public static final int auto_status = R.id.auto_status;
        public static final int auto_tip = R.id.auto_tip;
        public static final int available_text = R.id.available_text;
        public static final int balance = R.id.balance;
        public static final int balance_processing = R.id.balance_processing;
        public static final int bank_account = R.id.bank_account;
        public static final int bank_name = R.id.bank_name;
        public static final int bank_setting = R.id.bank_setting;
        public static final int bank_tail = R.id.bank_tail;
        public static final int btn_active = R.id.btn_active;
        public static final int card_name = R.id.card_name;
        public static final int code_error = R.id.code_error;
        public static final int code_get = R.id.code_get;
        public static final int content = R.id.content;
        public static final int country_code = R.id.country_code;
        public static final int currency = R.id.currency;
        public static final int date = R.id.date;
        public static final int dialog_close = R.id.dialog_close;
        public static final int dialog_confirm = R.id.dialog_confirm;
        public static final int divide_line_2 = R.id.divide_line_2;
        public static final int edit_code = R.id.edit_code;
        public static final int edit_phone = R.id.edit_phone;
        public static final int inactive_faqs = R.id.inactive_faqs;
        public static final int inactive_tutorial = R.id.inactive_tutorial;
        public static final int item_account_type = R.id.item_account_type;
        public static final int item_email = R.id.item_email;
        public static final int item_full_name = R.id.item_full_name;
        public static final int item_info_1 = R.id.item_info_1;
        public static final int item_info_2 = R.id.item_info_2;
        public static final int item_info_3 = R.id.item_info_3;
        public static final int item_info_4 = R.id.item_info_4;
        public static final int item_info_5 = R.id.item_info_5;
        public static final int item_info_6 = R.id.item_info_6;
        public static final int item_mobile_phone = R.id.item_mobile_phone;
        public static final int item_tv_content = R.id.item_tv_content;
        public static final int item_tv_error = R.id.item_tv_error;
        public static final int item_tv_title = R.id.item_tv_title;
        public static final int iv_check = R.id.iv_check;
        public static final int list_layout = R.id.list_layout;
        public static final int ll_root_view = R.id.ll_root_view;
        public static final int menu_auto = R.id.menu_auto;
        public static final int next = R.id.next;
        public static final int no = R.id.no;
        public static final int phone_error = R.id.phone_error;
        public static final int processing_text = R.id.processing_text;
        public static final int processing_tip = R.id.processing_tip;
        public static final int reason = R.id.reason;
        public static final int reason_layout = R.id.reason_layout;
        public static final int reason_space = R.id.reason_space;
        public static final int recycler_view = R.id.recycler_view;
        public static final int remark = R.id.remark;
        public static final int returned_time = R.id.returned_time;
        public static final int status = R.id.status;
        public static final int step_first_image = R.id.step_first_image;
        public static final int step_first_text = R.id.step_first_text;
        public static final int step_second_image = R.id.step_second_image;
        public static final int step_second_text = R.id.step_second_text;
        public static final int step_third_image = R.id.step_third_image;
        public static final int step_third_layout = R.id.step_third_layout;
        public static final int step_third_text = R.id.step_third_text;
        public static final int step_view = R.id.step_view;
        public static final int sub_value = R.id.sub_value;
        public static final int swipe_layout = R.id.swipe_layout;
        public static final int time = R.id.time;
        public static final int title = R.id.title;
        public static final int title_bar = R.id.title_bar;
        public static final int transaction_filter = R.id.transaction_filter;
        public static final int transaction_filter_layout = R.id.transaction_filter_layout;
        public static final int tv_goto_account_setting = R.id.tv_goto_account_setting;
        public static final int tv_goto_agree_user_team = R.id.tv_goto_agree_user_team;
        public static final int tv_goto_profile = R.id.tv_goto_profile;
        public static final int tv_step1_tips = R.id.tv_step1_tips;
        public static final int tv_step3_tips = R.id.tv_step3_tips;
        public static final int value = R.id.value;
        public static final int warn_text = R.id.warn_text;
        public static final int withdraw = R.id.withdraw;
        public static final int withdraw_setting = R.id.withdraw_setting;
        public static final int withdraw_time = R.id.withdraw_time;
        public static final int withdrawal_amount = R.id.withdrawal_amount;
        public static final int withdrawal_divid = R.id.withdrawal_divid;
        public static final int withdrawal_layout = R.id.withdrawal_layout;
        public static final int withdrawal_status = R.id.withdrawal_status;
        public static final int withdrawal_title = R.id.withdrawal_title;
    }
    public static final class layout {
        public static final int activity_bank_card_detail = R.layout.activity_bank_card_detail;
        public static final int activity_bank_manage = R.layout.activity_bank_manage;
        public static final int dialog_delete_bank_card = R.layout.dialog_delete_bank_card;
        public static final int header_wallet_finance_filter = R.layout.header_wallet_finance_filter;
        public static final int item_bank_list = R.layout.item_bank_list;
        public static final int activity_activate_seller_wallet_company_second = R.layout.activity_activate_seller_wallet_company_second;
        public static final int activity_activate_seller_wallet_first = R.layout.activity_activate_seller_wallet_first;
        public static final int activity_activate_seller_wallet_individual_second = R.layout.activity_activate_seller_wallet_individual_second;
        public static final int activity_activate_seller_wallet_third = R.layout.activity_activate_seller_wallet_third;
        public static final int activity_wallet_autowithdrawal = R.layout.activity_wallet_autowithdrawal;
        public static final int activity_wallet_entry = R.layout.activity_wallet_entry;
        public static final int activity_wallet_transaction_detail = R.layout.activity_wallet_transaction_detail;
        public static final int dialog_verification_phone = R.layout.dialog_verification_phone;
        public static final int footer_wallet_finance = R.layout.footer_wallet_finance;
        public static final int fragment_wallet_finance = R.layout.fragment_wallet_finance;
        public static final int fragment_wallet_inacitve = R.layout.fragment_wallet_inacitve;
        public static final int header_wallet_finance = R.layout.header_wallet_finance;
        public static final int item_common_two_lines = R.layout.item_common_two_lines;
        public static final int item_wallet_detail = R.layout.item_wallet_detail;
        public static final int item_wallet_finance = R.layout.item_wallet_finance;
        public static final int layout_withdrawal_step = R.layout.layout_withdrawal_step;
        public static final int toast_activate_success = R.layout.toast_activate_success;
    }
    public static final class string {
        public static final int lazada_wallet_withdrawal_amount_exceed_maximum_limit = R.string.lazada_wallet_withdrawal_amount_exceed_maximum_limit;
        public static final int lazada_mtop_networkerror = R.string.lazada_mtop_networkerror;
        public static final int lazada_wallet_all = R.string.lazada_wallet_all;
        public static final int lazada_wallet_finance_transaction_filter_type_settlement = R.string.lazada_wallet_finance_transaction_filter_type_settlement;
        public static final int lazada_wallet_resend_sms_code = R.string.lazada_wallet_resend_sms_code;
        public static final int lazada_wallet_withdrawal_lower = R.string.lazada_wallet_withdrawal_lower;
        public static final int lazada_home_binding_phone_popup_code_error = R.string.lazada_home_binding_phone_popup_code_error;
        public static final int lazada_home_binding_phone_popup_phone_error = R.string.lazada_home_binding_phone_popup_phone_error;
        public static final int lazada_home_binding_phone_popup_phone_number_sent = R.string.lazada_home_binding_phone_popup_phone_number_sent;
        public static final int lazada_wallet_account_setting = R.string.lazada_wallet_account_setting;
        public static final int lazada_wallet_account_type = R.string.lazada_wallet_account_type;
        public static final int lazada_wallet_actual_amount_params = R.string.lazada_wallet_actual_amount_params;
        public static final int lazada_wallet_amount_under_verification = R.string.lazada_wallet_amount_under_verification;
        public static final int lazada_wallet_are_you_sure_you_want_to_turn_off_withdrawal = R.string.lazada_wallet_are_you_sure_you_want_to_turn_off_withdrawal;
        public static final int lazada_wallet_articles_of_incorporation_partnership = R.string.lazada_wallet_articles_of_incorporation_partnership;
        public static final int lazada_wallet_auto_withdrawal = R.string.lazada_wallet_auto_withdrawal;
        public static final int lazada_wallet_automatically_withdraw_all = R.string.lazada_wallet_automatically_withdraw_all;
        public static final int lazada_wallet_balance_is_less_than_the_minimum_params = R.string.lazada_wallet_balance_is_less_than_the_minimum_params;
        public static final int lazada_wallet_balance_params = R.string.lazada_wallet_balance_params;
        public static final int lazada_wallet_bank_account = R.string.lazada_wallet_bank_account;
        public static final int lazada_wallet_business_address = R.string.lazada_wallet_business_address;
        public static final int lazada_wallet_business_registration_certificate = R.string.lazada_wallet_business_registration_certificate;
        public static final int lazada_wallet_company = R.string.lazada_wallet_company;
        public static final int lazada_wallet_confirm = R.string.lazada_wallet_confirm;
        public static final int lazada_wallet_congratulations_turned_on_the_auto_withdrawal = R.string.lazada_wallet_congratulations_turned_on_the_auto_withdrawal;
        public static final int lazada_wallet_date_of_birth = R.string.lazada_wallet_date_of_birth;
        public static final int lazada_wallet_email = R.string.lazada_wallet_email;
        public static final int lazada_wallet_failed = R.string.lazada_wallet_failed;
        public static final int lazada_wallet_finance = R.string.lazada_wallet_finance;
        public static final int lazada_wallet_finance_transaction_filter_type_90 = R.string.lazada_wallet_finance_transaction_filter_type_90;
        public static final int lazada_wallet_full_name = R.string.lazada_wallet_full_name;
        public static final int lazada_wallet_got_it = R.string.lazada_wallet_got_it;
        public static final int lazada_wallet_i_agree_to_the_user_terms_and_privacy_policy = R.string.lazada_wallet_i_agree_to_the_user_terms_and_privacy_policy;
        public static final int lazada_wallet_id_no_tin_sss_gsis = R.string.lazada_wallet_id_no_tin_sss_gsis;
        public static final int lazada_wallet_id_of_authorized_person_document = R.string.lazada_wallet_id_of_authorized_person_document;
        public static final int lazada_wallet_identity_card_number_or_passport_number = R.string.lazada_wallet_identity_card_number_or_passport_number;
        public static final int lazada_wallet_individual = R.string.lazada_wallet_individual;
        public static final int lazada_wallet_latest_30_days = R.string.lazada_wallet_latest_30_days;
        public static final int lazada_wallet_latest_7_days = R.string.lazada_wallet_latest_7_days;
        public static final int lazada_wallet_mobile_phone = R.string.lazada_wallet_mobile_phone;
        public static final int lazada_wallet_no_amount_can_be_withdrawn = R.string.lazada_wallet_no_amount_can_be_withdrawn;
        public static final int lazada_wallet_not_uploaded = R.string.lazada_wallet_not_uploaded;
        public static final int lazada_wallet_off = R.string.lazada_wallet_off;
        public static final int lazada_wallet_on = R.string.lazada_wallet_on;
        public static final int lazada_wallet_permanent_address = R.string.lazada_wallet_permanent_address;
        public static final int lazada_wallet_place_of_birth = R.string.lazada_wallet_place_of_birth;
        public static final int lazada_wallet_please_enter_6_digits = R.string.lazada_wallet_please_enter_6_digits;
        public static final int lazada_wallet_present_address = R.string.lazada_wallet_present_address;
        public static final int lazada_wallet_privacy_policy = R.string.lazada_wallet_privacy_policy;
        public static final int lazada_wallet_processing = R.string.lazada_wallet_processing;
        public static final int lazada_wallet_profile = R.string.lazada_wallet_profile;
        public static final int lazada_wallet_registration_certificate_document = R.string.lazada_wallet_registration_certificate_document;
        public static final int lazada_wallet_remark_for_order_detail_please_refer_to = R.string.lazada_wallet_remark_for_order_detail_please_refer_to;
        public static final int lazada_wallet_resend_in = R.string.lazada_wallet_resend_in;
        public static final int lazada_wallet_returned = R.string.lazada_wallet_returned;
        public static final int lazada_wallet_returned_time = R.string.lazada_wallet_returned_time;
        public static final int lazada_wallet_secondary_license_or_certificate_of_authority = R.string.lazada_wallet_secondary_license_or_certificate_of_authority;
        public static final int lazada_wallet_settlement = R.string.lazada_wallet_settlement;
        public static final int lazada_wallet_some_wallet_operations_are_restricted = R.string.lazada_wallet_some_wallet_operations_are_restricted;
        public static final int lazada_wallet_sorry_new_users_need_to_manually_withdraw = R.string.lazada_wallet_sorry_new_users_need_to_manually_withdraw;
        public static final int lazada_wallet_step1_basic_information = R.string.lazada_wallet_step1_basic_information;
        public static final int lazada_wallet_step1_confirm_information = R.string.lazada_wallet_step1_confirm_information;
        public static final int lazada_wallet_step2_verify_phone_number = R.string.lazada_wallet_step2_verify_phone_number;
        public static final int lazada_wallet_step3_verify_phone_number = R.string.lazada_wallet_step3_verify_phone_number;
        public static final int lazada_wallet_successful = R.string.lazada_wallet_successful;
        public static final int lazada_wallet_tax_payer_id = R.string.lazada_wallet_tax_payer_id;
        public static final int lazada_wallet_this_cant_be_empty = R.string.lazada_wallet_this_cant_be_empty;
        public static final int lazada_wallet_time = R.string.lazada_wallet_time;
        public static final int lazada_wallet_to_change_information_please_go_to_account_setting = R.string.lazada_wallet_to_change_information_please_go_to_account_setting;
        public static final int lazada_wallet_to_finish_or_change_profile_information_please_go_to_profile = R.string.lazada_wallet_to_finish_or_change_profile_information_please_go_to_profile;
        public static final int lazada_wallet_transaction_no = R.string.lazada_wallet_transaction_no;
        public static final int lazada_wallet_transaction_title = R.string.lazada_wallet_transaction_title;
        public static final int lazada_wallet_turn_off_auto_withdrawal = R.string.lazada_wallet_turn_off_auto_withdrawal;
        public static final int lazada_wallet_upload_id_no_tin_sss_gsis = R.string.lazada_wallet_upload_id_no_tin_sss_gsis;
        public static final int lazada_wallet_user_terms = R.string.lazada_wallet_user_terms;
        public static final int lazada_wallet_withdrawal = R.string.lazada_wallet_withdrawal;
        public static final int lazada_wallet_withdrawal_amount_params = R.string.lazada_wallet_withdrawal_amount_params;
        public static final int lazada_wallet_withdrawal_fee = R.string.lazada_wallet_withdrawal_fee;
        public static final int lazada_wallet_withdrawal_time = R.string.lazada_wallet_withdrawal_time;
        public static final int lazada_wallet_you_already_withdrawed_one_time_today = R.string.lazada_wallet_you_already_withdrawed_one_time_today;
    }
    public static final class LayoutIds {
        public static final int dialog_date_picker = R.layout.dialog_date_picker;
    }
    public static final class StyleIds {
        public static final int BottomDialog = R.style.BottomDialog;
    }
    public static final class ViewIds {
        public static final int dpv_day = R.id.dpv_day;
        public static final int dpv_hour = R.id.dpv_hour;
        public static final int dpv_minute = R.id.dpv_minute;
        public static final int dpv_month = R.id.dpv_month;
        public static final int dpv_year = R.id.dpv_year;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_confirm = R.id.tv_confirm;
        public static final int tv_hour_unit = R.id.tv_hour_unit;
        public static final int tv_minute_unit = R.id.tv_minute_unit;
        public static final int tv_title = R.id.tv_title;
    }
    public static final class style {
        public static final int popupDialog = R.style.popupDialog;
    }
}
