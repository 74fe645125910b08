/*
 * Plain holder for one chat message: id, sender name, text, time and sender user id.
 */
package com.sc.lazada.livestream.fans.model;

public class ChatMessage2 {
    public long msgId;
    public String senderName;
    public String msg;
    public long timeStamp;
    public long userId;
}
