package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.profile.datasource.dataobject.Account;

/**
 * What a chat screen knows of its conversation: the session code, the conversation, the other
 * side's account, and its star tag.
 */
public interface IChatInfo {
    void getNodeCode(GetResultListener<Code, Void> listener);

    void getConversationDO(GetResultListener<ConversationDO, Void> listener);

    void getAccountInfo(GetResultListener<Account, Void> listener);

    void setSessionTagStar(GetResultListener<Void, Void> listener, boolean star);
}
