/*
 * Stand-in for the message SDK's Scheduler (no registry serves it): runs the SDK's tasks.
 */
package com.taobao.message.kit.core;

public interface Scheduler {
    void run(BaseMsgRunnable runnable);
}
