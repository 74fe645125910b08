// Stand-in for the APM SDK's dispatcher registry (no registry serves it): dispatchers by name.
package com.taobao.monitor.impl.common;

import com.taobao.monitor.impl.trace.IDispatcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DispatcherManager {
    private static final Map<String, IDispatcher> dispatchers = new ConcurrentHashMap<>();

    public static void addDispatcher(String name, IDispatcher dispatcher) {
        dispatchers.put(name, dispatcher);
    }

    public static IDispatcher getDispatcher(String name) {
        return dispatchers.get(name);
    }
}
