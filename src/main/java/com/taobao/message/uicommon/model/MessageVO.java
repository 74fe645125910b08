package com.taobao.message.uicommon.model;

import java.io.Serializable;

/**
 * One message as the message flow shows it: its converted content, the MessageDO it came from
 * (tag), type, direction (0 sent, 1 received), status (1 sending, 2 failed) and display fields.
 */
public class MessageVO<T> implements Serializable {
    public T content;
    public Object tag;
    public String type;
    public int direction;
    public int status;
    public String formatTime;
    public String headUrl;
    public String name;
    public ContentDes contentDes;

    /**
     * A short description shown under the bubble.
     */
    public static class ContentDes implements Serializable {
        public String content;
    }
}
