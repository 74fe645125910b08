/*
 * Stand-in for the message SDK's BaseSyncHandlerTask (no registry serves it): a sync job made from one event's data (getData); a queued job of the same kind merges an earlier one's data in front of its own.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.sync.executor.inter.BaseTask;
import com.taobao.message.sync.sdk.worker.task.IMergeTask;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSyncHandlerTask<T> extends BaseTask implements IMergeTask<BaseSyncHandlerTask<T>> {
    protected final List<T> mergedData = new ArrayList<>();

    public BaseSyncHandlerTask(Event<?> event) {
        List<T> data = getData(event);
        if (data != null) {
            mergedData.addAll(data);
        }
    }

    protected abstract List<T> getData(Event<?> event);

    @Override
    public void mergeTask(BaseSyncHandlerTask<T> preTask) {
        mergedData.addAll(0, preTask.mergedData);
    }
}
