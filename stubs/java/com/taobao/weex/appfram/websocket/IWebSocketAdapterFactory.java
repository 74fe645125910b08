/* Stand-in for the Weex engine's web-socket adapter factory. */
package com.taobao.weex.appfram.websocket;

public interface IWebSocketAdapterFactory {
    IWebSocketAdapter createWebSocketAdapter();
}
