// Stand-in for the windmill JS-engine library's native engine binding (implemented by WeexBridge over the Weex JSC natives).
package com.taobao.windmill.bridge;

import java.util.Map;

public interface IWMLBridge {
    int initAppFramework(String appId, String jsFramework, String options, Map<String, Object> params, ExecuteCallback executeCallback);

    int injectAppFramework(long ctx, String framework, String jsBundle, String options, ExecuteCallback executeCallback);

    int createAppContext(String appId, String framework, Map<String, Object> params, ExecuteCallback executeCallback);

    int execJsOnApp(String appId, String script, String function, String data, ExecuteCallback executeCallback);

    byte[] execJsOnAppWithResult(String appId, String js, Map<String, Object> params, ExecuteCallback executeCallback);

    int destroyAppContext(String appId, ExecuteCallback executeCallback);

    void postMessage(String appId, byte[] message);

    void dispatchMessage(String fromAppId, String targetAppId, byte[] message, String callbackId);

    byte[] dispatchMessageSync(String fromAppId, String targetAppId, byte[] message);

    boolean canRunCurrentApp(String name);

    boolean isBridgeInit();
}
