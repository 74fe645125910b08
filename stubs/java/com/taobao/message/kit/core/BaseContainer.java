/*
 * Stand-in for the message SDK's BaseContainer (no registry serves it): a per-identity object
 * registry like Module; getLazy() hands back the container once it is ready.
 */
package com.taobao.message.kit.core;

import java.util.HashMap;
import java.util.Map;

public class BaseContainer {
    private final Map<String, Object> objects = new HashMap<>();
    private final Map<Class<?>, Class<?>> impls = new HashMap<>();

    public BaseContainer getLazy() {
        return this;
    }

    public synchronized <T> void registerImpl(Class<T> type, Class<? extends T> impl) {
        impls.put(type, impl);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> type, String identifier) {
        String key = type.getName() + "#" + identifier;
        Object o = objects.get(key);
        if (o == null) {
            o = Module.create(impls.containsKey(type) ? impls.get(type) : type, identifier);
            if (o != null) {
                objects.put(key, o);
            }
        }
        return (T) o;
    }
}
