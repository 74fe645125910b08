/*
 * Forwards framework initialization and page context creation to the BridgeManager singleton, with
 * or without an ExecuteCallback. The plain initFramework and createContext pass null where the
 * WithCallback forms pass the caller's callback, and createContext routes through
 * createContextWithCallback. Only these two operations reach the bridge.
 */
package com.taobao.windmill.rt.worker;

import com.taobao.windmill.bridge.BridgeManager;
import com.taobao.windmill.bridge.ExecuteCallback;

import java.util.Map;

public class FallbackAppWorker implements AppWorker {

    @Override
    public void initFramework(String appId, String source, String ver, Map<String, Object> params) {
        BridgeManager.getInstance().initFramework(appId, source, ver, params, null);
    }

    /**
     * The options map and callback go to BridgeManager as given; initFramework differs only in
     * passing null.
     */
    public void initFrameworkWithCallback(String appId, String source, String ver, Map<String, Object> options, ExecuteCallback callback) {
        BridgeManager.getInstance().initFramework(appId, source, ver, options, callback);
    }

    @Override
    public void createContext(String appId, String pageId, Map<String, Object> pageOptions) {
        createContextWithCallback(appId, pageId, pageOptions, null);
    }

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
