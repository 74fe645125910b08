/*
 * Hides chat messages whose template type is 2 and, unlike the read-status filter, also hides any
 * message without a chat body.
 */
package com.zalnotra.msg.ui.notification.filter;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.ripple.datasource.dataobject.Message;

public class TemplateTypeNotificationFilter implements IMessageNotificationFilter {

    public static final String TAG = "notifyFilter";

    @Override
    public boolean needShowNotification(Message message) {
        if (message.getBody() != null && message.getBody() instanceof ChatMessageBody) {
            ChatMessageBody body = (ChatMessageBody)message.getBody();
            MessageLog.d(TAG, "templateType = " + body.getTemplateType());
            // Any template type other than 2 is shown, e.g. type 0 returns true.
            return body.getTemplateType() == 2 ? false : true;
        }
        return false;
    }

}
