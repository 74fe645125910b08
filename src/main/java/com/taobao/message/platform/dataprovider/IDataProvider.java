package com.taobao.message.platform.dataprovider;

import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.List;

/**
 * A list of message-box nodes that a screen shows: the nodes it holds now, and nodes whose data
 * changed and should be shown again.
 */
public interface IDataProvider {
    List<ContentNode> getDataList();

    void notifyDataSetChanged(List<ContentNode> listContentNode);
}
