/* Stand-in for the Taobao task coordinator (com.taobao.android.task): runs named tasks on a background
 * thread pool. Mangled names (a, e) are the ones the app calls. */
package com.taobao.android.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Coordinator {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** A task with a name. */
    public abstract static class e implements Runnable {
        private final String name;

        public e(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** Posts a named task. */
    public static void a(e task) {
        EXECUTOR.execute(task);
    }
}
