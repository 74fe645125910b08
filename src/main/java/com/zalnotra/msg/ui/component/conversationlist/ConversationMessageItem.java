/*
 * Marker subclass with no added fields, which the adapter gives view type 1.
 */
package com.zalnotra.msg.ui.component.conversationlist;

public class ConversationMessageItem extends ConversationItem {
}
