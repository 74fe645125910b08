/*
 * Builds web urls for order and product detail on the current environment's domain, and makes a
 * copy of a conversation whose map fields are fresh maps.
 */
package com.sc.lazada.im;

import com.sc.lazada.kit.env.EnvConfig;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;

import java.util.HashMap;

public class ImUtils {
    /**
     * With orderId "123", the result is the domain followed by
     * "/m/order/detail?orderId=123&tab=all&from=im" and the navbar parameter. The id is appended
     * without encoding, and a null id appears as the text "null".
     */
    public static String orderDetailUrl(String orderId){
        StringBuilder builder = new StringBuilder(EnvConfig.getEnvProperties().getLazadaDomain());
        builder.append("/m/order/detail?");
        builder.append("orderId=");
        builder.append(orderId);
        builder.append("&tab=all");
        builder.append("&from=im");
        // This value is already percent-encoded and is appended exactly as written.
        builder.append("&navbar=%7b%22visible%22%3afalse%7d");
        return builder.toString();
    }

    /**
     * With productId "42", the result is the domain followed by "/products/42.html" and the same
     * navbar parameter as the order url.
     */
    public static String productDetailUrl(String productId){
        StringBuilder builder = new StringBuilder(EnvConfig.getEnvProperties().getLazadaDomain());
        builder.append("/products/");
        builder.append(productId);
        builder.append(".html");
        builder.append("?navbar=%7b%22visible%22%3afalse%7d");
        return builder.toString();
    }

    /**
     * Returns null for null input. Only the listed fields are copied: plain fields by assignment,
     * and each non-null map into a new HashMap. Adding or removing keys on the copy leaves the
     * original unchanged, but the objects stored in the maps are shared.
     */
    public static ConversationDO copyConversation(ConversationDO conversationDO) {
        if (conversationDO == null) {
            return null;
        }
        ConversationDO newConversationDO = new ConversationDO();
        newConversationDO.code = conversationDO.code;
        newConversationDO.sessionCode = conversationDO.sessionCode;
        newConversationDO.sessionType = conversationDO.sessionType;
        newConversationDO.entityId = conversationDO.entityId;
        newConversationDO.status = conversationDO.status;
        newConversationDO.title = conversationDO.title;
        newConversationDO.isPush = conversationDO.isPush;
        newConversationDO.nonReadNumber = conversationDO.nonReadNumber;
        newConversationDO.remindType = conversationDO.remindType;
        newConversationDO.latestMessageId = conversationDO.latestMessageId;
        newConversationDO.latestMessageContent = conversationDO.latestMessageContent;
        newConversationDO.latestMessageTime = conversationDO.latestMessageTime;
        newConversationDO.iconUrl = conversationDO.iconUrl;
        newConversationDO.serverTime = conversationDO.serverTime;
        if (conversationDO.sessionData != null) {
            newConversationDO.sessionData = new HashMap<>();
            newConversationDO.sessionData.putAll(conversationDO.sessionData);
        }
        if (conversationDO.extendData != null) {
            newConversationDO.extendData = new HashMap<>();
            newConversationDO.extendData.putAll(conversationDO.extendData);
        }
        if (conversationDO.localData != null) {
            newConversationDO.localData = new HashMap<>();
            newConversationDO.localData.putAll(conversationDO.localData);
        }
        if (conversationDO.target != null) {
            newConversationDO.target = new HashMap<>();
            newConversationDO.target.putAll(conversationDO.target);
        }
        return newConversationDO;
    }
}
