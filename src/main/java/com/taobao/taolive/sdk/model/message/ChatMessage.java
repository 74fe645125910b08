package com.taobao.taolive.sdk.model.message;

import com.taobao.taolive.sdk.R;
import com.taobao.taolive.sdk.model.common.ChatRoomUser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One line of the live chat list: a text, a follow notice or the users who came in.
 */
public class ChatMessage {

    public enum MessageType {
        TXT,
        ENTER,
        FOLLOW
    }

    public MessageType mType = MessageType.TXT;
    public String mContent;
    public String mUserNick;
    public int mNickColor = R.color.taolive_chat_nick;
    public ArrayList<ChatRoomUser> mEnterUsers = new ArrayList<>();
    public long mMessageId;
    public long mUserId;
    public long mTimestamp;
    /** Render options and the products named, as a polled comment carries them. */
    public HashMap<String, String> renders;
    public String commodities;

    /** A text line shown at once for what the user sent (not from the channel). */
    public static ChatMessage createConventionMessage(String nick, String content) {
        ChatMessage message = new ChatMessage();
        message.mType = MessageType.TXT;
        message.mUserNick = nick;
        message.mContent = content;
        message.mTimestamp = System.currentTimeMillis();
        message.mMessageId = message.mTimestamp;
        return message;
    }
}
