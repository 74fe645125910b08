/*
 * Stand-in for the message SDK's BaseTask (no registry serves it): a job made from synced items; it runs for one identity.
 */
package com.taobao.message.sync.executor.inter;

import com.taobao.message.sync.common.TaskContext;

public abstract class BaseTask {
    protected int namespace;
    protected int accountType;
    protected String accountId;
    private String taskId;

    public void setIdentity(int namespace, int accountType, String accountId, String taskId) {
        this.namespace = namespace;
        this.accountType = accountType;
        this.accountId = accountId;
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public abstract void execute(TaskContext taskContext);
}
