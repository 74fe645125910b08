/*
 * Stand-in for the message SDK's SmartHeartRefreshSycnHandler (no registry serves it): the heartbeat sync: while started, asks for a sync of the identity every 60 seconds.
 */
package com.taobao.message.sync.smartheart;

import android.os.Handler;
import android.os.Looper;

import com.taobao.message.sync.MessageSyncFacade;

public class SmartHeartRefreshSycnHandler {
    private static final long INTERVAL = 60000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;

    public void startSyncTask(final String identifier) {
        cancelSyncTask();
        task = new Runnable() {
            @Override
            public void run() {
                MessageSyncFacade.getInstance().syncByIdentifier(identifier);
                handler.postDelayed(this, INTERVAL);
            }
        };
        handler.postDelayed(task, INTERVAL);
    }

    public void cancelSyncTask() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }
}
