/*
 * Stand-in for the message SDK's MessageRepository (no registry serves it): stores the messages of
 * tree nodes in the identity's message store; save hands back those not stored before.
 */
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.MessageDatasource;
import com.taobao.message.ripple.datasource.dataobject.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageRepository {
    private final String identifier;

    public MessageRepository(String identifier) {
        this.identifier = identifier;
    }

    public List<Message> save(List<Message> messages, int fetchType) {
        CallContext callContext = CallContext.obtain(identifier);
        MessageDatasource store = DataSourceManager.getInstance().get(MessageDatasource.class, identifier);
        List<Message> inserted = new ArrayList<>();
        for (Message m : messages) {
            if (store.getMessagesWithCodeList(Collections.singletonList(m.getMessageCode()), callContext).isEmpty()) {
                inserted.add(m);
            }
        }
        store.addMessages(inserted, false, fetchType, callContext);
        return inserted;
    }
}
