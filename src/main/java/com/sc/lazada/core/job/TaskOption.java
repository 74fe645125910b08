/*
 * Describes one request to the task manager: a task to run, a named task or whole group to cancel,
 * or a group whose priority changes. Options are filled through the nested Builder. Options and
 * builders are both recycled through pools of 20. Builder.obtain takes a builder and attaches a
 * fresh option, the with/as methods set fields, and build runs apply, which fills default names,
 * adds counter and dynamic suffixes, and checks the fields required by the type. Calling release
 * on either object clears it and returns it to its pool, so neither should be used afterwards.
 */
package com.sc.lazada.core.job;

import android.support.v4.util.Pools;
import android.text.TextUtils;

import com.sc.lazada.core.job.base.UniqueItem;
import com.sc.lazada.core.job.monitor.JobTrace;
import com.sc.lazada.core.job.priority.Priority;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskOption extends UniqueItem {

    /**
     * Type codes that validate uses to decide which fields must be set.
     */
    final static int TYPE_TASK = 0;
    final static int TYPE_NAMED_TASK = 1;
    final static int TYPE_GROUP = 2;
    final static int TYPE_GROUP_PRIORITY = 3;

    /**
     * Appended after a "-", so group "upload" becomes "upload--dynamic".
     */
    private final static String dynamicSuffix = "-dynamic";
    private static boolean poolEnabled = true;

    private String groupName;
    private String name;
    private boolean dynamic;
    private boolean crossGroup;
    private boolean canStop;
    private Runnable runnable;
    private Callable callable;
    private int priority = Priority.PRIORITY_NORMAL;
    private long timeOut;
    private int type = TYPE_TASK;

    private static Pools.SynchronizedPool<TaskOption> optionPool = new Pools.SynchronizedPool<>(20);
    /**
     * One counter, starting at 1, numbers both anonymous names and the suffixes of non-stoppable
     * tasks, so no number is handed out twice.
     */
    private static AtomicInteger idCounter = new AtomicInteger(1);

    /**
     * JobTrace counts each new instance; obtainOption records a countEnd when a pooled one is
     * reused instead.
     */
    private TaskOption() {
        JobTrace.countBegin("Option");
    }


    void setName(String name) {
        this.name = name;
    }

    void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    void setCanStop(boolean canStop) {
        this.canStop = canStop;
    }


    void setPriority(int priority) {
        this.priority = priority;
    }

    void setCrossGroup(boolean crossGroup) {
        this.crossGroup = crossGroup;
    }

    void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public String getName() {
        return name;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getPriority() {
        return priority;
    }


    public boolean isCrossGroup() {
        return crossGroup;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public boolean isCanStop() {
        return canStop;
    }

    void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public long getTimeOut() {
        return timeOut;
    }

    void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Callable getCallable() {
        return callable;
    }

    public void setCallable(Callable callable) {
        this.callable = callable;
    }

    /**
     * Traced for TYPE_TASK with a fresh counter: an empty name gives "anonymous-1" with no further
     * suffix; then name "sync" with canStop false gives "sync-2", while canStop true keeps "sync".
     * Only TYPE_TASK gets the counter suffix, so named-task and group options keep the exact names
     * used for cancelling.
     */
    private void apply() {

        boolean needReverseStop = false;


        if (TextUtils.isEmpty(name)) {
            name = "anonymous-" + idCounter.getAndIncrement();
            needReverseStop = true;
        }

        if (!canStop && !needReverseStop && type == TYPE_TASK) {
            name = name + "-" + idCounter.getAndIncrement();
        }

        // An empty group becomes "anonymous", and a dynamic one then becomes "anonymous--dynamic".
        if (TextUtils.isEmpty(groupName)) {
            groupName = "anonymous";
        }

        if (dynamic) {
            groupName = groupName + "-" + dynamicSuffix;
        }

        validate();
    }

    /**
     * Once apply has filled both names, the only check here that can throw is a TYPE_TASK without
     * a runnable.
     */
    private void validate() {
        switch (type) {
            case TYPE_TASK:

                if (TextUtils.isEmpty(name) || runnable == null) {
                    throw new RuntimeException("task name can not be null!");
                }

                break;

            case TYPE_NAMED_TASK:
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(groupName)) {
                    throw new RuntimeException("task name and group name can not be null!");
                }

                break;
            case TYPE_GROUP:
            case TYPE_GROUP_PRIORITY:
                if (TextUtils.isEmpty(groupName)) {
                    throw new RuntimeException("group name can not be null!");
                }

                break;
        }
    }

    /**
     * Restores every field to its declared default so a pooled option carries nothing over from
     * its last use.
     */
    private void reset() {
        priority = Priority.PRIORITY_NORMAL;
        crossGroup = false;
        dynamic = false;
        groupName = null;
        name = null;

        timeOut = 0;
        canStop = false;

        runnable = null;
        type = TYPE_TASK;
        callable = null;
        resetUniqueId();
    }

    /**
     * Any reference still held after this points at a cleared object that obtainOption may hand
     * out again.
     */
    public void release() {
        reset();

        if (poolEnabled) {
            optionPool.release(this);
        }
    }

    /**
     * acquire returns null when the pool is empty, and a new option is created in that case.
     */
    private static TaskOption obtainOption() {
        JobTrace.beginTrace("Option --acquire");
        TaskOption option = null;
        if (poolEnabled) {
            option = optionPool.acquire();
        }

        if (option == null) {
            option = new TaskOption();
        } else {
            JobTrace.countEnd("Option");
        }
        JobTrace.endTrace();
        return option;
    }


    /**
     * Builders are pooled separately from options and have their own poolEnabled flag.
     */
    public static final class Builder {

        private static Pools.SynchronizedPool<Builder> builderPool = new Pools.SynchronizedPool<>(20);
        private static boolean poolEnabled = true;

        private TaskOption option;

        private Builder() {
            JobTrace.countBegin(this.getClass().getSimpleName());
        }

        public Builder withName(String name) {
            option.setName(name);
            return this;
        }

        public Builder withGroupName(String groupName) {
            option.setGroupName(groupName);
            return this;
        }

        public Builder withCanStop(boolean canStop) {
            option.setCanStop(canStop);
            return this;
        }


        public Builder withCrossGroup(boolean crossGroup) {
            option.setCrossGroup(crossGroup);
            return this;
        }

        public Builder withPriority(int priority) {
            option.setPriority(priority);
            return this;
        }

        public Builder withDynamic(boolean dynamic) {
            option.setDynamic(dynamic);
            return this;
        }

        public Builder withTimeOut(long timeOut) {
            option.setTimeOut(timeOut);
            return this;
        }


        public Builder withRunnable(Runnable runnable) {
            option.setRunnable(runnable);
            return this;
        }

        public Builder asTask() {
            option.setType(TYPE_TASK);
            return this;
        }

        public Builder asNamedTask() {
            option.setType(TYPE_NAMED_TASK);
            return this;
        }

        public Builder asGroup() {
            option.setType(TYPE_GROUP);
            return this;
        }

        public Builder asGroupPriority() {
            option.setType(TYPE_GROUP_PRIORITY);
            return this;
        }

        public Builder withCallable(Callable callable) {
            option.setCallable(callable);
            return this;
        }

        /**
         * apply changes name and group in place, so building the same option again would add
         * another suffix.
         */
        public TaskOption build() {
            option.apply();
            return option;
        }

        /**
         * Drops the link to the option without releasing it, so the built option stays valid for
         * the caller after the builder goes back to the pool.
         */
        public void release(){

            option = null;
            if (poolEnabled) {
                builderPool.release(this);
            }
        }

        /**
         * A reused builder still gets a new option, so nothing set through an earlier use carries
         * over.
         */
        public static Builder obtain() {
            Builder builder = null;
            if (poolEnabled) {
                builder = builderPool.acquire();
            }

            if (builder == null) {
                builder = new Builder();
            } else {
                JobTrace.countEnd(builder.getClass().getSimpleName());
            }
            builder.option = obtainOption();
            return builder;
        }

    }

}
