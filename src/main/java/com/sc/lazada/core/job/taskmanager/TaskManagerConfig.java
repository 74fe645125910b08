/*
 * Task manager settings and their defaults: pool size from Priority.getNiceValue(20), priority
 * sorting on, keep-alive on, four core and four max threads, and 25000 ms keep-alive.
 */
package com.sc.lazada.core.job.taskmanager;

import com.sc.lazada.core.job.priority.Priority;

final class TaskManagerConfig {

    int poolSize = Priority.getNiceValue(20);
    boolean sortByPriority = true;

    boolean keepAliveEnabled;
    int coreThreads;
    int maxThreads;
    long keepAliveMillis;

    TaskManagerConfig() {
        keepAliveEnabled = true;
        coreThreads = 4;
        maxThreads = 4;
        keepAliveMillis = 25000;
    }

}
