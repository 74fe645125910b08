/*
 * Pooled error value holding a code and an optional description. obtain and obtainWithDesc take an
 * instance from a shared pool of up to 20 or build a new one; release clears it and hands it back.
 * JobTrace counts each construction and each reuse, so comparing the two counters shows how often
 * the pool saves an allocation.
 */
package com.sc.lazada.core.job.base;

import android.support.v4.util.Pools;

import com.sc.lazada.core.job.monitor.JobTrace;

public class JobError {

    public static final int CODE_NONE=0;
    public static final int CODE_ERROR=1;

    private static boolean poolEnabled=true;
    private static Pools.SynchronizedPool<JobError> pool = new Pools.SynchronizedPool<>(20);
    private String desc;
    private int code;

    private JobError() {
        JobTrace.countBegin("ThreadPoolError");
    }
    public int getCode(){
        return code;
    }

    public String getDesc() {
        return desc;
    }

    private void reset() {
        desc = null;
        code=CODE_NONE;
    }

    /**
     * Once released the object must not be used again, because a later obtain may hand it out with
     * new fields; when the pool already holds 20 instances this one is simply not kept.
     */
    public void release(){
        if(poolEnabled){
            reset();
            pool.release(this);
        }

    }

    public static JobError obtain(int code){
        JobTrace.beginTrace("ThreadPoolError --acquire");
        JobError msg= null;
        if(poolEnabled){
            msg = pool.acquire();
        }
        if(msg==null){
            msg=new JobError();
        }else{
            JobTrace.countEnd("ThreadPoolError");
        }
        msg.code=code;
        JobTrace.endTrace();
        return msg;
    }
    public static JobError obtainWithDesc(int code,String desc){
        JobTrace.beginTrace("ThreadPoolError --acquire");
        JobError msg= null;
        if(poolEnabled){
            msg = pool.acquire();
        }
        if(msg==null){
            msg=new JobError();
        }else{
            JobTrace.countEnd("ThreadPoolError");
        }
        msg.code=code;
        msg.desc=desc;
        JobTrace.endTrace();
        return msg;
    }
}
