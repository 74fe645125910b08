/*
 * Tracks the tasks currently executing, keyed by each SubmitTask's unique id, and cancels them by
 * group or by group plus task name. A task is cancelled only when it allows stopping or the caller
 * forces it. A cancelled task leaves the map only if its cancel call returns true. Every change
 * reports the new map size to JobTrace.
 */
package com.sc.lazada.core.job.queue;

import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.job.monitor.JobTrace;
import com.sc.lazada.core.job.task.SubmitTask;
import com.sc.lazada.kit.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RunningTaskQueue extends BaseRunningQueue {
    private String name;
    private Map<Long, SubmitTask> runningTasks;
    /**
     * Scratch list of ids to drop after a cancel scan; both cancel methods share it and empty it
     * at the end of each call.
     */
    private List<Long> removalIds;

    public RunningTaskQueue(String name, boolean threadSafe) {
        runningTasks = new HashMap<>();
        removalIds = new ArrayList<>(5);
        this.setThreadSafe(threadSafe);
        this.name = name;
        JobTrace.countBegin(this.getClass().getSimpleName());
    }

    @Override
    public String getName() {
        return name;
    }


    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    boolean addTask(SubmitTask task) {
        // Tasks that have already finished are not tracked, and a second task with the same unique
        // id replaces the first.
        if (task == null || task.isDone()) {
            return false;
        }
        if (JobTrace.DEBUG) {
            LazadaLog.debug("QueueRunningTasks -- add " + task);
        }

        //如果任务已经执行完毕，直接退出
        if (task.isDone()) {
            return false;
        }
        runningTasks.put(task.getUniqueId(), task);
        JobTrace.updateQueue(name, runningTasks.size());
        return true;
    }

    @Override
    boolean cancelByGroupAndName(String taskName, String groupName, boolean force) {
        if (taskName == null || groupName == null) {
            return false;
        }
        if (JobTrace.DEBUG) {
            LazadaLog.debug("QueueRunningTasks -- cancelTask " + taskName + "  " + groupName);
        }

        Set<Long> ids = runningTasks.keySet();

        if (ids.size() == 0) {
            return false;
        }

        SubmitTask task;

        // Ids are collected here and removed after the loop, because removing from the map while
        // iterating its keySet would throw ConcurrentModificationException.
        for (Long id : ids) {
            task = runningTasks.get(id);
            if (task == null) {
                continue;
            }

            if (StringUtils2.equals(task.getGroupName(), groupName) && StringUtils2.equals(task.getTask().getName(), taskName)) {
                //允许停止或强结
                if (task.getTask().isCanStop() || force) {
                    // Tasks whose cancel returns false stay in the map and are still seen as
                    // running.
                    if (task.cancel(true)) {
                        //安全的删除
                        removalIds.add(id);
                    }
                }
            }

        }

        for (Long id : removalIds) {
            runningTasks.remove(id);
        }

        removalIds.clear();
        JobTrace.updateQueue(name, runningTasks.size());
        // Returns true once the map was non-empty, whether or not any task matched the names.
        return true;

    }

    @Override
    boolean cancelByName(String groupName, boolean force) {
        if (groupName == null) {
            return false;
        }


        Set<Long> ids = runningTasks.keySet();

        if (ids.size() == 0) {
            return false;
        }

        SubmitTask task;

        // Same scan as cancelByGroupAndName, but every task in the group is a candidate regardless
        // of its name.
        for (Long id : ids) {
            task = runningTasks.get(id);
            if (task == null) {
                continue;
            }

            if (StringUtils2.equals(task.getGroupName(), groupName)) {
                //允许停止或强结
                if (task.getTask().isCanStop() || force) {
                    if (task.cancel(true)) {
                        task.getTask();
                        //安全的删除
                        removalIds.add(id);
                    }
                }
            }

        }

        for (Long id : removalIds) {
            runningTasks.remove(id);
        }

        removalIds.clear();
        JobTrace.updateQueue(name, runningTasks.size());
        return true;

    }

    @Override
    public boolean removeTask(SubmitTask task) {
        if (task == null) {
            return false;
        }

        if (JobTrace.DEBUG) {
            LazadaLog.debug("QueueRunningTasks -- removeTask " + task);
        }

        // Removal is by unique id, so an absent task is a no-op and the result is still true.
        runningTasks.remove(task.getUniqueId());

        JobTrace.updateQueue(name, runningTasks.size());
        return true;

    }
}
