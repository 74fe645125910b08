/*
 * Base for operations whose doOpt runs either directly on the caller's thread or, when built as
 * async with a Looper, on that looper's thread. In the async case postOpt wraps the OptMessage in
 * a Message and sends it through a Handler, and handleMessage unwraps it and calls doOpt.
 */
package com.sc.lazada.core.job.base.opt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sc.lazada.core.job.monitor.JobTrace;

public abstract class AbstractOpt implements  Handler.Callback,IOpt {

    private boolean async=false;
    private Handler handler;

    public AbstractOpt(){
        JobTrace.countBegin(getClass().getSimpleName());
    }

    public AbstractOpt(boolean async,Looper looper){
        this();
        this.async=async;
        if(async){
            handler =new Handler(looper,this);
        }

    }

    @Override
    public final void postOpt(OptMessage msg) {
        if(async&&handler!=null){
            dispatchAsync(msg);
        }else{
            doOpt(msg);
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        OptMessage optMessage= (OptMessage) msg.obj;
        doOpt(optMessage);
        return true;
    }

    private void dispatchAsync(OptMessage msg){
        Looper looper=handler.getLooper();
        // If the looper thread has already died, the message is silently dropped and doOpt never
        // runs for it.
        if(looper==null||!looper.getThread().isAlive()){
            return;
        }
        Message m= Message.obtain();
        m.obj=msg;
        handler.sendMessage(m);
    }

    @Override
    public final void release() {
        // Pending messages are discarded, and with the handler now null any later postOpt runs
        // doOpt synchronously on the caller.
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
    }
}
