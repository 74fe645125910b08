/*
 * A plain data holder for one folder record: an id, a folderId string, an integer viewType, two
 * string-to-string maps and three long timestamps. FolderModelDao builds instances through the
 * full constructor when reading rows and reads them back through the getters when writing.
 * restoreSenseableData is the other way in, copying values from a loosely typed map onto the
 * fields.
 */
package com.taobao.message.orm_common.model.tree;

import com.taobao.message.orm_common.model.ChangeSenseableModel;

import java.util.Map;

/**
 * 目录（文件夹）元数据
 */

public class FolderModel  extends ChangeSenseableModel implements Cloneable {

    /**
     * Starts as an empty string rather than null, so an instance made by the no-argument
     * constructor still has a value for the NOT NULL FOLDER_ID column that FolderModelDao binds
     * with no null check.
     */
    private String folderId = "";
    private int viewType;
    private Map<String, String> viewData;
    private Map<String, String> localData;
    private long createTime;
    private long modifyTime;
    private long serverTime;
    /**
     * Boxed so that null can mean "not stored yet": FolderModelDao.hasKey reports false for null,
     * and updateKeyAfterInsert fills in the row id after an insert.
     */
    private Long id;

    public FolderModel() {
    }

    /**
     * Arguments come in the same order FolderModelDao.readEntity reads the columns: id first, then
     * columns 1 to 7. The maps are kept by reference, so later changes made through the caller's
     * map show up in this model.
     */
    public FolderModel(Long id, String folderId, int viewType, Map<String, String> viewData, Map<String, String> localData, long createTime, long modifyTime, long serverTime) {
        this.id = id;
        this.folderId = folderId;
        this.viewType = viewType;
        this.viewData = viewData;
        this.localData = localData;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.serverTime = serverTime;
    }

    public String getFolderId() {
        return this.folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public int getViewType() {
        return this.viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public Map<String, String> getViewData() {
        return this.viewData;
    }

    public void setViewData(Map<String, String> viewData) {
        this.viewData = viewData;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return this.modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getServerTime() {
        return this.serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Map<String, String> getLocalData() {
        return this.localData;
    }

    public void setLocalData(Map<String, String> localData) {
        this.localData = localData;
    }

    /**
     * Null or empty input changes nothing, and so does any key that is absent. A present key is
     * applied only when its value has the exact boxed type expected. For example, {"createTime":
     * 5L} sets createTime to 5, but {"createTime": 5} holds an Integer and is skipped.
     * {"viewType": 3} is applied because viewType expects an Integer.
     */
    @Override
    public void restoreSenseableData(Map<String, Object> senseableData) {
        if(senseableData == null || senseableData.isEmpty()){
            return;
        }
        if(senseableData.containsKey("createTime")){
            Object o = senseableData.get("createTime");
            if(o instanceof Long){
                this.setCreateTime((Long) o);
            }
        }
        if(senseableData.containsKey("modifyTime")){
            Object o = senseableData.get("modifyTime");
            if(o instanceof Long){
                this.setModifyTime((Long) o);
            }
        }
        if(senseableData.containsKey("serverTime")){
            Object o = senseableData.get("serverTime");
            if(o instanceof Long){
                this.setServerTime((Long) o);
            }
        }
        if(senseableData.containsKey("id")){
            Object o = senseableData.get("id");
            if(o instanceof Long){
                this.setId((Long) o);
            }
        }
        if(senseableData.containsKey("folderId")){
            Object o = senseableData.get("folderId");
            if(o instanceof String){
                this.setFolderId((String) o);
            }
        }
        if(senseableData.containsKey("viewType")){
            Object o = senseableData.get("viewType");
            if(o instanceof Integer){
                this.setViewType((Integer) o);
            }
        }
        if(senseableData.containsKey("viewData")){
            Object o = senseableData.get("viewData");
            // Only the outer Map type is checked here; the entries are assigned without checking
            // that the keys and values are Strings.
            if(o instanceof Map){
                this.setViewData((Map<String, String>) o);
            }
        }
        if(senseableData.containsKey("localData")){
            Object o = senseableData.get("localData");
            if(o instanceof Map){
                this.setLocalData((Map<String, String>) o);
            }
        }
    }
}
