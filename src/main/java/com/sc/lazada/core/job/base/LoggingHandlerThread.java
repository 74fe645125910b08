/*
 * HandlerThread that registers itself with JobTrace while its looper runs. It marks the worker
 * active and records its current priority before entering the loop, and marks it inactive once
 * super.run returns after the looper quits; startThread creates and starts one in a single call.
 */
package com.sc.lazada.core.job.base;

import android.os.HandlerThread;
import android.os.Process;

import com.sc.lazada.core.job.monitor.JobTrace;

public class LoggingHandlerThread extends HandlerThread {

    public LoggingHandlerThread(String file,int priority) {
        super(file, priority);
    }

    @Override
    public void run() {
        String name = Thread.currentThread().getName();
        JobTrace.activateWorker(name, "");
        JobTrace.updateWorker(name,"","",Process.getThreadPriority(android.os.Process.myTid()));
        super.run();
        JobTrace.deactivateWorker(name);
    }

    public static  HandlerThread startThread(String name,int priority){
        HandlerThread loggingHandlerThread = new LoggingHandlerThread(name,priority);
        loggingHandlerThread.start();
        return loggingHandlerThread;
    }

}
