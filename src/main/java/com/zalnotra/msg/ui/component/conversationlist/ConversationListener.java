/*
 * Callback contract for receiving built conversation rows and the conversations that were deleted.
 */
package com.zalnotra.msg.ui.component.conversationlist;

import com.taobao.message.common.inter.service.model.pdo.ConversationDO;

import java.util.List;

public interface ConversationListener {
    void onGetData(List<ConversationItem> lst);

    void onDeleteConversation(List<ConversationDO> lst);
}
