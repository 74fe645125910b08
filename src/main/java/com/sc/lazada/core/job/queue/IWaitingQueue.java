package com.sc.lazada.core.job.queue;

import android.util.Pair;

import com.sc.lazada.core.job.TaskOption;
import com.sc.lazada.core.job.task.ITask;

/**
 * Tasks waiting to run, kept per group name. pop(int) only considers groups whose priority number
 * is at most maxPriority, and size(int) uses the same bound.
 */
public interface IWaitingQueue {

    String getName();

    void setName(String name);

    /**
     * 添加任务
     *
     * @param option 任务选项
     */
    ITask add(final TaskOption option);

    /**
     * 删除指定组内同名的子任务
     *
     * @param taskName  子任务名称
     * @param groupName 组名
     * @param force     是否强结
     */
    boolean remove(String taskName, String groupName, boolean force);

    /**
     * 删除指定组内的所有子任务
     *
     * @param groupName 任务组名称
     * @param force     是否强结
     */
    boolean remove(String groupName, boolean force);

    /**
     * @param groupName     组名
     * @param priorityDelta 优先级偏移
     */
    void modifyPriority(String groupName, int priorityDelta);

    /**
     * 获取下一个待执行的子任务 的组名和任务
     *
     * @return 下一个待执行的子任务 的组名和任务
     */
    Pair<String, ITask> pop();


    /**
     * 获取≤特定优先级的下一个待执行的子任务 的组名和任务
     *
     * @param maxPriority 特定优先级
     * @return ≤特定优先级的下一个待执行的子任务 的组名和任务
     */
    Pair<String, ITask> pop(int maxPriority);

    /**
     * 特定条件下的任务的总数
     *
     * @param maxPriority 任务组优先级
     */
    int size(int maxPriority);
}
