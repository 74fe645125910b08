/*
 * Sends background work to one shared ITaskManager created in the constructor. Most methods wrap
 * their arguments in a TaskOption built from a pooled Builder and hand it to that manager. Posting
 * methods build TYPE_TASK options, while cancelling works by task name or by group name. Each
 * cancel is sent twice: once for the plain group and once for its dynamic counterpart. The builder
 * is released before the option is submitted; release drops only the builder's reference, so the
 * built option stays intact.
 */
package com.sc.lazada.core.job;

import com.sc.lazada.core.job.priority.Priority;
import com.sc.lazada.core.job.taskmanager.ITaskManager;
import com.sc.lazada.core.job.taskmanager.RunningFlag;
import com.sc.lazada.core.job.taskmanager.TaskManagerBuilder;

public class JobManager {

    private ITaskManager taskManager;

    public static JobManager getInstance(){
        return InstanceHolder.instance;
    }

    private JobManager() {
        // Uses at least 4 core threads, otherwise one more than the processor count. For example,
        // 2 processors give 4 core and 8 max threads, and 8 processors give 9 core and 18 max.
        int coreThreads = Math.max(4, Runtime.getRuntime().availableProcessors() + 1);

        taskManager = new TaskManagerBuilder()
                .coreThreads(coreThreads)
                .maxThreads(coreThreads * 2)
                .keepAliveMillis(60 * 1000)
                .disableKeepAlive()
                .enableSortByPriority()
                .poolSize(-2).build();

    }


    /**
     * Returns the name the task actually received. A stoppable task keeps its name, a
     * non-stoppable one gets a "-N" counter suffix, and an empty name becomes "anonymous-N". A
     * null runnable submits nothing and returns the argument as given.
     */
    public String postNamed(Runnable runnable, String name, String groupName, boolean stopable) {

        if (runnable == null) {
            return name;
        }

        TaskOption.Builder optionBuilder = TaskOption.Builder.obtain();
        TaskOption option = optionBuilder.asTask().withName(name).withGroupName(groupName).withCanStop(stopable).withRunnable(runnable).build();
        optionBuilder.release();
        submit(option);
        return option.getName();
    }

    /**
     * name is passed as the group name and the task name stays null, so build gives the task an
     * "anonymous-N" name.
     */
    public void postTask(String name, boolean canStop, boolean dynamic, Runnable runnable) {
        postInGroup(name, null, canStop, dynamic, false, runnable);
    }


    public void postInGroup(String groupName, String taskName, boolean canStop, boolean dynamic, boolean crossGroup, Runnable runnable) {

        // Every task posted through this method is URGENT, whatever its group.
        int priority = Priority.PRIORITY_URGENT;
        TaskOption.Builder optionBuilder = TaskOption.Builder.obtain();
        TaskOption option = optionBuilder.asTask().withName(taskName).withGroupName(groupName).withCanStop(canStop)
                .withCrossGroup(crossGroup).withDynamic(dynamic).withPriority(priority).withRunnable(runnable).build();

        optionBuilder.release();
        submit(option);

    }

    /**
     * runnable must be non-null, because getClass() runs before postNamed's null check. Tasks of
     * the same class share a base name, and non-stoppable ones still get distinct suffixes.
     */
    public void postRunnable(Runnable runnable, String groupName, boolean stopable) {
        postNamed(runnable, runnable.getClass().getName(), groupName, stopable);
    }

    public void submit(TaskOption option) {
        if (option == null) {
            throw new RuntimeException("option can not be null!");
        }

        taskManager.submitTask(option);
    }


    /**
     * Sends two cancels so the task is targeted whether it was posted as dynamic or not; a dynamic
     * option's group carries the "--dynamic" suffix that build adds.
     */
    public void cancel(String taskName, String groupName) {


        TaskOption.Builder optionBuilder = TaskOption.Builder.obtain();
        TaskOption option = optionBuilder.asNamedTask().withName(taskName).withGroupName(groupName).build();
        optionBuilder.release();
        taskManager.cancelTask(option);

        cancelDynamic(taskName, groupName);
    }

    private void cancelDynamic(String taskName, String groupName) {

        TaskOption.Builder optionBuilder = TaskOption.Builder.obtain();
        TaskOption option = optionBuilder.asNamedTask().withDynamic(true).withName(taskName).withGroupName(groupName).build();
        optionBuilder.release();
        taskManager.cancelTask(option);

    }


    /**
     * A null group is ignored rather than passed on, since build would otherwise substitute the
     * "anonymous" group.
     */
    public void cancelGroup(String groupName) {

        if (groupName == null) {
            return;
        }

        TaskOption.Builder optionBuilder = TaskOption.Builder.obtain();
        TaskOption option = optionBuilder.asGroup().withGroupName(groupName).build();
        optionBuilder.release();
        taskManager.cancelAllTasksInGroup(option);
        cancelGroupDynamic(groupName);
    }

    private void cancelGroupDynamic(String groupName) {

        TaskOption.Builder optionBuilder = TaskOption.Builder.obtain();
        TaskOption option = optionBuilder.asGroup().withDynamic(true).withGroupName(groupName).build();
        optionBuilder.release();
        taskManager.cancelAllTasksInGroup(option);
    }


    /**
     * A null group is ignored here for the same reason as in cancelGroup.
     */
    public void modifyPriority(String groupName, int priority) {
        if (groupName == null) {
            return;
        }

        TaskOption.Builder optionBuilder = TaskOption.Builder.obtain();
        TaskOption option = optionBuilder.asGroupPriority().withGroupName(groupName).withPriority(priority).build();
        optionBuilder.release();
        taskManager.modifyPriority(option);
    }


    public void setRunningFlag(int flag) {

        RunningFlag runningFlag = RunningFlag.obtain();
        runningFlag.setValue(flag);
        taskManager.changeRunningFlag(runningFlag);
    }

    /**
     * The single JobManager is created when this holder class is initialized, which happens once,
     * on the first getInstance call.
     */
    static class InstanceHolder{
        static JobManager instance = new JobManager();
    }
}
