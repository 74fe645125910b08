/*
 * Fluent builder that adjusts a TaskManagerConfig, starting from its defaults, and passes it to a
 * new TaskManager.
 */
package com.sc.lazada.core.job.taskmanager;

import com.sc.lazada.core.job.monitor.JobTrace;

public final class TaskManagerBuilder {

    private TaskManagerConfig config;

    public TaskManagerBuilder() {
        // Records the start of a builder instance in JobTrace under its simple class name.
        JobTrace.countBegin(getClass().getSimpleName());
        config = new TaskManagerConfig();
    }

    public TaskManagerBuilder poolSize(int poolSize) {
        config.poolSize = poolSize;
        return this;
    }

    public TaskManagerBuilder enableSortByPriority() {
        config.sortByPriority = true;
        return this;
    }

    public TaskManagerBuilder disableSortByPriority() {
        config.sortByPriority = false;
        return this;
    }

    public TaskManagerBuilder coreThreads(int coreThreads) {
        config.coreThreads = coreThreads;
        return this;
    }

    public TaskManagerBuilder maxThreads(int maxThreads) {
        config.maxThreads = maxThreads;
        return this;
    }

    public TaskManagerBuilder keepAliveMillis(long keepAliveMillis) {
        config.keepAliveMillis = keepAliveMillis;
        return this;
    }

    public TaskManagerBuilder enableKeepAlive() {
        config.keepAliveEnabled = true;
        return this;
    }

    public TaskManagerBuilder disableKeepAlive() {
        config.keepAliveEnabled = false;
        return this;
    }

    /**
     * Passes this builder's own config object, not a copy, so setters called after build change
     * the same object that was passed to TaskManager.
     */
    public ITaskManager build() {
        return new TaskManager(config);
    }
}
