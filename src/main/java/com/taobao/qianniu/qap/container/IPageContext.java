/*
 * Declares the page side that bridge plug-ins work with: identifying strings such as space id,
 * plug-in id, app key, uuid and token, bridge calls taking a request and a callback context,
 * events fired with or without a plug-in name, a result bundle, and calls that close or pop pages.
 */
package com.taobao.qianniu.qap.container;

import android.os.Bundle;

import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.RequestContext;

/**
 * A plug-in page as its bridge plug-ins see it: identity, bridge calls, events and page control.
 */
public interface IPageContext {
    Object call(RequestContext requestContext, CallbackContext callbackContext);

    boolean proxyBack();

    String getValue();

    String getSpaceId();

    String getPluginId();

    String getAppKey();

    String getUuid();

    String getToken();

    String getLaunchMode();

    int getType();

    void fireEvent(String eventName, Object eventInfoValue);

    void fireEvent(String pluginName, String eventName, Object eventInfoValue);

    void releaseMemory();

    INavigatorSetter getNavigatorSetter();

    void setResult(int resultCode, Bundle data);

    void finishPage();

    void closePlugin();

    void finishPage(int closeCount);

    void popTo(int depth, String token);
}
