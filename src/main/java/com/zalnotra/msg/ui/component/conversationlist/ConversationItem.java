/*
 * Holds the display values for one conversation list row: title, preview, formatted time, unread
 * count, reminder flag, avatar URL and source object.
 */
package com.zalnotra.msg.ui.component.conversationlist;

/**
 * @Desc ConversationItem
 */
public class ConversationItem {
    public String title;

    public String content;

    public String data;

    public boolean remindEnabled = true; //提醒开关默认开启

    public int unreadCount;

    public String iconUrl;

    public Object obj;
}
