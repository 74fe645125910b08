/*
 * Thread factory for the pools that makes each thread a PriorityThread named from the pool name
 * plus a counter starting at 1, e.g. "globalLIFOPool# t1", then "globalLIFOPool# t2". All
 * factories place their threads under one shared group attached to the top of the thread-group
 * tree; a maxPriority below 10 gives the factory its own child group capped at that Java priority.
 * The separate priority argument is applied as an Android nice value when each thread starts
 * running.
 */
package com.sc.lazada.core.job.base;

import android.os.Process;
import android.support.annotation.NonNull;

import com.sc.lazada.core.job.monitor.JobTrace;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    private static final ThreadGroup rootGroup;
    private int priority=0;
    private String poolName;
    private final AtomicInteger mCount=new AtomicInteger(1);

    private ThreadGroup group;

    static {
        ThreadGroup systemThreadGroup;
        systemThreadGroup = Thread.currentThread().getThreadGroup();
        while (systemThreadGroup.getParent() != null) {
            systemThreadGroup = systemThreadGroup.getParent();
        }
        rootGroup = new ThreadGroup(systemThreadGroup,"");
        rootGroup.setMaxPriority(10);
    }
    public static ThreadGroup getRootGroup(){
        return rootGroup;
    }

    public NamedThreadFactory(String poolName, int priority, int maxPriority){
        this.poolName=poolName;
        this.priority=priority;
        // Java caps a thread's priority at its group's maximum, so with maxPriority 4 the
        // NORM_PRIORITY of 5 set by PriorityThread becomes 4.
        if(maxPriority<10){
            group=new ThreadGroup(rootGroup,"serverName");
            group.setMaxPriority(maxPriority);
        }else{
            group=rootGroup;
        }
        JobTrace.countBegin("WorkFactory");
    }
    public NamedThreadFactory(String poolName){
        this(poolName,10);
    }

    public NamedThreadFactory(String poolName, int priority){
        this(poolName,priority,10);
    }
    @Override
    public Thread newThread(@NonNull Runnable r) {
        JobTrace.countBegin("Thread");
        return new PriorityThread(group,r,poolName+"# t" + mCount.getAndIncrement()){
            @Override
            public void run() {
                JobTrace.activateWorker(Thread.currentThread().getName(),poolName);
                JobTrace.beginTrace("pool thread run");
                // Called on the worker itself because Process.setThreadPriority without a tid acts
                // on the calling thread.
                Process.setThreadPriority(priority);
                super.run();
                JobTrace.endTrace();
                JobTrace.deactivateWorker(Thread.currentThread().getName());
            }
        };
    }
}
