/*
 * Stand-in for the message SDK's DefalutScheduler (no registry serves it): runs each task on the SDK's background thread.
 */
package com.taobao.message.kit.core;

public class DefalutScheduler implements Scheduler {
    @Override
    public void run(BaseMsgRunnable runnable) {
        Coordinator.doBackGroundTask(runnable);
    }
}
