/*
 * Two thread-safe string maps holding launch parameters and options; as ConcurrentHashMaps they
 * reject null keys and values.
 */
package com.taobao.windmill.bundle.container.launcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 小程序启动参数
 *
 */

public class LaunchOptions {

    public Map<String, String> launchParams = new ConcurrentHashMap<>();
    public Map<String, String> launchOptions = new ConcurrentHashMap<>();
}
