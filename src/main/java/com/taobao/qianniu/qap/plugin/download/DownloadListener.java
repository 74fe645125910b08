/*
 * Callback whose single method is meant to run on a worker thread once a download finishes.
 */
package com.taobao.qianniu.qap.plugin.download;

import android.support.annotation.WorkerThread;

/**
 * 插件下载监听
 */

public interface DownloadListener
{
    @WorkerThread
    void onFinish();
}
