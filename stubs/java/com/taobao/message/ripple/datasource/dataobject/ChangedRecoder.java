/*
 * Stand-in for the message SDK's ChangedRecoder (no registry serves it): a change to one stored entry: its code and the changed fields.
 */
package com.taobao.message.ripple.datasource.dataobject;

import com.taobao.message.common.code.Code;

import java.util.Map;

public class ChangedRecoder {
    private Code entryCode;
    private Map<String, Object> changedMap;

    public Code getEntryCode() { return entryCode; }
    public void setEntryCode(Code entryCode) { this.entryCode = entryCode; }
    public Map<String, Object> getChangedMap() { return changedMap; }
    public void setChangedMap(Map<String, Object> changedMap) { this.changedMap = changedMap; }
}
