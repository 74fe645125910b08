/*
 * Operations on tasks described by a TaskOption (submit, cancel one or a group, change priority)
 * plus replacing the running flag.
 */
package com.sc.lazada.core.job.taskmanager;

import com.sc.lazada.core.job.TaskOption;

public interface ITaskManager {

    void submitTask(TaskOption task);

    void cancelTask(TaskOption task);

    void cancelAllTasksInGroup(TaskOption task);

    void modifyPriority(TaskOption task);

    void cancelTask(TaskOption taskOption, boolean mayInterruptIfRunning);

    void changeRunningFlag(RunningFlag flag);
}
