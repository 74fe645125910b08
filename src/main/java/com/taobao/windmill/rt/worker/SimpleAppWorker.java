/*
 * Sends framework initialization and context creation to the BridgeManager singleton, optionally
 * with an ExecuteCallback. Each plain method forwards null as the callback, and createContext goes
 * through createContextWithCallback. Only these two operations reach the bridge.
 */
package com.taobao.windmill.rt.worker;

import com.taobao.windmill.bridge.BridgeManager;
import com.taobao.windmill.bridge.ExecuteCallback;

import java.util.Map;

public class SimpleAppWorker implements AppWorker {

    @Override
    public void initFramework(String appId, String source, String ver, Map<String, Object> options) {
        BridgeManager.getInstance().initFramework(appId, source, ver, options, null);
    }

    public void initFrameworkWithCallback(String appId, String source, String ver, Map<String, Object> options, ExecuteCallback callback) {
        BridgeManager.getInstance().initFramework(appId, source, ver, options, callback);
    }

    /**
     * The url argument fills the slot that DefaultAppWorker's createContext fills with a page id,
     * and options pass through unchanged.
     */
    @Override
    public void createContext(String appId, String url, Map<String, Object> options) {
        createContextWithCallback(appId, url, options, null);
    }

    /**
     * Both createContext forms end here, so changes to context creation belong in this method.
     */
    public void createContextWithCallback(String appId, String url, Map<String, Object> options, ExecuteCallback callback){
        BridgeManager.getInstance().createContext(appId, url, options, callback);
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

    @Override
    public void execJs(String js) {

    }
}
