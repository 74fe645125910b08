/* Stand-in for the Weex engine's manager: the adapters set at init and the live instances. */
package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.adapter.URIAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final Map<String, WXSDKInstance> instances = new ConcurrentHashMap<>();
    IWXHttpAdapter httpAdapter;
    IWXImgLoaderAdapter imgLoaderAdapter;
    IWXUserTrackAdapter userTrackAdapter;
    URIAdapter uriAdapter;

    private final WXRenderManager renderManager = new WXRenderManager();

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public WXRenderManager getWXRenderManager() {
        return renderManager;
    }

    void putInstance(WXSDKInstance instance) {
        instances.put(instance.getInstanceId(), instance);
    }

    void removeInstance(String id) {
        instances.remove(id);
    }

    public WXSDKInstance getSDKInstance(String id) {
        return id == null ? null : instances.get(id);
    }

    public IWXHttpAdapter getIWXHttpAdapter() {
        return httpAdapter;
    }

    public IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        return imgLoaderAdapter;
    }

    public IWXUserTrackAdapter getIWXUserTrackAdapter() {
        return userTrackAdapter;
    }

    public URIAdapter getURIAdapter() {
        return uriAdapter;
    }

    public void postOnUiThread(Runnable runnable, long delay) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(runnable, delay);
    }

    public void fireEvent(String instanceId, String ref, String type, java.util.Map<String, Object> params,
                          java.util.Map<String, Object> domChanges) {
        WXSDKInstance instance = getSDKInstance(instanceId);
        // domChanges is ignored in this stub, unlike Weex, which sends it with the event to the JS
        // side.
        if (instance != null) instance.fireEvent(ref, type, params);
    }
}
