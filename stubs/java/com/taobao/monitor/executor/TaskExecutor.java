// Stand-in for the APM SDK's task executor (no registry serves it): one background thread.
package com.taobao.monitor.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TaskExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "apm-executor");
            t.setDaemon(true);
            return t;
        }
    });

    public static void start(Runnable runnable) {
        executor.execute(runnable);
    }
}
