package com.taobao.taolive.sdk.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;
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
        chat.mType = ChatMessage.MessageType.TXT;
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

    /**
     * A business payload is special when it is a typed JSON message (it has a "type"); plain
     * payloads are ordinary business messages.
     */
    public static boolean isSpecialBizMessage(String data) {
        return parseMessageType(data) != null;
    }

    /** A product pushed by the channel as the room's product. */
    public static LiveItem toLiveItem(TBLiveMessage.GoodsItem goods) {
        LiveItem item = new LiveItem();
        item.itemId = goods.itemId;
        item.itemName = goods.itemName;
        item.itemPic = goods.itemPic;
        item.itemPrice = goods.itemPrice;
        item.itemUrl = goods.itemUrl;
        return item;
    }
}
