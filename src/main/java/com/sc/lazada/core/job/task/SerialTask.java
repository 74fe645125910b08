/*
 * Task variant that runs a one-shot CallBack when its status first becomes finished, kept in its
 * own pool of 10, apart from the BaseTask2 pool.
 */
package com.sc.lazada.core.job.task;

import android.support.v4.util.Pools;

import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.job.monitor.JobTrace;

public class SerialTask extends BaseTask2 {

    private static Pools.SynchronizedPool<SerialTask> POOL =
            new Pools.SynchronizedPool<>(10);

    private static boolean POOL_ENABLED = true;

    public interface CallBack {
        public void onDone();
    }

    private CallBack callBack;

    public void setCallBack(CallBack cb) {
        callBack = cb;
    }

    @Override
    void onStatusChanged(int newStatus) {
        if (callBack != null) {
            if (TaskStatus.isFinished(newStatus)) {
                if (JobTrace.DEBUG) {
                    LazadaLog.debug("SerialTask -- onDone " + this);
                }
                JobTrace.beginTrace("SerialTask --onDone");
                callBack.onDone();
                JobTrace.endTrace();

                callBack = null;
            }
        }
    }

    @Override
    protected void recycle(boolean added) {
        // Passes false so the base class resets fields without putting this object into the
        // BaseTask2 pool; it goes only into the SerialTask pool below.
        super.recycle(false);
        callBack = null;
        if (added && POOL_ENABLED) {
            POOL.release(this);
        }
    }

    public static SerialTask obtain2(Runnable runnable, String name, boolean canStop) {
        SerialTask res = null;
        if (POOL_ENABLED) {
            res = POOL.acquire();
        }
        if (res == null) {
            res = new SerialTask();
        } else {
            JobTrace.countEnd(res.getClass().getSimpleName());
            res.createTime = System.currentTimeMillis();
        }
        res.setStatus(TaskStatus.STATUS_INIT);
        res.setName(name);
        res.setCanStop(canStop);
        res.setRunnable(runnable);
        res.setUniqueId(System.nanoTime());
        return res;
    }
}
