/*
 * Gathers the app R resource ids the chat screens use into static nested holders grouped by
 * resource type, so code can name them through UiResources rather than R. Each constant copies an
 * R field when the class is initialised; the values are integer resource ids, not colours, sizes
 * or text, and must be resolved through Resources or a Context. Adding an entry needs a matching
 * resource in the app, or the reference to R will not compile.
 */
package com.zalnotra.msg.ui;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids of the chat screens, taken from the app's R.
 */
public final class UiResources {
    /**
     * Colour ids from R.color; resolve them, for example with ContextCompat.getColor, before
     * passing them to setTextColor, because the int here is an id and not an ARGB value.
     */
    public static final class Color {
        /**
         * The left and right text colours form a pair named by side.
         */
        public static final int chatting_msg_text_content_color_left = R.color.chatting_msg_text_content_color_left;
        public static final int chatting_msg_text_content_color_right = R.color.chatting_msg_text_content_color_right;
        public static final int translate_bottom_dialog_selected = R.color.translate_bottom_dialog_selected;
        public static final int translate_bottom_dialog_unselected = R.color.translate_bottom_dialog_unselected;
    }

    /**
     * Also an R.color id, kept in its own holder apart from Color; nothing in the values tells the
     * two groups apart.
     */
    public static final class ColorRes {
        public static final int translate_new_guide_message_popwindow = R.color.translate_new_guide_message_popwindow;
    }

    /**
     * Dimension ids from R.dimen; getDimensionPixelSize or getDimension returns pixels that
     * already include the display density, so no further dip-to-pixel step is needed.
     */
    public static final class Dimen {
        public static final int emoji_width = R.dimen.emoji_width;
        public static final int message_def_status_bar_height = R.dimen.message_def_status_bar_height;
        public static final int quick_reyple_padding = R.dimen.quick_reyple_padding;
    }

    /**
     * Drawable ids from R.drawable, usable with setImageResource, setBackgroundResource or
     * getDrawable.
     */
    public static final class Drawable2 {
        /**
         * These come in matching buyer and seller sets: plus, send, and active and inactive smile.
         */
        public static final int buyer_plus = R.drawable.buyer_plus;
        public static final int buyer_send = R.drawable.buyer_send;
        public static final int buyer_smile_active = R.drawable.buyer_smile_active;
        public static final int buyer_smile_inactive = R.drawable.buyer_smile_inactive;
        public static final int chat_from_bg_normal = R.drawable.chat_from_bg_normal;
        public static final int chatfrom_bg_text = R.drawable.chatfrom_bg_text;
        public static final int chatfrom_error_bg = R.drawable.chatfrom_error_bg;
        public static final int chatto_bg = R.drawable.chatto_bg;
        /**
         * Separate default avatar ids exist for buyer and seller.
         */
        public static final int default_avatar_buyer = R.drawable.default_avatar_buyer;
        public static final int default_avatar_seller = R.drawable.default_avatar_seller;
        public static final int default_brand = R.drawable.default_brand;
        public static final int default_icon = R.drawable.default_icon;
        public static final int icon_question_grey = R.drawable.icon_question_grey;
        public static final int icon_question_red = R.drawable.icon_question_red;
        public static final int message_error_drawable = R.drawable.message_error_drawable;
        public static final int seller_plus = R.drawable.seller_plus;
        public static final int seller_send = R.drawable.seller_send;
        public static final int seller_smile_active = R.drawable.seller_smile_active;
        public static final int seller_smile_inactive = R.drawable.seller_smile_inactive;
        /**
         * Two button shape ids that differ only in their colour suffix.
         */
        public static final int shape_btn_corner_blue = R.drawable.shape_btn_corner_blue;
        public static final int shape_btn_corner_wathet = R.drawable.shape_btn_corner_wathet;
    }

    /**
     * View ids from R.id for findViewById; an id only finds a view inside a layout that declares
     * it, and otherwise the lookup returns null.
     */
    public static final class Id {
        public static final int btn_coi_info_change = R.id.btn_coi_info_change;
        public static final int btn_coi_info_confirm = R.id.btn_coi_info_confirm;
        public static final int btn_translation_confim = R.id.btn_translation_confim;
        public static final int btn_wimo_product_more_orders = R.id.btn_wimo_product_more_orders;
        public static final int btn_wimo_product_package_detail = R.id.btn_wimo_product_package_detail;
        public static final int chat_item_follow_btn = R.id.chat_item_follow_btn;
        public static final int chat_item_orm_view_btn = R.id.chat_item_orm_view_btn;
        public static final int chat_pic_place_holder_buyer = R.id.chat_pic_place_holder_buyer;
        public static final int chatting_translation_dialog_agree_content = R.id.chatting_translation_dialog_agree_content;
        public static final int conversation_main_list = R.id.conversation_main_list;
        public static final int conversation_swipe_refresh_layout = R.id.conversation_swipe_refresh_layout;
        public static final int dialog_btn_not_send = R.id.dialog_btn_not_send;
        public static final int dialog_btn_send = R.id.dialog_btn_send;
        public static final int emojiRainView = R.id.emojiRainView;
        public static final int etTranslationInputPanel = R.id.etTranslationInputPanel;
        public static final int expression_gif = R.id.expression_gif;
        public static final int expression_png = R.id.expression_png;
        public static final int expression_summary = R.id.expression_summary;
        public static final int icon_QandARoot_left = R.id.icon_QandARoot_left;
        public static final int icon_QandARoot_right = R.id.icon_QandARoot_right;
        public static final int image_detail_img = R.id.image_detail_img;
        public static final int input_float_container = R.id.input_float_container;
        public static final int input_panel = R.id.input_panel;
        /**
         * The item_conversation_ ids share one prefix and are looked up the same way as every
         * other id here.
         */
        public static final int item_conversation_content = R.id.item_conversation_content;
        public static final int item_conversation_divider = R.id.item_conversation_divider;
        public static final int item_conversation_icon = R.id.item_conversation_icon;
        public static final int item_conversation_new_count = R.id.item_conversation_new_count;
        public static final int item_conversation_new_icon = R.id.item_conversation_new_icon;
        public static final int item_conversation_official_v = R.id.item_conversation_official_v;
        public static final int item_conversation_sticky_top = R.id.item_conversation_sticky_top;
        public static final int item_conversation_tag = R.id.item_conversation_tag;
        public static final int item_conversation_title = R.id.item_conversation_title;
        public static final int item_conversation_title_data = R.id.item_conversation_title_data;
        public static final int iv_content_amount = R.id.iv_content_amount;
        public static final int iv_content_amount2 = R.id.iv_content_amount2;
        public static final int iv_content_detail = R.id.iv_content_detail;
        public static final int iv_content_icon = R.id.iv_content_icon;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_icon2 = R.id.iv_icon2;
        public static final int iv_tpc_icon = R.id.iv_tpc_icon;
        public static final int iv_userhead = R.id.iv_userhead;
        public static final int iv_wimo_product_photo = R.id.iv_wimo_product_photo;
        public static final int layout_quickreply_root = R.id.layout_quickreply_root;
        public static final int ll_interaction_content = R.id.ll_interaction_content;
        public static final int ll_translation_language_root_layout = R.id.ll_translation_language_root_layout;
        public static final int lv_translation_dialog = R.id.lv_translation_dialog;
        public static final int msgDetailList = R.id.msgDetailList;
        public static final int msg_detail_panel = R.id.msg_detail_panel;
        public static final int msg_header_container = R.id.msg_header_container;
        public static final int msg_translate_guide_view = R.id.msg_translate_guide_view;
        public static final int msgcenter_panel_content_layout = R.id.msgcenter_panel_content_layout;
        public static final int msgcenter_panel_express_icon = R.id.msgcenter_panel_express_icon;
        public static final int msgcenter_panel_express_layout = R.id.msgcenter_panel_express_layout;
        public static final int msgcenter_panel_input_edit = R.id.msgcenter_panel_input_edit;
        public static final int msgcenter_panel_menu_layout = R.id.msgcenter_panel_menu_layout;
        public static final int msgcenter_panel_more_icon = R.id.msgcenter_panel_more_icon;
        public static final int msgcenter_panel_send_icon = R.id.msgcenter_panel_send_icon;
        public static final int pb_state = R.id.pb_state;
        public static final int quickreply_panel_new = R.id.quickreply_panel_new;
        public static final int recyclerView_quickreply = R.id.recyclerView_quickreply;
        public static final int rich_message_title = R.id.rich_message_title;
        public static final int rich_status_root = R.id.rich_status_root;
        public static final int rl_QandARoot_right = R.id.rl_QandARoot_right;
        public static final int rl_choose_source = R.id.rl_choose_source;
        public static final int rl_choose_target = R.id.rl_choose_target;
        public static final int rl_product_more_than_1 = R.id.rl_product_more_than_1;
        public static final int rl_tpc_more_than_1 = R.id.rl_tpc_more_than_1;
        public static final int rl_translation_root = R.id.rl_translation_root;
        public static final int sender_info_layout = R.id.sender_info_layout;
        public static final int sender_name = R.id.sender_name;
        public static final int setting_content = R.id.setting_content;
        public static final int state_stub = R.id.state_stub;
        public static final int titlebar = R.id.titlebar;
        public static final int titlebar_back = R.id.titlebar_back;
        public static final int titlebar_text = R.id.titlebar_text;
        public static final int translation_dialog_agreement_btn_agree = R.id.translation_dialog_agreement_btn_agree;
        public static final int translation_dialog_agreement_cancel = R.id.translation_dialog_agreement_cancel;
        public static final int translation_dialog_open_tip_btn_no_thanks = R.id.translation_dialog_open_tip_btn_no_thanks;
        public static final int translation_dialog_open_tip_btn_turn_on = R.id.translation_dialog_open_tip_btn_turn_on;
        public static final int translation_error_root = R.id.translation_error_root;
        public static final int translation_loading_blue = R.id.translation_loading_blue;
        public static final int translation_loading_red = R.id.translation_loading_red;
        public static final int translation_loading_view = R.id.translation_loading_view;
        public static final int translation_panel = R.id.translation_panel;
        public static final int translation_panel_input_root = R.id.translation_panel_input_root;
        public static final int translation_try_again = R.id.translation_try_again;
        public static final int tvTranslationLanguage_source = R.id.tvTranslationLanguage_source;
        public static final int tvTranslationLanguage_target = R.id.tvTranslationLanguage_target;
        public static final int tv_action_txt = R.id.tv_action_txt;
        public static final int tv_base = R.id.tv_base;
        public static final int tv_base_bottom_big = R.id.tv_base_bottom_big;
        public static final int tv_base_bottom_small = R.id.tv_base_bottom_small;
        public static final int tv_card_title = R.id.tv_card_title;
        public static final int tv_chatcontent = R.id.tv_chatcontent;
        public static final int tv_chatcontent_place_holder = R.id.tv_chatcontent_place_holder;
        public static final int tv_chatcontent_real = R.id.tv_chatcontent_real;
        public static final int tv_chatcontent_translation = R.id.tv_chatcontent_translation;
        public static final int tv_chatcontent_translation_src = R.id.tv_chatcontent_translation_src;
        public static final int tv_chatdesc = R.id.tv_chatdesc;
        public static final int tv_chatimg = R.id.tv_chatimg;
        public static final int tv_coi_shipping_address = R.id.tv_coi_shipping_address;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_content_title = R.id.tv_content_title;
        public static final int tv_content_title2 = R.id.tv_content_title2;
        public static final int tv_decs1 = R.id.tv_decs1;
        public static final int tv_decs2 = R.id.tv_decs2;
        public static final int tv_fail = R.id.tv_fail;
        public static final int tv_follow_title = R.id.tv_follow_title;
        public static final int tv_interaction_title = R.id.tv_interaction_title;
        public static final int tv_orm_order_date = R.id.tv_orm_order_date;
        public static final int tv_orm_order_no = R.id.tv_orm_order_no;
        public static final int tv_orm_order_resean = R.id.tv_orm_order_resean;
        public static final int tv_orm_sub_order_count = R.id.tv_orm_sub_order_count;
        public static final int tv_price = R.id.tv_price;
        public static final int tv_rtm_title = R.id.tv_rtm_title;
        public static final int tv_sendtime = R.id.tv_sendtime;
        public static final int tv_source_language = R.id.tv_source_language;
        public static final int tv_status = R.id.tv_status;
        public static final int tv_suborder_count = R.id.tv_suborder_count;
        public static final int tv_target_language = R.id.tv_target_language;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_tpc_date = R.id.tv_tpc_date;
        public static final int tv_tpc_price = R.id.tv_tpc_price;
        public static final int tv_tpc_suborder_count = R.id.tv_tpc_suborder_count;
        public static final int tv_tpc_suborder_detail = R.id.tv_tpc_suborder_detail;
        public static final int tv_tpc_suborder_title = R.id.tv_tpc_suborder_title;
        public static final int tv_tpc_title = R.id.tv_tpc_title;
        public static final int tv_tpc_total_items = R.id.tv_tpc_total_items;
        public static final int tv_translation_dialog_language = R.id.tv_translation_dialog_language;
        public static final int tv_user_name = R.id.tv_user_name;
        public static final int tv_viewstub_item = R.id.tv_viewstub_item;
        public static final int tv_viewstub_order = R.id.tv_viewstub_order;
        public static final int tv_wimo_product_count = R.id.tv_wimo_product_count;
        public static final int tv_wimo_product_count2 = R.id.tv_wimo_product_count2;
        public static final int tv_wimo_product_id = R.id.tv_wimo_product_id;
        public static final int tv_wimo_product_name = R.id.tv_wimo_product_name;
        public static final int tv_wimo_product_placed_date = R.id.tv_wimo_product_placed_date;
        public static final int tv_wimo_product_price = R.id.tv_wimo_product_price;
        public static final int tv_wimo_product_price2 = R.id.tv_wimo_product_price2;
        public static final int tv_wimo_product_status = R.id.tv_wimo_product_status;
        public static final int txt_quick_reply = R.id.txt_quick_reply;
        public static final int voucher_action = R.id.voucher_action;
        public static final int voucher_desc = R.id.voucher_desc;
        public static final int voucher_discount = R.id.voucher_discount;
        public static final int voucher_discount_unit = R.id.voucher_discount_unit;
        public static final int voucher_icon_2 = R.id.voucher_icon_2;
        /**
         * Never store these numbers across builds: resource ids are generated and can change
         * whenever resources are added or removed.
         */
        public static final int voucher_period = R.id.voucher_period;
    }

    /**
     * Layout ids from R.layout for LayoutInflater.inflate or setContentView; many message layouts
     * come as _left and _right versions for the two sides of a chat.
     */
    public static final class Layout2 {
        public static final int chatting_item_abs_rich_content_msg_left = R.layout.chatting_item_abs_rich_content_msg_left;
        public static final int chatting_item_abs_rich_content_msg_no_sender = R.layout.chatting_item_abs_rich_content_msg_no_sender;
        public static final int chatting_item_abs_rich_content_msg_right = R.layout.chatting_item_abs_rich_content_msg_right;
        /**
         * Each _viewstub entry is an ordinary layout id; the suffix changes nothing in how it
         * inflates.
         */
        public static final int chatting_item_coi_item_viewstub = R.layout.chatting_item_coi_item_viewstub;
        public static final int chatting_item_follow_item_viewstub = R.layout.chatting_item_follow_item_viewstub;
        public static final int chatting_item_interaction_item_viewstub = R.layout.chatting_item_interaction_item_viewstub;
        public static final int chatting_item_interatcion_item_action_item = R.layout.chatting_item_interatcion_item_action_item;
        public static final int chatting_item_loading_more = R.layout.chatting_item_loading_more;
        public static final int chatting_item_msg_express_left = R.layout.chatting_item_msg_express_left;
        public static final int chatting_item_msg_express_right = R.layout.chatting_item_msg_express_right;
        public static final int chatting_item_msg_image_left = R.layout.chatting_item_msg_image_left;
        public static final int chatting_item_msg_image_right = R.layout.chatting_item_msg_image_right;
        public static final int chatting_item_msg_system_tips = R.layout.chatting_item_msg_system_tips;
        public static final int chatting_item_msg_text_left = R.layout.chatting_item_msg_text_left;
        public static final int chatting_item_msg_text_right = R.layout.chatting_item_msg_text_right;
        public static final int chatting_item_no_internet = R.layout.chatting_item_no_internet;
        public static final int chatting_item_rich_item_viewstub = R.layout.chatting_item_rich_item_viewstub;
        public static final int chatting_item_rich_msg_left = R.layout.chatting_item_rich_msg_left;
        public static final int chatting_item_rich_msg_right = R.layout.chatting_item_rich_msg_right;
        public static final int chatting_item_rtm_item_viewstub = R.layout.chatting_item_rtm_item_viewstub;
        public static final int chatting_item_tpc_item_viewstub = R.layout.chatting_item_tpc_item_viewstub;
        public static final int chatting_item_voucher_msg_left = R.layout.chatting_item_voucher_msg_left;
        public static final int chatting_item_voucher_msg_right = R.layout.chatting_item_voucher_msg_right;
        public static final int chatting_item_wimo_item_viewstub = R.layout.chatting_item_wimo_item_viewstub;
        public static final int chatting_layout_translation_setting = R.layout.chatting_layout_translation_setting;
        public static final int chatting_qa_answer_sending_dialog = R.layout.chatting_qa_answer_sending_dialog;
        public static final int chatting_translation_bottom_dialog_layout = R.layout.chatting_translation_bottom_dialog_layout;
        public static final int chatting_translation_bottom_item = R.layout.chatting_translation_bottom_item;
        public static final int chatting_translation_dialog_agreement = R.layout.chatting_translation_dialog_agreement;
        public static final int chatting_translation_dialog_open_tip = R.layout.chatting_translation_dialog_open_tip;
        public static final int chatting_translation_new_guide_message = R.layout.chatting_translation_new_guide_message;
        public static final int chatting_translation_new_guide_message_bg = R.layout.chatting_translation_new_guide_message_bg;
        public static final int chatting_translation_new_guide_translationpanel = R.layout.chatting_translation_new_guide_translationpanel;
        public static final int fragment_image_detail = R.layout.fragment_image_detail;
        public static final int fragment_message_list_layout = R.layout.fragment_message_list_layout;
        public static final int item_conversation_list = R.layout.item_conversation_list;
        public static final int item_conversation_message_list = R.layout.item_conversation_message_list;
        public static final int layout_im_chatting_translation_loading_view = R.layout.layout_im_chatting_translation_loading_view;
        public static final int msg_opensdk_input_panel = R.layout.msg_opensdk_input_panel;
        public static final int msg_opensdk_message_panel = R.layout.msg_opensdk_message_panel;
        public static final int msg_opensdk_quickreply_panel = R.layout.msg_opensdk_quickreply_panel;
        public static final int msg_opensdk_quickreply_panel_item = R.layout.msg_opensdk_quickreply_panel_item;
        public static final int msg_opensdk_translation_panel_new = R.layout.msg_opensdk_translation_panel_new;
        public static final int msg_titlebar_layout = R.layout.msg_titlebar_layout;
        public static final int msg_widget_base_list = R.layout.msg_widget_base_list;
        public static final int translation_loading_dialog = R.layout.translation_loading_dialog;
    }

    /**
     * String ids from R.string; getString returns the text for the current locale, and getString
     * with arguments fills any format arguments the text defines.
     */
    public static final class StringRes2 {
        /**
         * The icon_font_ entries are string resources too and resolve like any other string.
         */
        public static final int icon_font_album = R.string.icon_font_album;
        public static final int icon_font_orders = R.string.icon_font_orders;
        public static final int icon_font_photo = R.string.icon_font_photo;
        public static final int icon_font_products = R.string.icon_font_products;
        public static final int im_message_rtm_card_order_date = R.string.im_message_rtm_card_order_date;
        public static final int im_message_rtm_card_order_no = R.string.im_message_rtm_card_order_no;
        public static final int im_message_rtm_card_return_reason = R.string.im_message_rtm_card_return_reason;
        public static final int im_message_rtm_card_total_return = R.string.im_message_rtm_card_total_return;
        public static final int im_message_vouchercard_buyer_action = R.string.im_message_vouchercard_buyer_action;
        public static final int im_message_vouchercard_seller_action = R.string.im_message_vouchercard_seller_action;
        public static final int im_pushtext_defaultmsg = R.string.im_pushtext_defaultmsg;
        public static final int im_pushtext_image = R.string.im_pushtext_image;
        public static final int im_pushtext_ordercard = R.string.im_pushtext_ordercard;
        public static final int im_pushtext_productcard = R.string.im_pushtext_productcard;
        public static final int im_pushtext_systemnotice = R.string.im_pushtext_systemnotice;
        public static final int im_pushtext_vouchercard = R.string.im_pushtext_vouchercard;
        public static final int lam_message_title_V3 = R.string.lam_message_title_V3;
        public static final int laz_static_error_tip_try_again = R.string.laz_static_error_tip_try_again;
        public static final int lazada_im_btn_cancel = R.string.lazada_im_btn_cancel;
        public static final int lazada_im_btn_copy = R.string.lazada_im_btn_copy;
        public static final int lazada_im_btn_delete = R.string.lazada_im_btn_delete;
        public static final int lazada_im_btn_resend = R.string.lazada_im_btn_resend;
        public static final int lazada_im_btn_saveimage = R.string.lazada_im_btn_saveimage;
        public static final int lazada_im_confirm_my_order_confirm = R.string.lazada_im_confirm_my_order_confirm;
        public static final int lazada_im_confirm_my_order_confirmed = R.string.lazada_im_confirm_my_order_confirmed;
        public static final int lazada_im_draft = R.string.lazada_im_draft;
        public static final int lazada_im_error_sendfailed = R.string.lazada_im_error_sendfailed;
        public static final int lazada_im_function_camera = R.string.lazada_im_function_camera;
        public static final int lazada_im_function_order = R.string.lazada_im_function_order;
        public static final int lazada_im_function_photos = R.string.lazada_im_function_photos;
        public static final int lazada_im_function_product = R.string.lazada_im_function_product;
        public static final int lazada_im_imagesaved = R.string.lazada_im_imagesaved;
        public static final int lazada_im_read = R.string.lazada_im_read;
        public static final int lazada_im_save_failed = R.string.lazada_im_save_failed;
        public static final int lazada_im_tip_copy_fail = R.string.lazada_im_tip_copy_fail;
        public static final int lazada_im_tip_copy_success = R.string.lazada_im_tip_copy_success;
        public static final int lazada_im_tpc_message_order_date = R.string.lazada_im_tpc_message_order_date;
        public static final int lazada_im_tpc_message_paynow = R.string.lazada_im_tpc_message_paynow;
        public static final int lazada_im_tpc_message_total_tiems = R.string.lazada_im_tpc_message_total_tiems;
        public static final int lazada_im_tpc_message_view_detail = R.string.lazada_im_tpc_message_view_detail;
        public static final int lazada_im_translation_setting_titlebar_text = R.string.lazada_im_translation_setting_titlebar_text;
        public static final int lazada_im_translation_source_breviary_default = R.string.lazada_im_translation_source_breviary_default;
        public static final int lazada_im_translation_source_language_default = R.string.lazada_im_translation_source_language_default;
        public static final int lazada_im_translation_target_breviary_default = R.string.lazada_im_translation_target_breviary_default;
        public static final int lazada_im_translation_target_language_default = R.string.lazada_im_translation_target_language_default;
        public static final int lazada_im_unknown_msg_type = R.string.lazada_im_unknown_msg_type;
        public static final int lazada_im_unread = R.string.lazada_im_unread;
        public static final int lazada_im_voucher_message_type_product = R.string.lazada_im_voucher_message_type_product;
        public static final int lazada_im_voucher_message_type_store = R.string.lazada_im_voucher_message_type_store;
        public static final int lazada_im_where_is_my_order_order_count = R.string.lazada_im_where_is_my_order_order_count;
        public static final int lazada_im_where_is_my_order_order_date = R.string.lazada_im_where_is_my_order_order_date;
        public static final int lazada_im_yesterday = R.string.lazada_im_yesterday;
        public static final int ut_ctrl_name_click_conversationdetail_express_btn = R.string.ut_ctrl_name_click_conversationdetail_express_btn;
        public static final int ut_ctrl_name_click_conversationdetail_extendtool_item = R.string.ut_ctrl_name_click_conversationdetail_extendtool_item;
    }

    /**
     * The private constructor, with the class being final, keeps UiResources from being
     * instantiated or extended; only its static nested holders are used.
     */
    private UiResources() {
    }
}
