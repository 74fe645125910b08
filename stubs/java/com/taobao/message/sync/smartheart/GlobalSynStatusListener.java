/*
 * Stand-in for the message SDK's GlobalSynStatusListener (no registry serves it): tracks whether a sync is running and how the last one ended.
 */
package com.taobao.message.sync.smartheart;

public class GlobalSynStatusListener {
    private static final GlobalSynStatusListener INSTANCE = new GlobalSynStatusListener();
    private volatile boolean running;
    private volatile boolean lastSuccess;

    public static GlobalSynStatusListener getInstance() {
        return INSTANCE;
    }

    public void onStart(int fromType) { running = true; }
    public void onSuccess(int fromType) { running = false; lastSuccess = true; }
    public void onError(int fromType) { running = false; lastSuccess = false; }
    public boolean isRunning() { return running; }
    public boolean isLastSuccess() { return lastSuccess; }
}
