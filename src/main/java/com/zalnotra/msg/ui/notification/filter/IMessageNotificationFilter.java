/*
 * Contract for deciding, per message, whether a notification is shown; true means show.
 */
package com.zalnotra.msg.ui.notification.filter;

import com.taobao.message.ripple.datasource.dataobject.Message;

/**
 * Description: 过滤推送弹框
 */
public interface IMessageNotificationFilter {

    boolean needShowNotification(Message message);

}
