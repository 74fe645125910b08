/*
 * Pooled message carrying an int type and up to three arguments for IOpt operations. obtain and
 * obtainWithExtra reuse an instance from a shared pool of 20 or allocate a new one, and JobTrace
 * counts both cases.
 */
package com.sc.lazada.core.job.base.opt;

import android.support.v4.util.Pools;

import com.sc.lazada.core.job.monitor.JobTrace;

public class OptMessage {
    private static Pools.SynchronizedPool<OptMessage> pool = new Pools.SynchronizedPool<>(20);
    private static  boolean poolEnabled=true;

    public  int type;
    public Object arg1, arg2 ;

    public Object arg3;
    private OptMessage() {
        JobTrace.countBegin("OptMsgObj");
    }

    /**
     * type -1 marks a cleared message, and nulling the arguments keeps pooled instances from
     * holding on to caller objects.
     */
    private void clearFields(){
        arg1=null;
        arg2=null;
        arg3=null;
        type=-1;
    }

    public void release(){
        clearFields();
        if(poolEnabled){
            pool.release(this);
        }
    }

    public static OptMessage obtain(int type,Object arg1,Object arg2){
        // arg3 is left null.
        return obtainWithExtra(type,arg1,arg2,null);
    }
    public static OptMessage obtainWithExtra(int type,Object arg1,Object arg2,Object arg3){
        JobTrace.beginTrace("MsgObject --acquire");
        OptMessage msg= null;
        if(poolEnabled){
            msg=pool.acquire();
        }
        if(msg==null){
            msg=new OptMessage();
        }else{
            JobTrace.countEnd("OptMsgObj");
        }
        msg.arg1=arg1;
        msg.arg2=arg2;
        msg.arg3=arg3;
        msg.type=type;
        JobTrace.endTrace();
        return msg;
    }
}
