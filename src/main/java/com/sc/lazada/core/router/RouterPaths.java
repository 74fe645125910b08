/*
 * Route path strings. Callers join them to the app's scheme and host to build navigation URIs; for
 * example, RouterUtils.openOrderDetail uses ORDER_DETAIL and UIPageRouter takes any of them as its
 * path. Some values start with a slash and some contain slashes. The exact text matters to
 * whatever matches it, so keep it unchanged unless the matching side changes too.
 */
package com.sc.lazada.core.router;

public class RouterPaths {
    /**
     * Values are bare paths, not full URIs; the scheme and host are added at navigation time.
     */
    public static final String LOGIN = "login";
    public static final String SPLASH = "splash";
    public static final String ORDER_LIST = "order";

    public static final String NOTIFICATION_SETTINGS = "notification_settings";

    //财务页面
    public static final String WALLET_FINANCE = "wallet/finance";
    public static final String FEEDBACK = "feedback";
    public static final String DASHBOARD_ADD = "dashboard/add";
    public static final String IM_SETTINGS_DETAIL = "im_settings_detail";
    // im设置
    public static final String IM_CHANGE_REPLY = "im_change_reply";
    // chat_page
    public static final String CHAT_PAGE = "/chat_page";
    //my wallet
    public static final String WALLET_ENTRY = "wallet/entry";
    /**
     * This value and TW_WALLET_WITHDRAWAL keep their leading slash, unlike WALLET_ENTRY.
     */
    public static final String TW_WALLET_ENTRY = "/tw_wallet/entry";
    // withdrawal
    public static final String TW_WALLET_WITHDRAWAL = "/tw_wallet/withdrawal";

    /**
     * The "me/" entries group the account and settings pages under one path prefix.
     */
    public static final String ACCOUNT_SETTING = "me/accountsetting";
    public static final String BUSINESS_INFORMATION = "me/businessinformation";
    public static final String CHAT_SETTING = "me/chatsetting";
    public static final String LANGUAGE_SETTING = "me/languagesetting";
    public static final String TUTORIAL = "tutorial";
    public static final String ABOUT_US = "aboutus";
    public static final String DEBUG = "me/debug";
    public static final String ORDER_REVERSE = "order/reverse";
    public static final String ORDER_DETAIL = "order/detail";
    public static final String ORDER_SEARCH = "order/search";
}
