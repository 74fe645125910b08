/*
 * Lists what the title bar and the navigator bridge call on a page container: back navigation,
 * closing, reloading, running script, firing and removing page events, rendering a view by key,
 * and starting debug.
 */
package com.taobao.qianniu.qap.container;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.bridge.CallbackContext;

/**
 * What the title bar (and the navigator bridge) asks of the page container.
 */
public interface INavigatorHandler {
    boolean canGoBack();

    boolean goBack();

    boolean onBack();

    void close();

    void onClose();

    void reload();

    void onReload();

    void executeScript(String script);

    void fireEvent(String className, String event, JSONObject info, CallbackContext callbackContext);

    void removeEvent(String event);

    void renderView(String key, JSONObject config, IQAPRenderListener listener);

    void startDebug();
}
