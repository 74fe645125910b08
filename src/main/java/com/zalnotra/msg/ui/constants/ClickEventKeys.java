/*
 * String names for click and data events. Each value is the snake-case form of its field name, and
 * as compile-time constants they are copied into each class that uses them.
 */
package com.zalnotra.msg.ui.constants;

public class ClickEventKeys  {
    public static final String clickEventConfirm = "click_event_confirm" ;
    public static final String clickEventPayNow = "click_event_pay_now" ;
    public static final String unreadNumUpdate = "unread_num_update" ;
    public static final String getDataFinish = "get_data_finish" ;
    public static final String clickEventMoreOrders = "click_event_more_orders" ;
    public static final String clickEventPackageDetail = "click_event_package_detail" ;
    public static final String clickEventChange = "click_event_change" ;
}
