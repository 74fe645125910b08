/*
 * Per-account sync worker. Each incoming BaseSyncModel is turned into a BaseSyncTask by
 * SyncTaskGenerator and pushed onto a merging queue, and the consumer started in the constructor
 * pulls tasks through provide(), applies a login-status filter and executes them. Only the first
 * model handed to a worker, counted from construction, marks its task as a first sync. When a task
 * finishes, a callback may close the message loading view, and close() shuts the consumer down.
 */
package com.taobao.message.sync.sdk.worker;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.taobao.message.kit.util.Env;
import com.taobao.message.sync.common.FinishTaskCallback;
import com.taobao.message.sync.common.SingleTaskConsumer;
import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.common.TaskProvider;
import com.taobao.message.sync.common.filter.CheckLoginStatusTaskFilter;
import com.taobao.message.sync.sdk.model.BaseSyncModel;
import com.taobao.message.sync.sdk.worker.task.BaseSyncTask;
import com.taobao.message.sync.sdk.worker.task.SyncCommandTask;
import com.taobao.message.sync.sdk.worker.task.SyncTaskGenerator;
import com.taobao.message.sync.util.SyncLoadingUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class SyncWorker implements TaskProvider<BaseSyncTask> {

    private int namespace;
    private int accountType;
    private String accountId;
    private SyncTaskGenerator syncTaskGenerator;
    /**
     * Holds at most one pending task; later tasks are merged into it until the consumer takes it.
     */
    private MergeTaskLinkedBlockingQueue<BaseSyncTask> mergeTaskQueue;
    private TaskConsumer taskConsumer;
    /**
     * 该账号类型开启后是否是第一次消息指令同步
     */
    private AtomicBoolean isFirstSync = new AtomicBoolean(true);

    public SyncWorker(int namespace, int accountType, String accountId) {
        this.namespace = namespace;
        this.accountType = accountType;
        this.accountId = accountId;
        syncTaskGenerator = new SyncTaskGenerator();
        mergeTaskQueue = new MergeTaskLinkedBlockingQueue<>();
        // The worker is its own task provider, so the consumer's pulls go through provide().
        taskConsumer = new TaskConsumer(this);
        taskConsumer.addTaskFilter(new CheckLoginStatusTaskFilter<BaseSyncTask>());
        taskConsumer.start();
        taskConsumer.setFinishTaskCallback(new FinishTaskCallback<BaseSyncTask>() {
            @Override
            public void finishTask(BaseSyncTask syncTask, boolean isSuccess) {
                try {
                    // A task that is not a SyncCommandTask throws a ClassCastException here and is
                    // caught below. The loading view therefore closes for any such task, and for a
                    // command task only when its taskNeedBroadCast flag is set. The isSuccess flag
                    // is not consulted.
                    if (((SyncCommandTask) syncTask).taskNeedBroadCast) {
                        SyncLoadingUtil.closeMessageFragmentLoadingView();
                    }
                }catch (Exception e){
                    SyncLoadingUtil.closeMessageFragmentLoadingView();
                }
            }
        });
    }

    /**
     * 发送广播
     */
    private void sendMsgloadStatusBroadcast(String actionStr) {
        // Without an application context, no broadcast is sent.
        if (Env.getApplication() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(actionStr);
        LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(intent);
    }


    @Override
    public BaseSyncTask provide() {
        // Blocks until a task is queued, and returns null if the waiting thread is interrupted.
        return mergeTaskQueue.popTask();
    }

    public void addTask(BaseSyncModel baseSyncModel) {
        // The flag flips on the first call even when the generator returns null below, so a model
        // that yields no task still uses up the first-sync mark.
        boolean isFirst = isFirstSync.getAndSet(false);
        BaseSyncTask baseSyncTask = syncTaskGenerator.generateTask(namespace, accountType, accountId, baseSyncModel);
        if (baseSyncTask == null) {
            return;
        }
        baseSyncTask.setFirstSync(isFirst);
        // This may merge into an already pending task instead of adding a new entry.
        mergeTaskQueue.addTask(baseSyncTask);
    }

    public void close() {
        taskConsumer.shutDown();
    }

    private static class TaskConsumer extends SingleTaskConsumer<BaseSyncTask> {

        public TaskConsumer(TaskProvider<BaseSyncTask> taskProvider) {
            super(taskProvider);
        }

        @Override
        public void consume(BaseSyncTask baseSyncTask, TaskContext context) {
                // Runs inside the consumer loop with the context the consumer supplies.
                baseSyncTask.execute(context);
        }
    }
}
