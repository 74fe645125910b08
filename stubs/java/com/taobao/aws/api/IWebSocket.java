/* Stand-in for the AWS WebSocket SDK (the maker's, no registry serves it): the socket is handed on to OkHttp's
 * WebSocket client (served), with the request's URL, headers and timeouts; its events go to the listener. */
package com.taobao.aws.api;

public interface IWebSocket {
    /** Connection states: 0 idle, 1 connecting, 2 open, 3 closing, 4 closed. */
    int getConnState();

    boolean send(String text);

    boolean send(byte[] bytes);

    boolean close();
}
