package com.sc.lazada.net.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background tasks (uploads, file reads) on a shared thread pool.
 */
public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable, String name) {
        EXECUTOR.execute(runnable);
    }
}
