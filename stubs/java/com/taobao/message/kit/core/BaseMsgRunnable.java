/*
 * Stand-in for the message SDK's BaseMsgRunnable (no registry serves it): a task of the SDK's schedulers.
 */
package com.taobao.message.kit.core;

public abstract class BaseMsgRunnable implements Runnable {
    @Override
    public void run() {
        execute();
    }

    public abstract void execute();
}
