package com.taobao.windmill.rt.module.base;

import com.taobao.windmill.rt.module.AppBridgeInvokerManager;

/**
 * Something that takes bridge calls from a script: a runtime instance or a renderer.
 */
public interface JSBridgeHost {
    Object invokeBridge(String url, String callback);

    AppBridgeInvokerManager getInvokeManager();
}
