/* Stand-in for the AWS WebSocket SDK (the maker's, no registry serves it): the socket is handed on to OkHttp's
 * WebSocket client (served), with the request's URL, headers and timeouts; its events go to the listener. */
package com.taobao.aws.listener;

import anetwork.channel.Response;

import com.taobao.aws.api.IWebSocket;

public interface WebSocketListener {
    void onOpen(IWebSocket webSocket, Response response);

    void onMessage(IWebSocket webSocket, String text);

    void onMessage(IWebSocket webSocket, byte[] bytes);

    void onClosing(IWebSocket webSocket, int code, String reason);

    void onClosed(IWebSocket webSocket, int code, String reason);

    void onFailure(IWebSocket webSocket, Throwable t, Response response);
}
