package com.taobao.message.sync.common;

/**
 * Told when a task has run, and whether it succeeded.
 */
public interface FinishTaskCallback<E> {
    void finishTask(E task, boolean success);
}
