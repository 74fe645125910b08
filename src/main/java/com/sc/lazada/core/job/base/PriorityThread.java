/*
 * Thread that records its Linux thread id as soon as it starts running, so other threads can later
 * read or change its Android nice value, and wraps its run in a systrace section when
 * JobTrace.DEBUG is on.
 */
package com.sc.lazada.core.job.base;

import android.os.Build;
import android.os.Process;
import android.os.Trace;

import com.sc.lazada.core.job.monitor.JobTrace;

public class PriorityThread extends Thread {

    public static final int PRIORITY_UNSET=-1000;
    public static final int PRIORITY_DEFAULT=Process.THREAD_PRIORITY_DEFAULT;

    private int tid=0;
    public PriorityThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
        setPriority(Thread.NORM_PRIORITY);
    }

    public void setTidPriority(int priority){
        // tid is known only once run has begun, so a call made before start, or after the thread
        // has ended, changes nothing.
        if(tid!=0){
            if(isAlive()){
                Process.setThreadPriority(tid,priority);
            }
        }
    }

    public int getThreadPriority(){
        try {
            // PRIORITY_UNSET, -1000, lies outside the nice range, so a caller can tell "no live
            // thread" apart from a real priority.
            if(!isAlive()||tid==0){
                return PRIORITY_UNSET;
            }
           return Process.getThreadPriority(tid);
        }catch (IllegalArgumentException e){
            return PRIORITY_UNSET;
        }

    }

    @Override
    public  void  run() {
        tid= Process.myTid();

        // android.os.Trace exists only from API 18, so both the begin and the end call sit behind
        // the same version check.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2){
            if (JobTrace.DEBUG) {
                Trace.beginSection("BaseThread");
            }
        }
        super.run();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (JobTrace.DEBUG) {
                Trace.endSection();
            }
        }
    }
}
