/*
 * Returns a new DefaultWebSocketAdapter on each call, so each connection gets its own socket,
 * listener and send executor.
 */
package com.taobao.qianniu.qap.container.websocket;

import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

public class DefaultWebSocketAdapterFactory implements IWebSocketAdapterFactory {
    @Override
    public IWebSocketAdapter createWebSocketAdapter() {
        return new DefaultWebSocketAdapter();
    }
}
