/* Stand-in for the older Dinamic template engine (com.taobao.android.dinamic, the maker's, served by no registry): runs log tasks off the caller's thread once started. */
package com.taobao.android.dinamic.log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogManager {
    public static TaskExecutor taskExecutor;

    public static class TaskExecutor {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public void postTask(Runnable task) {
            executor.execute(task);
        }
    }

    public static synchronized void init(String name) {
        if (taskExecutor == null) {
            taskExecutor = new TaskExecutor();
        }
    }

    public static boolean checkInit() {
        return taskExecutor != null;
    }
}
