package com.taobao.message.sync.sdk.worker.task;

/**
 * A queued task that can take in an earlier task of its kind.
 */
public interface IMergeTask<T> {
    void mergeTask(T preTask);
}
