/*
 * Holds one stored conversation row: a map of target values plus the target's account type and id.
 * SessionModelDao writes these to the keyless session table.
 */
package com.taobao.message.orm_common.model;

import java.util.Map;

/**
 * A stored conversation row: its target and the target's account type and id.
 */
public class SessionModel {
    private Map<String, String> target;
    /**
     * Boxed so that null can be stored and read back as SQL NULL.
     */
    private Integer targetAccountType;
    private String targetAccountId;

    public Map<String, String> getTarget() { return target; }
    public void setTarget(Map<String, String> target) { this.target = target; }
    public Integer getTargetAccountType() { return targetAccountType; }
    public void setTargetAccountType(Integer targetAccountType) { this.targetAccountType = targetAccountType; }
    public String getTargetAccountId() { return targetAccountId; }
    public void setTargetAccountId(String targetAccountId) { this.targetAccountId = targetAccountId; }
}
