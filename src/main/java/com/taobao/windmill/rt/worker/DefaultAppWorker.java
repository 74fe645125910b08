/*
 * Passes an app's JavaScript framework startup and per-page context creation to the shared
 * BridgeManager singleton. The interface forms pass a null callback, while the WithCallback
 * variants hand the caller's ExecuteCallback through unchanged. createContext simply calls
 * createContextWithCallback with null. Only these two operations reach the bridge.
 */
package com.taobao.windmill.rt.worker;

import com.taobao.windmill.bridge.BridgeManager;
import com.taobao.windmill.bridge.ExecuteCallback;

import java.util.Map;

public class DefaultAppWorker implements AppWorker {

    @Override
    public void initFramework(String appId, String source, String ver, Map<String, Object> params) {
        BridgeManager.getInstance().initFramework(appId, source, ver, params, null);
    }

    public void initFrameworkWithCallback(String appId, String source, String ver, Map<String, Object> options, ExecuteCallback callback) {
        BridgeManager.getInstance().initFramework(appId, source, ver, options, callback);
    }

    @Override
    public void createContext(String appId, String pageId, Map<String, Object> pageOptions) {
        createContextWithCallback(appId, pageId, pageOptions, null);
    }

    /**
     * Both createContext forms end here, so any change to how contexts are created belongs in this
     * method.
     */
    public void createContextWithCallback(String appId, String pageId, Map<String, Object> pageOptions, ExecuteCallback callback) {
        BridgeManager.getInstance().createContext(appId, pageId, pageOptions, callback);
    }

    @Override
    public void execJs(String js) {

    }

    @Override
    public void terminate() {

    }

    @Override
    public void postMessage() {

    }

    @Override
    public void onMessage() {

    }

    @Override
    public void onLifecycleCallback() {

    }
}
