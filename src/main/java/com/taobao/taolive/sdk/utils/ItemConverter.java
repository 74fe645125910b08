package com.taobao.taolive.sdk.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.powermsg.common.TextMessage;
import com.taobao.taolive.sdk.model.message.ChatMessage;

/**
 * Converts live channel payloads: the event type of a system message (its JSON "type") and a text
 * message into a chat line.
 */
public class ItemConverter {

    /** The "type" of a JSON system message, or null when the payload is not a JSON object. */
    public static String parseMessageType(String json) {
        try {
            JSONObject object = JSON.parseObject(json);
            return object == null ? null : object.getString("type");
        } catch (Exception e) {
            return null;
        }
    }

    public static ChatMessage toChatMessage(TextMessage message) {
        ChatMessage chat = new ChatMessage();
        chat.mType = ChatMessage.a_2.TXT;
        chat.mContent = message.text;
        chat.mUserNick = message.from;
        chat.mTimestamp = message.timestamp;
        chat.mMessageId = message.timestamp;
        try {
            chat.mUserId = Long.parseLong(message.userId);
        } catch (NumberFormatException e) {
            chat.mUserId = 0;
        }
        return chat;
    }
}
