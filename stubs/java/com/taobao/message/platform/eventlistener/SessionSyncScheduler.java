/*
 * Stand-in for the message SDK's SessionSyncScheduler (no registry serves it): runs the tree tasks of synced data, one after another on their own thread.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SessionSyncScheduler implements Scheduler {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    @Override
    public void run(BaseMsgRunnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
