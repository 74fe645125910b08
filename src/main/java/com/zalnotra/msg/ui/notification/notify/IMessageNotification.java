/*
 * Contract for an object that builds and posts a notification for a message.
 */
package com.zalnotra.msg.ui.notification.notify;

import com.taobao.message.ripple.datasource.dataobject.Message;

/**
 * Description: notification for message
 */
public interface IMessageNotification {

    void showNotification(Message message);
}
