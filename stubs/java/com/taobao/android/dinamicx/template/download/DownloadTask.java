/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): a task with a priority, run by a DownloadExecutor. */
package com.taobao.android.dinamicx.template.download;

public class DownloadTask implements Runnable {
    protected final int priority;
    private final Runnable runnable;

    public DownloadTask(int priority, Runnable runnable) {
        this.priority = priority;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable != null) {
            runnable.run();
        }
    }
}
