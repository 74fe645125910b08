package com.taobao.windmill.rt.app;

import com.taobao.windmill.rt.worker.AppWorker;

/**
 * The invisible instance that stands for the app worker in the renderer framework.
 */
public interface IDummyInstance extends IRenderInstance {
    void setBundleUrl(String url);

    void setWorkerStateListener(AppWorker.WorkerStateListener listener);
}
