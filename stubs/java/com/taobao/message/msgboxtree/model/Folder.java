/*
 * Stand-in for the message SDK's Folder (no registry serves it): a folder of the message-box tree.
 */
package com.taobao.message.msgboxtree.model;

import java.util.Map;

public class Folder {
    private String folderId;
    private Map<String, Object> localData;

    public Folder(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderId() { return folderId; }
    public Map<String, Object> getLocalData() { return localData; }
    public void setLocalData(Map<String, Object> localData) { this.localData = localData; }
}
