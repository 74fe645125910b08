/*
 * Per-tag counter that CounterStore creates with an initial count and bumps only under its own
 * lock; errorCount starts at 0.
 */
package com.sc.lazada.core.job.monitor;

public class TaskCounter {
    public String name;
    public volatile int count;
    public volatile int errorCount;

    public TaskCounter(String name, int count) {
        this.name = name;
        this.count = count;
    }

    void incrementCount() {
        this.count++;
    }

    void incrementErrorCount() {
        this.errorCount++;
    }
}
