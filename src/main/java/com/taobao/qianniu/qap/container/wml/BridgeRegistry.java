/*
 * Keeps a static, process-wide map from bundle name to ApiPluginManager. Registering a name again
 * replaces its entry, and lookup returns null for any name that is not registered.
 */
package com.taobao.qianniu.qap.container.wml;

import com.taobao.qianniu.qap.bridge.ApiPluginManager;

import java.util.HashMap;

/**
 * 用于注册/获取QAP Plugin实例缓存的工具类
 */

public class BridgeRegistry {

    private static HashMap<String, ApiPluginManager> bridges = new HashMap<>();

    public static void register(String bundleName, ApiPluginManager apiBridge) {
        bridges.put(bundleName, apiBridge);
    }

    public static ApiPluginManager lookup(String bundleName) {
        return bridges.get(bundleName);
    }

    public static void unregister(String bridgeName) {
        bridges.remove(bridgeName);
    }
}
