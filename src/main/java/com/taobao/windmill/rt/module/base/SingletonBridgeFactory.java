/*
 * Reuses a single module instance per factory and inherits the method table of TypedBridgeFactory.
 */
package com.taobao.windmill.rt.module.base;

import android.support.annotation.NonNull;

import com.taobao.windmill.module.base.BridgeModule;

/**
 * 创建单例的BridgeFactory
 *
 */
public class SingletonBridgeFactory<T extends BridgeModule> extends TypedBridgeFactory<T> {
    private T instance;

    public SingletonBridgeFactory(@NonNull Class<T> moduleClass) {
        super(moduleClass);
    }

    @Override
    public T createInstance() throws IllegalAccessException, InstantiationException {
        // The first call creates the instance, and later calls return that same object.
        if(instance == null) {
            instance = super.createInstance();
        }
        return instance;
    }
}
