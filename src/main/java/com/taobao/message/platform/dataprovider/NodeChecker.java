package com.taobao.message.platform.dataprovider;

import com.taobao.message.msgboxtree.tree.ContentNode;

/**
 * Picks the nodes a DataManager lookup may return.
 */
public interface NodeChecker {
    boolean check(ContentNode node);
}
