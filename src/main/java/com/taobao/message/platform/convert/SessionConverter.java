/*
 * Builds ConversationDO objects from stored Session records, either one at a time or per list in
 * input order. Identity and status fields are copied directly. Display fields such as title,
 * unread count, latest message and icon are read from the session's data map by key.
 */
package com.taobao.message.platform.convert;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.ripple.datasource.dataobject.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionConverter {

    /**
     * One ConversationDO per session in the same order, with no null filtering.
     */
    public static List<ConversationDO> convert(List<Session> sessions, CallContext callInfo){
        List<ConversationDO> conversationDO = new ArrayList<>();
        for(Session session:sessions){
            conversationDO.add(convert(session, callInfo));
        }
        return conversationDO;
    }
    public static ConversationDO convert(Session session, CallContext callInfo){
        ConversationDO conversationDO = new ConversationDO();
        conversationDO.sessionCode = session.getSessionCode();
        conversationDO.sessionType = session.getType();
        conversationDO.entityId = session.getEntityId();
        conversationDO.status = session.getStatus();
        conversationDO.target = session.getTarget();

        if(session.getSessionData()!=null){
            try {
                // The data map is copied into a new HashMap so the ConversationDO keeps its own
                // map; the entries themselves are shared.
                Map data = session.getSessionData();
                conversationDO.sessionData = new HashMap<>();
                conversationDO.sessionData.putAll(data);
                conversationDO.title = ValueUtil.getString(data,"title");
                conversationDO.isPush = ValueUtil.getBoolean(data,"isPush");
                conversationDO.nonReadNumber = ValueUtil.getInteger(data,"nonReadNumber");
                // Keys differ from field names here: nonReadDisplayType feeds remindType,
                // lastMessageId feeds latestMessageId, and content feeds latestMessageContent.
                conversationDO.remindType = ValueUtil.getInteger(data,"nonReadDisplayType");
                conversationDO.latestMessageId = ValueUtil.getString(data,"lastMessageId");
                conversationDO.latestMessageContent = ValueUtil.getString(data,"content");
                conversationDO.iconUrl = ValueUtil.getString(data,"iconUrl");
                conversationDO.latestMessageTime = ValueUtil.getLong(data,"lastMessageTime");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        conversationDO.extendData = session.getExt();
        conversationDO.localData = session.getLocalData();
        return conversationDO;
    }
}
