package com.taobao.message.platform.convert;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.MessageWrapper;
import com.taobao.message.msgboxtree.tree.ContentNode;

/**
 * Turns a folder node of the message-box tree into a list item holding the folder.
 */
public class CustomViewConverter {
    public static MessageWrapper convert(ContentNode node, CallContext callContext) {
        MessageWrapper wrapper = new MessageWrapper();
        wrapper.setData(node.getEntityData());
        wrapper.setWrapperCode(node.getNodeCode());
        return wrapper;
    }
}
