/*
 * Stand-in for the message SDK's RippleModelConverter (no registry serves it): the app's last say on how a message and a session are stored.
 */
package com.taobao.message.ripple.listener;

import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.datasource.dataobject.Message;
import com.taobao.message.ripple.datasource.dataobject.Session;

public interface RippleModelConverter {
    MessageModel messageModelConvert(Message message, MessageModel messageModel);

    SessionModel sessionModelConvert(Session session, SessionModel sessionModel);
}
