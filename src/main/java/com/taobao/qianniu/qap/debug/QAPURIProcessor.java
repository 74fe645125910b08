/*
 * Contract shared by the debug URL handlers; process() is marked to run on a worker thread.
 */
package com.taobao.qianniu.qap.debug;

import android.support.annotation.WorkerThread;

public interface QAPURIProcessor {

    /**
     * 根据URL完成相应的工作
     */
    @WorkerThread
    boolean process();
}
