/*
 * Keeps a static registry from service interfaces to implementation classes and builds at most one
 * instance per interface on demand. register only records the class; getService first returns a
 * cached instance, otherwise instantiates the registered class through its no-argument constructor
 * and caches it under the interface key. dispatchActivityResult forwards activity results only to
 * instances already created this way that implement IWMLActivityResult.
 */
package com.taobao.windmill;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.HashMap;

/**
 * Simple service registry: maps service interfaces to implementation classes
 * and lazily creates one shared instance per service.
 */
public class WMLServiceManager {

  private static final String sTAG = "ServiceManager";

  static HashMap<Class<?>, Class<?>> implClasses = new HashMap<>();
  static HashMap<Class<?>, Object> serviceInstances = new HashMap<>();

  public static <T> boolean register(Class<T> name, Class<? extends T> clazz) {
    if (name == null || clazz == null) {
      Log.e(sTAG, "register failed, name or service is null.");
      return false;
    }
    // Registering an interface again replaces its class, but an instance already cached for it
    // stays in use.
    implClasses.put(name, clazz);
    return true;
  }

  public
  @Nullable
  static <T> T getService(Class<T> serviceClass) {
    if (serviceClass == null) {
      return null;
    }

    T service = (T) serviceInstances.get(serviceClass);
    if (service != null) {
      return service;
    }

    Class<?> clz = implClasses.get(serviceClass);

    if (clz == null) {
      clz = implClasses.get(serviceClass);
    }

    if (clz == null) {
      Log.e(sTAG, serviceClass + " service not registered.");
      return null;
    }

    try {
      // Needs an accessible no-argument constructor; on failure nothing is cached, so a later call
      // tries again.
      service = (T) clz.newInstance();
      serviceInstances.put(serviceClass, service);
      return service;
    } catch (InstantiationException e) {
      Log.e(sTAG, "getService failed.", e);
    } catch (IllegalAccessException e) {
      Log.e(sTAG, "getService failed.", e);
    }

    return null;
  }

  public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
    if (serviceInstances != null && !serviceInstances.isEmpty()) {
      // Services never fetched through getService have no instance here and get no callback.
      for (Class<?> key : serviceInstances.keySet()) {
        Object serivce = serviceInstances.get(key);
        if (serivce != null && serivce instanceof IWMLActivityResult) {
          ((IWMLActivityResult) serivce).onActivityResult(requestCode, resultCode, data);
        }
      }
    }
  }

  public interface IWMLActivityResult {
    void onActivityResult(int requestCode, int resultCode, Intent data);
  }
}
