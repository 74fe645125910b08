/*
 * Stand-in for the message SDK's BaseTaskFactory (no registry serves it): turns the synced items it supports into jobs.
 */
package com.taobao.message.sync.executor.inter;

import com.taobao.message.sync.executor.BizModel;

import java.util.List;

public interface BaseTaskFactory {
    boolean isSupportType(int namespace, int accountType, String accountId, BizModel model);

    List<BaseTask> createTasks(List<BizModel> models);
}
