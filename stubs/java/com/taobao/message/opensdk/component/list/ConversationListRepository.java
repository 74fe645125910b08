/*
 * Stand-in for the message SDK's ConversationListRepository (no registry serves it): the data side
 * of a conversation list: its recent conversations, started on enter and released on destroy.
 */
package com.taobao.message.opensdk.component.list;

import java.util.List;

public interface ConversationListRepository {
    List getRecentConversation();

    void enter();

    void destroy();
}
