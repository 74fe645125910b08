/*
 * DownloadTask built from a priority and a runnable, the type ThreadManager.executeAsync accepts.
 */
package com.taobao.android.dinamicx.thread;

import com.taobao.android.dinamicx.template.download.DownloadTask;

public class PriorityTask extends DownloadTask {
    public PriorityTask(int priority, Runnable runnable) {
        super(priority, runnable);
    }
}
