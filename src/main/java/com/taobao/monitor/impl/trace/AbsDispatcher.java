/*
 * Holds a list of listeners and calls each of them in the order added. Subclasses wrap one event's
 * arguments in a ListenerCaller and pass it to dispatch.
 */
package com.taobao.monitor.impl.trace;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners and calls each of them for one event.
 */
public class AbsDispatcher<T> implements IDispatcher<T> {

    protected final List<T> listeners = new CopyOnWriteArrayList<>();

    public interface ListenerCaller {
        void callListener(Object listener);
    }

    @Override
    public void addListener(T listener) {
        // Null and already-added listeners are skipped, so each listener is called at most once
        // per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    public boolean isEmpty() {
        return listeners.isEmpty();
    }

    protected void dispatch(ListenerCaller caller) {
        // A CopyOnWriteArrayList iterates a snapshot, so listeners added or removed during a
        // dispatch are only seen from the next event on.
        for (T listener : listeners) {
            caller.callListener(listener);
        }
    }
}
