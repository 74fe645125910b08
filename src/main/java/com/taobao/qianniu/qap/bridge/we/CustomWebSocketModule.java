/*
 * Gives a Weex page one web socket at a time. WebSocket(url, protocol) closes any earlier
 * connection and opens a new one through a DefaultWebSocketAdapter. The page registers its
 * handlers with onopen, onmessage, onclose and onerror. The adapter's listener reads those fields
 * when each event arrives, so a handler set after connecting still receives later events. send and
 * close act on the current adapter and do nothing before a connection exists. destroy drops the
 * handlers and closes the socket.
 */
package com.taobao.qianniu.qap.bridge.we;

import com.taobao.qianniu.qap.container.websocket.DefaultWebSocketAdapter;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The "webSocket" Weex module over the container's OkHttp web-socket adapter.
 */
public class CustomWebSocketModule extends WXSDKEngine.DestroyableModule {
    private IWebSocketAdapter adapter;
    private JSCallback onOpen;
    private JSCallback onMessage;
    private JSCallback onClose;
    private JSCallback onError;

    @JSMethod(uiThread = false)
    public void WebSocket(String url, String protocol) {
        if (adapter != null) {
            // 1000 is the WebSocket normal-closure code; closing first keeps a repeated WebSocket
            // call from leaving the old connection open.
            adapter.close(1000, "");
        }
        adapter = new DefaultWebSocketAdapter();
        adapter.connect(url, protocol, new IWebSocketAdapter.EventListener() {
            @Override
            public void onOpen() {
                // invokeAndKeepAlive keeps the JS callback usable for further events; the close
                // handler uses plain invoke because no event follows a close.
                if (onOpen != null) onOpen.invokeAndKeepAlive(new HashMap<String, Object>());
            }

            @Override
            public void onMessage(String data) {
                Map<String, Object> m = new HashMap<>();
                m.put("data", data);
                if (onMessage != null) onMessage.invokeAndKeepAlive(m);
            }

            @Override
            public void onClose(int code, String reason, boolean wasClean) {
                Map<String, Object> m = new HashMap<>();
                m.put("code", code);
                m.put("reason", reason);
                m.put("wasClean", wasClean);
                if (onClose != null) onClose.invoke(m);
            }

            @Override
            public void onError(String msg) {
                Map<String, Object> m = new HashMap<>();
                m.put("data", msg);
                if (onError != null) onError.invokeAndKeepAlive(m);
            }
        });
    }

    @JSMethod(uiThread = false)
    public void send(String data) {
        if (adapter != null) adapter.send(data);
    }

    @JSMethod(uiThread = false)
    public void close(String code, String reason) {
        int codeNumber = 1000;
        try {
            // A non-numeric or null code, e.g. "abc", throws here and leaves 1000.
            codeNumber = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            // keep the normal close code
        }
        if (adapter != null) adapter.close(codeNumber, reason);
    }

    @Override
    public void destroy() {
        // Handlers are cleared before closing, so the page's onclose handler does not fire if the
        // adapter reports this teardown close.
        onOpen = null;
        onMessage = null;
        onClose = null;
        onError = null;
        if (adapter != null) {
            adapter.close(1000, "");
            adapter = null;
        }
    }

    @JSMethod(uiThread = false)
    public void onopen(JSCallback callback) {
        onOpen = callback;
    }

    @JSMethod(uiThread = false)
    public void onmessage(JSCallback callback) {
        onMessage = callback;
    }

    @JSMethod(uiThread = false)
    public void onclose(JSCallback callback) {
        onClose = callback;
    }

    @JSMethod(uiThread = false)
    public void onerror(JSCallback callback) {
        onError = callback;
    }
}
