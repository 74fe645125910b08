package com.sc.lazada.im;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids of the chat screens, taken from the app's R.
 */
public final class ImResources {
    public static final class Anim {
        public static final int popup_enter = R.anim.popup_enter;
        public static final int popup_exit = R.anim.popup_exit;
    }

    public static final class ColorRes {
        public static final int loading_animator_blue = R.color.loading_animator_blue;
        public static final int qn_009cb7 = R.color.qn_009cb7;
        public static final int qn_5e676e = R.color.qn_5e676e;
    }

    public static final class Dimen {
        public static final int quick_reyple_padding = R.dimen.quick_reyple_padding;
    }

    public static final class Drawable2 {
        public static final int beaming = R.drawable.beaming;
        public static final int beer = R.drawable.beer;
        public static final int blowingkiss = R.drawable.blowingkiss;
        public static final int clap = R.drawable.clap;
        public static final int default_f001 = R.drawable.default_f001;
        public static final int default_f002 = R.drawable.default_f002;
        public static final int default_f003 = R.drawable.default_f003;
        public static final int default_f004 = R.drawable.default_f004;
        public static final int default_f005 = R.drawable.default_f005;
        public static final int default_f006 = R.drawable.default_f006;
        public static final int default_f007 = R.drawable.default_f007;
        public static final int default_f008 = R.drawable.default_f008;
        public static final int default_f009 = R.drawable.default_f009;
        public static final int default_f010 = R.drawable.default_f010;
        public static final int default_f011 = R.drawable.default_f011;
        public static final int default_f012 = R.drawable.default_f012;
        public static final int default_f013 = R.drawable.default_f013;
        public static final int default_f014 = R.drawable.default_f014;
        public static final int default_f015 = R.drawable.default_f015;
        public static final int disappointed = R.drawable.disappointed;
        public static final int emojis_like = R.drawable.emojis_like;
        public static final int exclamationmark = R.drawable.exclamationmark;
        public static final int grinning = R.drawable.grinning;
        public static final int grumpy = R.drawable.grumpy;
        public static final int heart = R.drawable.heart;
        public static final int ic_notify_small = R.drawable.ic_notify_small;
        public static final int ic_notify_small_21 = R.drawable.ic_notify_small_21;
        public static final int ic_quick_reply_settings = R.drawable.ic_quick_reply_settings;
        public static final int kitty = R.drawable.kitty;
        public static final int lips = R.drawable.lips;
        public static final int ok = R.drawable.ok;
        public static final int openmouth = R.drawable.openmouth;
        public static final int partypopper = R.drawable.partypopper;
        public static final int puppy = R.drawable.puppy;
        public static final int questionmark = R.drawable.questionmark;
        public static final int redpocket = R.drawable.redpocket;
        public static final int rose = R.drawable.rose;
        public static final int shake = R.drawable.shake;
        public static final int sleepy = R.drawable.sleepy;
        public static final int smiling = R.drawable.smiling;
        public static final int sob = R.drawable.sob;
        public static final int sunglasses = R.drawable.sunglasses;
        public static final int tearsofjoy = R.drawable.tearsofjoy;
        public static final int thanks = R.drawable.thanks;
        public static final int thumbnail_2018double12 = R.drawable.thumbnail_2018double12;
        public static final int thumbnail_static = R.drawable.thumbnail_static;
        public static final int weary = R.drawable.weary;
        public static final int winking = R.drawable.winking;
        public static final int wow = R.drawable.wow;
        public static final int yum = R.drawable.yum;
    }

    public static final class Id {
        public static final int chat_invite_follow_container = R.id.chat_invite_follow_container;
        public static final int container = R.id.container;
        public static final int lyt_qa_container = R.id.lyt_qa_container;
        public static final int lyt_status = R.id.lyt_status;
        public static final int recycler_view = R.id.recycler_view;
        public static final int rv_quick_reply = R.id.rv_quick_reply;
        public static final int slider1 = R.id.slider1;
        public static final int slider2 = R.id.slider2;
        public static final int title_bar = R.id.title_bar;
        public static final int titlebar_center_official = R.id.titlebar_center_official;
        public static final int titlebar_center_root = R.id.titlebar_center_root;
        public static final int titlebar_center_star = R.id.titlebar_center_star;
        public static final int titlebar_center_star_icon = R.id.titlebar_center_star_icon;
        public static final int titlebar_center_star_text = R.id.titlebar_center_star_text;
        public static final int titlebar_center_title = R.id.titlebar_center_title;
        public static final int titlebar_center_white_dot = R.id.titlebar_center_white_dot;
        public static final int titlebar_right_root = R.id.titlebar_right_root;
        public static final int tv_invite_btn = R.id.tv_invite_btn;
        public static final int txt_quick_reply = R.id.txt_quick_reply;
    }

    public static final class Layout2 {
        public static final int activity_conversation_list = R.layout.activity_conversation_list;
        public static final int activity_image_detail = R.layout.activity_image_detail;
        public static final int activity_message_list_layout = R.layout.activity_message_list_layout;
        public static final int daraz_fragment_conversation_list = R.layout.daraz_fragment_conversation_list;
        public static final int layout_quick_reply_container = R.layout.layout_quick_reply_container;
        public static final int list_item_quick_reply = R.layout.list_item_quick_reply;
        public static final int lyt_qa_container = R.layout.lyt_qa_container;
        public static final int lyt_quick_reply_list = R.layout.lyt_quick_reply_list;
        public static final int messagelist_titlebar_center = R.layout.messagelist_titlebar_center;
        public static final int messagelist_titlebar_right = R.layout.messagelist_titlebar_right;
        public static final int panel_item_quick_reply = R.layout.panel_item_quick_reply;
    }

    public static final class StringRes2 {
        public static final int im_pushtext_follow_invitation = R.string.im_pushtext_follow_invitation;
        public static final int im_pushtext_ordercard = R.string.im_pushtext_ordercard;
        public static final int im_pushtext_productcard = R.string.im_pushtext_productcard;
        public static final int im_pushtext_vouchercard = R.string.im_pushtext_vouchercard;
        public static final int laz_static_error_tip_try_again = R.string.laz_static_error_tip_try_again;
        public static final int lazada_dashboard_order = R.string.lazada_dashboard_order;
        public static final int lazada_im_more_replies = R.string.lazada_im_more_replies;
        public static final int lazada_im_save = R.string.lazada_im_save;
        public static final int lazada_im_sticker_angry = R.string.lazada_im_sticker_angry;
        public static final int lazada_im_sticker_buybuybuy = R.string.lazada_im_sticker_buybuybuy;
        public static final int lazada_im_sticker_confused = R.string.lazada_im_sticker_confused;
        public static final int lazada_im_sticker_crying = R.string.lazada_im_sticker_crying;
        public static final int lazada_im_sticker_disgust = R.string.lazada_im_sticker_disgust;
        public static final int lazada_im_sticker_giftforyou = R.string.lazada_im_sticker_giftforyou;
        public static final int lazada_im_sticker_happy = R.string.lazada_im_sticker_happy;
        public static final int lazada_im_sticker_heart = R.string.lazada_im_sticker_heart;
        public static final int lazada_im_sticker_inlove = R.string.lazada_im_sticker_inlove;
        public static final int lazada_im_sticker_kisses = R.string.lazada_im_sticker_kisses;
        public static final int lazada_im_sticker_laughing = R.string.lazada_im_sticker_laughing;
        public static final int lazada_im_sticker_like = R.string.lazada_im_sticker_like;
        public static final int lazada_im_sticker_no = R.string.lazada_im_sticker_no;
        public static final int lazada_im_sticker_ok = R.string.lazada_im_sticker_ok;
        public static final int lazada_im_sticker_peep = R.string.lazada_im_sticker_peep;
        public static final int lazada_im_sticker_sad = R.string.lazada_im_sticker_sad;
        public static final int lazada_im_sticker_shocked = R.string.lazada_im_sticker_shocked;
        public static final int lazada_im_sticker_shoppingday = R.string.lazada_im_sticker_shoppingday;
        public static final int lazada_im_sticker_shy = R.string.lazada_im_sticker_shy;
        public static final int lazada_im_sticker_smirking = R.string.lazada_im_sticker_smirking;
        public static final int lazada_im_sticker_surprised = R.string.lazada_im_sticker_surprised;
        public static final int lazada_im_sticker_thankyou = R.string.lazada_im_sticker_thankyou;
        public static final int lazada_im_sticker_thumbsup = R.string.lazada_im_sticker_thumbsup;
        public static final int lazada_im_sticker_veryhappy = R.string.lazada_im_sticker_veryhappy;
        public static final int lazada_im_sticker_vouchers = R.string.lazada_im_sticker_vouchers;
        public static final int lazada_me_message = R.string.lazada_me_message;
        public static final int lazada_message_morereplies = R.string.lazada_message_morereplies;
        public static final int lazada_message_refresh = R.string.lazada_message_refresh;
        public static final int ut_ctrl_name_click_conversationdetail_copy = R.string.ut_ctrl_name_click_conversationdetail_copy;
        public static final int ut_ctrl_name_click_conversationdetail_more = R.string.ut_ctrl_name_click_conversationdetail_more;
        public static final int ut_page_name_conversationdetail = R.string.ut_page_name_conversationdetail;
        public static final int ut_spm_a = R.string.ut_spm_a;
        public static final int ut_spm_b_conversationdetail = R.string.ut_spm_b_conversationdetail;
    }

    private ImResources() {
    }
}
