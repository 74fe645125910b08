/*
 * Stand-in for the message SDK's Module (no registry serves it): the per-identity object registry; an object asked for the first time is made from its class (or the class registered for an interface), with the identity as constructor argument when it takes one.
 */
package com.taobao.message.kit.core;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class Module {
    private static final Module INSTANCE = new Module();
    private final Map<String, Object> objects = new HashMap<>();
    private final Map<Class<?>, Class<?>> impls = new HashMap<>();

    public static Module getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void registerImpl(Class<T> type, Class<? extends T> impl) {
        impls.put(type, impl);
    }

    public synchronized <T> void register(Class<T> type, String identifier, T object) {
        objects.put(type.getName() + "#" + identifier, object);
    }

    public synchronized void clear(String identifier) {
        objects.keySet().removeIf(k -> k.endsWith("#" + identifier));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> type, String identifier) {
        String key = type.getName() + "#" + identifier;
        Object o = objects.get(key);
        if (o == null) {
            o = create(impls.containsKey(type) ? impls.get(type) : type, identifier);
            if (o != null) {
                objects.put(key, o);
            }
        }
        return (T) o;
    }

    static Object create(Class<?> c, String identifier) {
        if (c.isInterface() || java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
            return null;
        }
        try {
            try {
                Constructor<?> ctor = c.getDeclaredConstructor(String.class);
                ctor.setAccessible(true);
                return ctor.newInstance(identifier);
            } catch (NoSuchMethodException e) {
                Constructor<?> ctor = c.getDeclaredConstructor();
                ctor.setAccessible(true);
                return ctor.newInstance();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + c.getName(), e);
        }
    }
}
