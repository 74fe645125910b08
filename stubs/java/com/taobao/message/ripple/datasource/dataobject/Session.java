/*
 * Stand-in for the message SDK's Session (no registry serves it): one stored conversation (code, type, target, server data, local data).
 */
package com.taobao.message.ripple.datasource.dataobject;

import com.taobao.message.common.code.Code;

import java.util.Map;

public class Session {
    private Code sessionCode;
    private int type;
    private String entityId;
    private int status;
    private Map<String, String> target;
    private Map sessionData;
    private Map localData;
    private Map<String, String> ext;

    public Code getSessionCode() { return sessionCode; }
    public void setSessionCode(Code v) { sessionCode = v; }
    public int getType() { return type; }
    public void setType(int v) { type = v; }
    public String getEntityId() { return entityId; }
    public void setEntityId(String v) { entityId = v; }
    public int getStatus() { return status; }
    public void setStatus(int v) { status = v; }
    public Map<String, String> getTarget() { return target; }
    public void setTarget(Map<String, String> v) { target = v; }
    /** Raw maps: the SDK's callers read them both as String and as Object values. */
    public Map getSessionData() { return sessionData; }
    public void setSessionData(Map v) { sessionData = v; }
    public Map getLocalData() { return localData; }
    public void setLocalData(Map v) { localData = v; }
    public Map<String, String> getExt() { return ext; }
    public void setExt(Map<String, String> v) { ext = v; }
}
