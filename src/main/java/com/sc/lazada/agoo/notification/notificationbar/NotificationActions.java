/*
 * Holds the intent action broadcast when the persistent notification is tapped.
 */
package com.sc.lazada.agoo.notification.notificationbar;

public class NotificationActions {

    public static final String clickAction = "com.sc.lazada.me.click";
}
