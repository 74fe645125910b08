/*
 * Stand-in for the message SDK's ConversationListView (not served by any registry): TODO.
 */
package com.taobao.message.opensdk.component.list;

public interface ConversationListView<T> {
}
