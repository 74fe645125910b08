/*
 * Stand-in for the message SDK's Coordinator (no registry serves it): the SDK's single background thread.
 */
package com.taobao.message.kit.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Coordinator {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void doBackGroundTask(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
