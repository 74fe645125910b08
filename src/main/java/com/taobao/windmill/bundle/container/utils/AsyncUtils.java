/*
 * Runs a runnable in the background. The builder stores the runnable, build wraps it in a Task,
 * and execute hands that task to AsyncTask's shared thread pool.
 */
package com.taobao.windmill.bundle.container.utils;

import android.os.AsyncTask;

/**
 * Runs a runnable on the AsyncTask thread pool.
 */
public class AsyncUtils {

    public static class AsyncTaskBuilder {
        private Runnable runnable;

        public AsyncTaskBuilder setRunnable(Runnable runnable) {
            this.runnable = runnable;
            return this;
        }

        public Task build() {
            return new Task(runnable);
        }
    }

    public static class Task extends AsyncTask<Void, Void, Void> {
        private final Runnable runnable;

        Task(Runnable runnable) {
            this.runnable = runnable;
        }

        /**
         * Calling execute() with no arguments picks this overload, not AsyncTask's varargs one.
         * The thread pool lets tasks run side by side instead of queuing on the default serial
         * executor. As with any AsyncTask, a Task can be run only once.
         */
        public void execute() {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A builder used without setRunnable produces a task that does nothing.
            if (runnable != null) {
                runnable.run();
            }
            return null;
        }
    }
}
