package com.taobao.monitor.impl.trace;

/**
 * A fan-out of one kind of APM event to its listeners.
 */
public interface IDispatcher<T> {

    void addListener(T listener);

    void removeListener(T listener);
}
