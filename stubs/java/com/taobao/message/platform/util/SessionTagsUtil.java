/*
 * Stand-in for the message SDK's SessionTagsUtil (no registry serves it): reads a conversation's tags (session data "tags", comma separated): star and sticky.
 */
package com.taobao.message.platform.util;

import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.ripple.datasource.dataobject.Session;

import java.util.Arrays;
import java.util.Map;

public class SessionTagsUtil {
    public static final String TAG_STAR = "star";
    public static final String TAG_STICKY = "sticky";

    public static boolean curSessionTagStar(ConversationDO conversationDO) {
        return conversationDO != null && hasTag(conversationDO.sessionData, TAG_STAR);
    }

    public static boolean isStickyAccount(ConversationDO conversationDO) {
        return conversationDO != null && hasTag(conversationDO.sessionData, TAG_STICKY);
    }

    public static boolean isStickyAccount(Session session) {
        return session != null && hasTag(session.getSessionData(), TAG_STICKY);
    }

    static boolean hasTag(Map<String, ?> data, String tag) {
        Object tags = data == null ? null : data.get("tags");
        return tags != null && Arrays.asList(String.valueOf(tags).split(",")).contains(tag);
    }
}
