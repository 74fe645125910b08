/*
 * Stand-in for the message SDK's ConversationListRepository (not served by any registry): TODO.
 */
package com.taobao.message.opensdk.component.list;

public interface ConversationListRepository {
}
