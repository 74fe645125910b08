/*
 * Stand-in for the message SDK's EventNodeData (no registry serves it): what a tree event task carries: its kind and the changed entities.
 */
package com.taobao.message.msgboxtree.task.event.data;

import java.util.List;

public class EventNodeData<T> {
    private int type;
    private List<T> contentList;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public List<T> getContentList() { return contentList; }
    public void setContentList(List<T> contentList) { this.contentList = contentList; }
}
