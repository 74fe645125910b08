package com.sc.lazada.core.job.queue;

import com.sc.lazada.core.job.task.SubmitTask;

/**
 * Holds submitted tasks that are currently executing, so they can be cancelled by group name or by
 * task name within a group.
 */
public interface IRunningQueue {

    String getName();

    void setName(String name);

    /**
     * 结束指定任务组的所有子任务
     *
     * @param groupName 任务组标签
     * @param force     是否强结
     */
    boolean cancel(String groupName, boolean force);

    /**
     * 直接结束指定组内的指定子任务
     *
     * @param taskName  子任务标签
     * @param groupName 任务组标签
     * @param force     是否强结
     */
    boolean cancel(String taskName, String groupName, boolean force);

    /**
     * 将任务加入正在执行的队列
     *
     * @param task 要加入的任务
     */
    boolean add(SubmitTask task);

    /**
     * 将任务从正在执行的队列中删除
     *
     * @param task 要删除任务
     */
    boolean remove(SubmitTask task);

}
