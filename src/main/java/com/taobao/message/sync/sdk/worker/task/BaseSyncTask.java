/*
 * Holds the namespace, account type and account id that say whose data a sync task works on, and
 * serves them through the LoginDataProvider getters. Subclasses implement execute, and callers set
 * isFirstSync before execution for subclasses to read.
 */
package com.taobao.message.sync.sdk.worker.task;

import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.common.filter.LoginDataProvider;

public abstract class BaseSyncTask<T extends IMergeTask> implements LoginDataProvider, IMergeTask<T> {
    protected boolean isFirstSync;
    protected int namespace;
    protected int accountType;
    protected String accountId;

    protected BaseSyncTask(int namespace, int accountType, String accountId) {
        this.namespace = namespace;
        this.accountType = accountType;
        this.accountId = accountId;
    }

    public abstract void execute(TaskContext taskContext);

    public void setFirstSync(boolean firstSync) {
        isFirstSync = firstSync;
    }

    @Override
    public int getNamespace() {
        return namespace;
    }

    @Override
    public int getAccountType() {
        return accountType;
    }

    @Override
    public String getUserId() {
        return accountId;
    }

}
