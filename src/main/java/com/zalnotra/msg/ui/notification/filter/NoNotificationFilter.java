/*
 * Suppresses every notification: needShowNotification returns false for any message it is given.
 */
package com.zalnotra.msg.ui.notification.filter;

import com.taobao.message.ripple.datasource.dataobject.Message;

/**
 * Description: 不需要展示弹框
 */
public class NoNotificationFilter implements IMessageNotificationFilter {
    @Override
    public boolean needShowNotification(Message message) {
        return false;
    }

}
