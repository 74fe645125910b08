// Stand-in for the windmill JS-engine library's script-to-native entry; the stand-in BridgeManager hands worker calls to it.
package com.taobao.windmill.bridge;

public interface JsCallNativeBridge {
    Object dispatchMessage(String appId, String targetWebViewId, String api, String invokeArgs);

    void postMessage(String appId, String jsBridgeMsg);
}
