package com.taobao.monitor.impl.trace;

/**
 * A dispatcher is empty when it is missing or has no listener.
 */
public class DispatcherUtils {

    public static boolean isEmpty(IDispatcher dispatcher) {
        return dispatcher == null || (dispatcher instanceof AbsDispatcher && ((AbsDispatcher) dispatcher).isEmpty());
    }
}
