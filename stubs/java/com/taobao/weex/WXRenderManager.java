/* Stand-in for the Weex engine's render manager: the instances registered for rendering, by id. */
package com.taobao.weex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXRenderManager {
    private final Map<String, WXSDKInstance> instances = new ConcurrentHashMap<>();

    public void registerInstance(WXSDKInstance instance) {
        if (instance != null && instance.getInstanceId() != null) {
            instances.put(instance.getInstanceId(), instance);
        }
    }

    public WXSDKInstance getWXSDKInstance(String id) {
        return id == null ? null : instances.get(id);
    }
}
