/*
 * Turns content nodes from the message box tree, or bare messages, into MessageWrapper objects for
 * the service layer. Each node is dispatched by kind: folder nodes go to CustomViewConverter,
 * session nodes go through SessionConverter into a ConversationDO, and message nodes go through
 * MessageConverter into a MessageDO. Every kept wrapper then gets the node's code. A null list or
 * an unknown node type throws in debug builds and is skipped in release builds.
 */
package com.taobao.message.platform.convert;

import android.support.annotation.NonNull;

import com.taobao.message.common.code.WrapperCodeConverter;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.MessageWrapper;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.type.MessageType;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.ripple.datasource.dataobject.Message;
import com.taobao.message.ripple.datasource.dataobject.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageWrapperConverter {

    private static final String TAG = "MessageWrapperConverter";

    /**
     * Returns an empty list, never null, in release builds; nodes without entity data are logged
     * and skipped, as are nodes whose conversion gives null.
     */
    public static List<MessageWrapper> convert(List<ContentNode> nodeList, CallContext callContext) {
        List<MessageWrapper> messageWrappers = new ArrayList<>();
        if (nodeList == null) {
            if (Env.isDebug()) {
                throw new IllegalStateException("nodeList is null");
            }
            return messageWrappers;
        }
        for (ContentNode node : nodeList) {
            if (node.getEntityData() == null) {
                MessageLog.e(TAG, "node = " + node + " entityData = null");
                continue;
            }
            MessageWrapper messageWrapper = null;
            if (node.isFolderNode()) {
                messageWrapper = CustomViewConverter.convert(node, callContext);

            } else if (node.isSessionNode()) {
                messageWrapper = convertSession(node, callContext);
            } else if (node.isMessageNode()) {
                Message message = (Message) node.getEntityData();
                messageWrapper = convertMessage(message, callContext);
            } else {
                if (Env.isDebug()) {
                    throw new IllegalStateException("node.type = " + node.getType() + ", node = " + node);
                }
            }
            if (messageWrapper != null) {
                messageWrapper.setNodeCode(node.getNodeCode());
                messageWrappers.add(messageWrapper);
            }

        }
        return messageWrappers;
    }


    /**
     * Runs the list path on a single node, so the same skips apply; returns null when the node was
     * dropped.
     */
    public static MessageWrapper convert(@NonNull ContentNode contentNode, CallContext callContext) {
        List<MessageWrapper> messageWrappers = convert(Collections.singletonList(contentNode), callContext);
        if (messageWrappers == null || messageWrappers.isEmpty()) {
            return null;
        }
        return messageWrappers.get(0);

    }


    /**
     * Unlike the node list method, null results from convertMessage are added as they are, so the
     * list keeps one entry per input message.
     */
    public static List<MessageWrapper> convertMessage(List<Message> messageList, CallContext callContext) {
        List<MessageWrapper> messageWrappers = new ArrayList<>();
        for (Message message : messageList) {
             messageWrappers.add(convertMessage(message, callContext));
        }
        return messageWrappers;
    }

    public static MessageWrapper convertMessage(Message message, CallContext callContext) {
        // In debug builds a message with status 1 gives no wrapper.
        if(message.getStatus() == 1&&Env.isDebug()){
            return null;
        }
        MessageWrapper messageWrapper = new MessageWrapper();
        messageWrapper.setIndex(true);
        // Wrappers sort by send time; the wrapper code is derived from the message code, which
        // also serves as the entity code.
        messageWrapper.setSortKey(message.getSendTime());
        MessageDO messageDO = MessageConverter.convertMessageToMessageDO(message, callContext);
        messageWrapper.setData(messageDO);
        messageWrapper.setWrapperCode(WrapperCodeConverter.fromMessage(messageDO.messageCode));
        messageWrapper.setMessageType(MessageType.Message);
        messageWrapper.setEntityCode(messageDO.messageCode);
        return messageWrapper;
    }

    public static MessageWrapper convertSession(ContentNode node, CallContext callContext) {
        ConversationDO conversationDO = SessionConverter.convert((Session) node.getEntityData(), callContext);
        // The conversation code and the wrapper code both take the node code, while the entity
        // code is the session code.
        conversationDO.code = node.getNodeCode();
        MessageWrapper msgWrapper = new MessageWrapper();
        msgWrapper.setWrapperCode(node.getNodeCode());
        msgWrapper.setMessageType(MessageType.Session);
        msgWrapper.setEntityCode(conversationDO.sessionCode);
        msgWrapper.setData(conversationDO);
        return msgWrapper;
    }



}
