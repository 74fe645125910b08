/*
 * Mutable state of one worker, keyed by its tag and maintained by WorkerRegistry under its lock.
 */
package com.sc.lazada.core.job.monitor;

public class WorkerRecord {
    public String name;
    public String description;
    public String currentTaskName;
    public String currentTaskId;
    public boolean active;
    public int priority;
    public long taskCount;

    public WorkerRecord(String name, String description) {
        this.name = name;
        this.description = description;
    }
}
