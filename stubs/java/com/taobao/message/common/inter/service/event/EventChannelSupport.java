/*
 * Stand-in for the message SDK's EventChannelSupport (no registry serves it): an identity's event channel: listeners added here get every event posted to it, on the main thread.
 */
package com.taobao.message.common.inter.service.event;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public class EventChannelSupport {
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void addEventListener(EventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void postEvent(final Event<?> event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener l : listeners) {
                    l.onEvent(event);
                }
            }
        });
    }
}
