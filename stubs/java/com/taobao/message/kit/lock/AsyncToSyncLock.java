/*
 * Stand-in for the message SDK's AsyncToSyncLock (no registry serves it): lets a thread wait (with a time limit) until another thread says the work is done.
 */
package com.taobao.message.kit.lock;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AsyncToSyncLock {
    private final CountDownLatch latch = new CountDownLatch(1);

    public void tryNotify() {
        latch.countDown();
    }

    public boolean tryWait(long timeoutMillis) {
        try {
            return latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
