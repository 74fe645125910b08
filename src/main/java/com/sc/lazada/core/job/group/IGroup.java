package com.sc.lazada.core.job.group;

import com.sc.lazada.core.job.task.ITask;

/**
 * 任务组
 */
public interface IGroup {

    /**
     * @return 返回任务组中的任务数量
     */
    int getCount();

    /**
     * @return 返回任务组中的任务是否为空
     */
    boolean isEmpty();

    /**
     * @param task 添加任务到任务组
     * @return 添加成功返回true
     * 如果任务不被任务组接受，返回false，任务会被直接释放
     */
    boolean add(ITask task);

    /**
     * @param filter 删除不想要的任务，参考删除过滤器的接口
     */
    void delete(IDeleteFilter filter);

    /**
     * @return pop出任务组中最后一个任务
     */
    ITask pop();

    /**
     * @return 任务组的名字或key
     */
    String getName();

    /**
     * 设置任务组的名字或key
     *
     * @param name 任务key
     */
    void setName(String name);

    /**
     * @return 任务组的优先级
     */
    int getPriority();

    /**
     * 设置优先级偏移量
     *
     * @param priorityOffset 偏移值
     */
    void setPriorityOffset(int priorityOffset);


    /**
     * 释放任务组，以便复用对象
     */
    void release();

}
