/*
 * Stand-in for the message SDK's BaseMessageService (no registry serves it): message writes of one identity: updateMessageList stores the changed local data of messages already kept.
 */
package com.taobao.message.common.inter.service;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.platform.convert.MessageConverter;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.MessageDatasource;
import com.taobao.message.ripple.datasource.dataobject.Message;

import java.util.List;

public class BaseMessageService {
    private final String identifier;

    public BaseMessageService(String identifier) {
        this.identifier = identifier;
    }

    public void updateMessageList(List<MessageDO> list, GetResultListener<Void, Void> listener, CallContext callContext) {
        List<Message> messages = MessageConverter.listConvertMessageDOToMessage(list, callContext);
        boolean ok = DataSourceManager.getInstance().get(MessageDatasource.class, identifier)
                .addMessages(messages, true, 1, callContext);
        if (listener != null) {
            if (ok) {
                listener.onSuccess(null, null);
            } else {
                listener.onError("-1", "update failed", null);
            }
        }
    }
}
