/*
 * Scheduler that runs each submitted runnable later on the main thread. The constructor binds a
 * Handler to the main Looper, and run posts to that handler's queue without waiting for it. Since
 * it is posted through Handler.post, BaseMsgRunnable must be a Runnable.
 */
package com.zalnotra.msg.ui.util;

import android.os.Handler;
import android.os.Looper;

import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Scheduler;

public class HandlerScheduler implements Scheduler {

    private Handler mHandler;

    public  HandlerScheduler(){

        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run(BaseMsgRunnable runnable) {
        mHandler.post(runnable);
    }

}
