package com.taobao.message.sync.sdk.worker;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.sdk.worker.task.IMergeTask;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * <p>LinkedBlockingQueue多条没用的任务会造成阻塞,
 *  重写queue将缓存的多条任务合并到一条, 这种队列特意用于多条任务会merge为一条
 *
 */
public class MergeTaskLinkedBlockingQueue<E extends IMergeTask> {

    private static final String TAG = "MergeTaskLinkedBlockingQueue";

    /**
     * 等待正在执行的任务
     */
    private volatile E waitTask;

    /**
     * Capacity 1, so at most one task waits; later tasks are merged into it, not queued.
     */
    LinkedBlockingQueue<E> mQueue = new LinkedBlockingQueue<E>(1);

    /**
     * 添加任务
     * @param t
     */
    public synchronized void addTask(E t) {
        // Null tasks are ignored.
        if(t == null){
            return ;
        }
        // While a task waits, new tasks are merged into it and never enqueued.
        if(waitTask != null){
            waitTask.mergeTask(t);
        }else {
            waitTask = t;
            try {
                mQueue.put(t);
            } catch (InterruptedException e) {
                MessageLog.e(TAG, e);
            }
        }
    }

     /**
     * 出队列
     * @return
     */
    public E popTask() {
        E t = null;
        try {
            t = mQueue.take();
            // Cleared only after take returns, under the lock addTask holds, so later tasks start a
            // new queued task instead of merging into one already handed out.
            synchronized (this) {
                waitTask = null;
            }
        } catch (InterruptedException e) {
            MessageLog.e(TAG, e);
        }
        return t;
    }



}
