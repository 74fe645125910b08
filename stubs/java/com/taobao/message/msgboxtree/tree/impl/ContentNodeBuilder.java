/*
 * Stand-in for the message SDK's ContentNodeBuilder (no registry serves it): makes message-box tree
 * nodes of messages: each one a message node under its session, sorted by send time.
 */
package com.taobao.message.msgboxtree.tree.impl;

import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.ripple.datasource.dataobject.Message;

import java.util.ArrayList;
import java.util.List;

public class ContentNodeBuilder {
    public static List<ContentNode> assembleMessageList(List<Message> messages) {
        List<ContentNode> nodes = new ArrayList<>();
        if (messages != null) {
            for (Message m : messages) {
                nodes.add(new ContentNode(ContentNode.TYPE_MESSAGE, m.getMessageCode(), m.getSessionCode(), m.getSendTime(), m));
            }
        }
        return nodes;
    }
}
