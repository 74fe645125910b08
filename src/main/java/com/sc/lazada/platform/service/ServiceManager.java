/*
 * Maps a service interface class to the implementation class registered for it, and creates
 * instances on demand by reflection. register must run before getService for a name, or getService
 * returns null. Instances are cached only through weak references, so once no caller holds one,
 * the next getService builds a fresh instance.
 */
package com.sc.lazada.platform.service;

import android.support.annotation.Nullable;
import android.util.Log;

import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.kit.context.AppContext;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service manager.
 */
public class ServiceManager {
    private static final String sTAG = "ServiceManager";
    /**
     * Key is the interface class callers ask for, value is the implementation class that gets
     * instantiated.
     */
    ConcurrentHashMap<Class<? extends IService>, Class<? extends IService>> serviceClasses = new ConcurrentHashMap<>();
    ConcurrentHashMap<Class<? extends IService>, WeakReference<IService>> serviceInstances = new ConcurrentHashMap<>();

    private static class ServiceManagerHolder {
        static ServiceManager INSTANCE = new ServiceManager();
    }

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return ServiceManagerHolder.INSTANCE;
    }

    public <T extends IService> boolean register(Class<T> name, Class<? extends T> service) {
        if (name == null || service == null) {
            Log.e(sTAG, "register failed, name or service is null.");
            return false;
        }
        Class<? extends IService> clazz = serviceClasses.get(name);
        if (clazz != null) {
            // On a duplicate name, the cached instance is dropped so the next getService builds
            // the new implementation. The new mapping then replaces the old one and true is
            // returned.
            serviceInstances.remove(name);
            Log.w(sTAG, name.getSimpleName() + " register failed, duplicated name: " + name + ". cur is : " + clazz.getSimpleName());
        }
        Log.w(sTAG, " register services: " + name.getSimpleName());
        serviceClasses.put(name, service);
        return true;
    }

    @Nullable
    public <T extends IService> T getService(Class<T> name) {
        if (name == null) {
            return null;
        }
        WeakReference<IService> weakService = serviceInstances.get(name);
        // A reference that was cleared by the collector yields null here, which leads to creating
        // a new instance below.
        IService cached = weakService != null ? weakService.get() : null;
        if (cached != null) {
            try {
                return (T) cached;
            } catch (ClassCastException e) {
                LazadaLog.error(sTAG, "getService exception: ", e);
            }
        }
        Class<? extends IService> clazz = serviceClasses.get(name);
        if (clazz == null) {
            Log.w(sTAG, name + " service not registered.");
            // In debug builds a Throwable is logged so the stack trace shows which caller asked
            // for the unregistered service.
            if (AppContext.isDebug()) {
                Log.e(sTAG, AppContext.getApplication().getPackageName(), new Throwable());
            }
            return null;
        }
        try {
            // Instantiation needs an accessible no-argument constructor; otherwise one of the two
            // exceptions below is logged and null is returned.
            T t = (T) clazz.newInstance();
            serviceInstances.put(name, new WeakReference<>((IService) t));
            return t;
        } catch (InstantiationException e) {
            Log.e(sTAG, "getService failed.", e);
        } catch (IllegalAccessException e) {
            Log.e(sTAG, "getService failed.", e);
        }
        return null;
    }
}
