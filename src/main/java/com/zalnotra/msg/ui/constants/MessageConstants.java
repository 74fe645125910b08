/*
 * Shared constants for the messaging UI: message type names, event and preference keys, API names,
 * and small integer and string codes. All are compile-time constants except messageTypeNames,
 * which gathers twelve of the type strings into an array.
 */
package com.zalnotra.msg.ui.constants;

public class MessageConstants {
    /**
     * The nested class keeps the version string apart from the other constants; it is reached as
     * MessageConstants.Version.version.
     */
    public static final class Version {
        public static final String version = "1.1.0";
    }

    public static final String MESSAGE_FRAGMENT_MSG_LOAD_END = "message_fragment_msg_load_end";

    //消息类型
    public static final String image = "image";
    public static final String audio = "audio";
    public static final String video = "video";
    public static final String rich = "rich";
    public static final String text = "text";
    public static final String feed = "feed";
    public static final String notice = "notice";
    public static final String expression = "expression";
    public static final String business = "business";
    public static final String system = "system";
    /**
     * bubbleError and error are in messageTypeNames, but the four type strings after them,
     * extString, weex, extend and imShare, are not.
     */
    public static final String bubbleError = "bubble_error";
    public static final String error = "error";
    public static final String extString = "extString";
    public static final String weex = "weex";
    public static final String extend = "extend";
    public static final String imShare = "im_share";
    public static final String messageFragmentMsgReceiving  = "message_fragment_msg_receiving" ;

    //event
    public static final String eventEnter = "event_enter" ;
    public static final String eventMenuAction = "event_menu_action" ;

    public static final int defaultTimeout = 10000 ;

    //sp key
    public static final String spTranslationTargetLanguage = "sp_translation_target_language";
    /**
     * No two of the sp key strings share a value, so none can overwrite another when used as keys
     * in the same map.
     */
    public static final String spTranslationTargetBreviary = "sp_translation_target_breviary";
    public static final String spTranslationSourceLanguage = "sp_translation_source_language";
    public static final String spTranslationSourceBreviary = "sp_translation_source_breviary";
    public static final String spTranslationDialogShow = "sp_translation_dialog_show" ;
    public static final String spTranslationNewGuideOpenTipShow = "sp_translation_new_guide_open_tip_show";
    public static final String spTranslationNewGuideAgreementBtnAgree = "sp_translation_new_guide_agreement_btn_agree";
    public static final String spTranslationNewGuideAgreementBtnCancel = "sp_translation_new_guide_agreement_btn_cancel";
    public static final String spTranslationNewGuideOptnTipNoThanks = "sp_translation_new_guide_optn_tip_no_thanks";
    public static final String spTranslationSettingRedPoint = "sp_translation_setting_red_point";
    /**
     * iconOpen carries the same sp_translation prefix as the keys above, even though its field
     * name lacks the sp prefix.
     */
    public static final String iconOpen = "sp_translation_icon_open";
    //click event trace
    public static final String eventTranslationClickNotAllow = "event_translation_click_not_allow";
    public static final String eventTranslationClickAccept = "event_translation_click_accept";
    public static final String eventLongClickTranslation = "event_long_click_translation";
    public static final String eventLongClickCopy = "event_long_click_copy";
    public static final String itemNeedTranslate = "item_need_translate";

    /**
     * statusOne and statusTwo, modeOne and modeTwo, valueOne and valueTwo, stateOne and stateTwo,
     * and flagOne all reuse 1 and 2, so a bare int cannot show which family it came from.
     */
    public static final int statusOne = 1;
    public static final int statusTwo = 2;
    /**
     * Text forms of 1 and 0, for values kept as strings.
     */
    public static final String valueOneText  = "1";
    public static final String valueZeroText = "0";

    public static final int modeOne = 1;
    public static final int modeTwo = 2;

    /**
     * This ends in an underscore, so a suffix appended to it stays separated from the word open.
     */
    public static final String spTranslationIconUserOpenPrefix = "sp_translation_icon_user_open_" ;
    public static final String typeClickTime = "type_click_time" ;
    public static final String typeUserRelationType = "type_user_relationType" ;
    public static final String typeUserAuthInfo = "type_user_auth_info" ;

    public static final String msgCenter = "msg_center" ;
    public static final int flagOne = 1 ;

    /**
     * Remote API names in dot-separated form, with a get and a batch-save name for both quick
     * replies and auto replies.
     */
    public static final String mtopQuickReplyGet = "mtop.lazada.lsms.im.quickreply.get" ;
    public static final String mtopQuickReplyBatchSave = "mtop.lazada.lsms.im.quickreply.batchsave" ;
    public static final String mtopAutoReplyGet = "mtop.lazada.lsms.im.autoreply.get" ;
    public static final String mtopAutoReplyBatchSave = "mtop.lazada.lsms.im.autoreply.batchsave" ;

    public static final String quickReplyResultKey = "k_quick_reply_result" ;
    /**
     * typeEleven and typeEleven2 are both 11. typeEleven2 and typeTwelve hold the same numbers
     * that ImConfig compares envType against in isDailyEnv and isPreEnv.
     */
    public static final int typeEleven = 11;

    public static final int valueZero = 0 ;
    public static final int valueOne = 1 ;
    public static final int valueTwo = 2 ;

    public static final int stateOne = 1 ;
    public static final int stateTwo = 2 ;
    public static final int typeEleven2 = 11 ;
    public static final int typeTwelve = 12 ;

    public static final int limit = 200 ;

    /**
     * The array is built from the constants above, so changing a type string changes the array
     * too. final fixes only the array reference, not its elements.
     */
    public static final String[] messageTypeNames = {
                image,
                audio,
                video,
                rich,
                text,feed,notice,expression,business,
                system,
            bubbleError,
            error};

}
