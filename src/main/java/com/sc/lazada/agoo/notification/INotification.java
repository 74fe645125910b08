/*
 * Single-method contract for anything that can show itself as a notification.
 */
package com.sc.lazada.agoo.notification;

public interface INotification {

    void performNotify();
}
