/*
 * Contract the task manager uses to configure and track a job: name, priority, stop flag, timeout,
 * the work as Runnable or Callable, status, and release when finished.
 */
package com.sc.lazada.core.job.task;

import java.util.concurrent.Callable;

public interface ITask {

    void setName(String name);

    String getName();

    void setPriority(int priority);

    int getPriority();

    void setCanStop(boolean canStop);

    boolean isCanStop();

    void setStatus(int status);

    int getStatus();

    void setTimeOut(long millSeconds);

    long getTimeOut();

    void setRunnable(Runnable r);

    Runnable getRunnable();

    void setCallable(Callable callable);

    Callable getCallable();

    void release();
}
