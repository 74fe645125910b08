/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): a thread pool (as many threads as cores, or the count given) that runs tasks in the
 * order they came; idle threads end when allowed to time out; clear() drops the waiting tasks. */
package com.taobao.android.dinamicx.template.download;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadExecutor extends ThreadPoolExecutor {
    public DownloadExecutor(boolean allowCoreThreadTimeOut) {
        this(Runtime.getRuntime().availableProcessors(), allowCoreThreadTimeOut);
    }

    public DownloadExecutor(int threads, boolean allowCoreThreadTimeOut) {
        super(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        allowCoreThreadTimeOut(allowCoreThreadTimeOut);
    }

    public void clear() {
        getQueue().clear();
    }
}
