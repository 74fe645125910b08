/*
 * Holds one tree node as plain fields with getters and setters: string ids, int type and sort
 * settings, data text, status, three timestamps, an extension map and two flags. The no-argument
 * constructor leaves the int settings at -1. The all-fields constructor overwrites every field
 * with the values passed, so an int setting given as 0 is stored as 0.
 */
package com.taobao.message.orm_common.model.tree;

import java.util.Map;

/**
 * A stored message-box tree node (table "node"). The numeric fields start at -1, which the node
 * query reads as "any value".
 */
public class NodeModel {
    private Long id;
    private String nodeId;
    private String parentId;
    private String version;
    /**
     * -1 marks an unset value, distinct from 0; syncMode, sortType, childSortType and status
     * follow the same rule.
     */
    private int type = -1;
    private boolean isVirtual;
    private int syncMode = -1;
    private int sortType = -1;
    private String data;
    private int childSortType = -1;
    private int status = -1;
    private String tag;
    private String dataId;
    /**
     * The three timestamps have no such marker and start at 0 when not set.
     */
    private long createTime;
    private long modifyTime;
    private long serverTime;
    /**
     * Values are typed Object, so callers must cast what they read. The constructor and setExt
     * keep the caller's map by reference rather than copying it.
     */
    private Map<String, Object> ext;
    /**
     * Boxed, so it has three states: null when never set, plus true and false.
     */
    private Boolean needInit;
    private String noMeans;

    public NodeModel() {
    }

    /**
     * Every field is assigned here, so an int setting keeps its unset -1 only if the caller passes
     * -1. Adjacent parameters of the same type, such as syncMode and sortType, can be swapped
     * without a compile error.
     */
    public NodeModel(Long id, String nodeId, String parentId, String version, int type, boolean isVirtual,
            int syncMode, int sortType, String data, int childSortType, int status, String tag, String dataId,
            long createTime, long modifyTime, long serverTime, Map<String, Object> ext, Boolean needInit,
            String noMeans) {
        this.id = id;
        this.nodeId = nodeId;
        this.parentId = parentId;
        this.version = version;
        this.type = type;
        this.isVirtual = isVirtual;
        this.syncMode = syncMode;
        this.sortType = sortType;
        this.data = data;
        this.childSortType = childSortType;
        this.status = status;
        this.tag = tag;
        this.dataId = dataId;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.serverTime = serverTime;
        this.ext = ext;
        this.needInit = needInit;
        this.noMeans = noMeans;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getNodeId() { return nodeId; }
    public void setNodeId(String nodeId) { this.nodeId = nodeId; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    /**
     * The boolean getter is named getIsVirtual rather than isVirtual. Bean-based tools derive the
     * property name from the getter, so renaming it changes that name.
     */
    public boolean getIsVirtual() { return isVirtual; }
    public void setIsVirtual(boolean isVirtual) { this.isVirtual = isVirtual; }
    public int getSyncMode() { return syncMode; }
    public void setSyncMode(int syncMode) { this.syncMode = syncMode; }
    public int getSortType() { return sortType; }
    public void setSortType(int sortType) { this.sortType = sortType; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public int getChildSortType() { return childSortType; }
    public void setChildSortType(int childSortType) { this.childSortType = childSortType; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getDataId() { return dataId; }
    public void setDataId(String dataId) { this.dataId = dataId; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getModifyTime() { return modifyTime; }
    public void setModifyTime(long modifyTime) { this.modifyTime = modifyTime; }
    public long getServerTime() { return serverTime; }
    public void setServerTime(long serverTime) { this.serverTime = serverTime; }
    public Map<String, Object> getExt() { return ext; }
    public void setExt(Map<String, Object> ext) { this.ext = ext; }
    public Boolean getNeedInit() { return needInit; }
    public void setNeedInit(Boolean needInit) { this.needInit = needInit; }
    public String getNoMeans() { return noMeans; }
    public void setNoMeans(String noMeans) { this.noMeans = noMeans; }
}
