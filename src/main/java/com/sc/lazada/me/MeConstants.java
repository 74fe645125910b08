/*
 * Shared constants for this module: a settings group id, a feedback upload API name, per-country
 * university page URLs, an IM settings activity named by string, and string keys used for IM
 * settings.
 */
package com.sc.lazada.me;

public class MeConstants {
    /** group id for business, shop, bank account, customer care and warehouse settings. */
    public static final int generalInfoGroupId = 11;

    public static final int taiwanWarehouseGroupId = 12;
    /**
     * API name of the feedback upload request.
     */
    public static final String feedbackUploadApi = "mtop.lazada.lsms.feedback.upload";
    public static final String universityUrlMy = "http://www.seller-portal.example/sellercenter/my/university/?setLanguage=en";
    public static final String universityUrlPh = "http://www.seller-portal.example/sellercenter/ph/university/?setLanguage=en";
    public static final String universityUrlTh = "http://www.seller-portal.example/sellercenter/th/university/?setLanguage=th";
    public static final String universityUrlId = "http://www.seller-portal.example/sellercenter/id/university/?setLanguage=id";
    public static final String universityUrlVn = "http://www.seller-portal.example/sellercenter/vn/university/?setLanguage=vn";

    /**
     * The class is named by a string rather than a class reference, so this value must be kept in
     * step if that class is renamed or moved.
     */
    public static final String imSettingActivityClassName = "com.sc.lazada.me.im.IMSettingActivity";

    /**
     * String keys used for IM settings.
     */
    public static final String imParamsKey = "im_params";
    public static final String settingChangeKey = "setting_change";
    public static final String imSettingTimeKey = "im_setting_time";
    public static final String workTimeNotRemindKey = "key_work_time_not_remind";
    public static final String quickReplyNotRemindKey = "key_quick_reply_not_remind";
    public static final String autoReplyNotRemindKey = "key_auto_reply_not_remind";

}
