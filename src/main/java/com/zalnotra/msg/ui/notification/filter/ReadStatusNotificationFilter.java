/*
 * Shows a notification only for chat-body messages whose read status is 0; any other status hides
 * it.
 */
package com.zalnotra.msg.ui.notification.filter;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.ripple.datasource.dataobject.Message;

/**
 * 已读的消息，不show弹框
 */

public class ReadStatusNotificationFilter implements IMessageNotificationFilter {

    public static final String TAG = "notifyFilter";
    @Override
    public boolean needShowNotification(Message message) {
        // A message with no body or a non-chat body passes through and is shown.
        if (message.getBody() != null && message.getBody() instanceof ChatMessageBody) {
            ChatMessageBody body = (ChatMessageBody)message.getBody();
            MessageLog.d(TAG, "message.readStatus = " + (body.getReadStatus() == 0));
            return body.getReadStatus() == 0 ? true : false;
        }
        return true;
    }

}
