/*
 * Holds the string keys the workbench uses for tracking: page names, button names on the realtime
 * dashboard and its share screens, and SPM codes. Each SPM code is SPM_A plus a suffix. SPM_A is
 * read from a string resource when the class initializes.
 */
package com.sc.lazada.workbench;

import com.sc.lazada.kit.context.AppContext;

public class WorkbenchTrackingKeys {

    /**
     * Page name for the phone-binding dialog; SPM_BINDING_PHONE below carries the matching
     * ".bindingphone" suffix.
     */
    public static final String PAGE_BINDING_PHONE_DIALOG = "PageBindingPhoneDialog";


    //Dashboard
    public static final String PAGE_REALTIME_DASHBOARD = "Page_RealTime_Dashboard";
    /**
     * Button names for Page_RealTime_Dashboard, one per card or action.
     */
    public static final String BTN_HELP = "btn_help";
    public static final String BTN_SET_GOAL = "btn_set_goal";
    public static final String BTN_PRICE = "btn_price";//点击price卡片
    public static final String BTN_VOUCHERS = "btn_vouchers";//点击vouchers 卡片
    public static final String BTN_PAYMENT = "btn_payment";//点击payment 卡片
    public static final String BTN_PURCHASED = "btn_purchased";//点击purchased 卡片
    public static final String BTN_VISITORS = "btn_visitors";//点击visitors 卡片
    public static final String BTN_REVENUE = "btn_revenue";//点击revenue 卡片
    public static final String BTN_SHARE = "btn_share";//点击分享按钮
    public static final String BTN_ORDERS = "btn_orders";//点击orders卡片
    public static final String BTN_PAGEVIEWS = "btn_pageviews";//点击pageviews 卡片

    //Dashboard分享
    public static final String PAGE_REALTIME_DASHBOARD_SHARE = "Page_RealTime_Dashboard_Share";
    /**
     * Control names for the dashboard share screen: cancel, sticker, pencil and the share button.
     */
    public static final String DASHBOARD_SHARE_CANCEL = "Dashboard_share_cancel";
    public static final String DASHBOARD_SHARE_STICKER = "Dashboard_share_sticker";
    public static final String DASHBOARD_SHARE_PENCIL = "Dashboard_share_pencil";
    public static final String DASHBOARD_SHARE_SHAREBTN = "Dashboard_share_sharebtn";

    //Dashboard分享结果页面
    public static final String PAGE_REALTIME_DASHBOARD_RESULT = "Page_RealTime_Dashboard_Resut";
    public static final String DASHBOARD_RESULT_SHARE = "Dashboard_Result_Share";

    //Dashboard祝贺页面
    public static final String PAGE_REALTIME_DASHBOARD_CONGRATULATION = "Page_RealTime_Dashboard_Congratulation";//dashboard祝贺页面
    public static final String DASHBOARD_CONGRATULATION_SHARE = "Dashboard_Congratulation_share";//点击分享按钮

    /**
     * Not a compile-time constant: it is resolved in the static initializer on first use of this
     * class, so AppContext.getContext() must already return a usable context by then.
     */
    public static final String SPM_A = AppContext.getContext().getString(WorkbenchResources.string.ut_spm_a);
    /**
     * Static fields initialize in declaration order, so SPM_A must stay declared above every field
     * that appends to it.
     */
    public static final String SPM_BINDING_PHONE = SPM_A + ".bindingphone";
    public static final String SPM_REALTIME_DASHBOARD = SPM_A + ".realTime_dashboard";
    /**
     * These three append numeric suffixes to SPM_A, so changing a suffix changes the full SPM
     * string.
     */
    public static final String SPM_DASHBOARD_SHARE = SPM_A + ".12154872";
    public static final String SPM_DASHBOARD_RESULT = SPM_A + ".12154947";
    public static final String SPM_DASHBOARD_CONGRATULATION = SPM_A + ".12154950";

}
