package com.taobao.message.sync.common;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The outcome of one consumed task. onStart waits until the task reports completion or an error
 * (at most a minute), so the consumer handles one task at a time.
 */
public class TaskContext {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile boolean complete;
    private volatile boolean error;

    public void onStart() {
        try {
            done.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void onComplete() {
        complete = !error;
        done.countDown();
    }

    public void onError() {
        if (!complete) {
            error = true;
        }
        done.countDown();
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isError() {
        return error;
    }
}
