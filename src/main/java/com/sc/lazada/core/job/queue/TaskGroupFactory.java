/*
 * Builds the task and group objects for a TaskOption: a dynamic option yields a SerialTask inside
 * a SerialGroup, and any other option yields a BaseTask2 inside a NormalGroup. Both methods return
 * null for a null option.
 */
package com.sc.lazada.core.job.queue;

import com.sc.lazada.core.job.TaskOption;
import com.sc.lazada.core.job.group.IGroup;
import com.sc.lazada.core.job.group.NormalGroup;
import com.sc.lazada.core.job.group.SerialGroup;
import com.sc.lazada.core.job.task.BaseTask2;
import com.sc.lazada.core.job.task.ITask;
import com.sc.lazada.core.job.task.SerialTask;

class TaskGroupFactory {

    public static ITask createTask(TaskOption option) {
        if (option == null) {
            return null;
        }
        BaseTask2 newTask;
        if (option.isDynamic()) {
            newTask = SerialTask.obtain2(option.getRunnable(), option.getName(), option.isCanStop());
            ((SerialTask) newTask).setPriority(option.getPriority());
        } else {
            newTask = BaseTask2.obtain(option.getRunnable(), option.getName(), option.isCanStop());
        }
        // Timeout, priority and callable are copied from the option for either kind of task.
        newTask.setTimeOut(option.getTimeOut());
        newTask.setPriority(option.getPriority());
        newTask.setCallable(option.getCallable());

        return newTask;
    }

    public static IGroup createGroup(TaskOption option, boolean threadSafe) {
        if (option == null) {
            return null;
        }
        IGroup newGroup;
        if (option.isDynamic()) {
            // The group is named from the option's group name, and threadSafe is passed on to the
            // group.
            newGroup = SerialGroup.obtain(option.getGroupName(), threadSafe);
        } else {
            newGroup = NormalGroup.obtain(option.getGroupName(), threadSafe);
        }
        return newGroup;
    }
}
