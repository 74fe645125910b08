/* Stand-in for the AWS WebSocket SDK (the maker's, no registry serves it): the socket is handed on to OkHttp's
 * WebSocket client (served), with the request's URL, headers and timeouts; its events go to the listener. */
package com.taobao.aws;

import android.content.Context;

import com.taobao.aws.api.IWebSocket;
import com.taobao.aws.listener.WebSocketListener;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import anetwork.channel.Request;
import anetwork.channel.Response;
import okhttp3.OkHttpClient;
import okio.ByteString;

/** The WebSocket factory (getInstance = aaM, newWebSocket = a). */
public class b_2 {
    private static final b_2 sInstance = new b_2();

    public static b_2 aaM() {
        return sInstance;
    }

    public IWebSocket a(Context context, Request request, final WebSocketListener listener) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (request.getConnectTimeout() > 0) {
            builder.connectTimeout(request.getConnectTimeout(), TimeUnit.MILLISECONDS);
            builder.readTimeout(request.getConnectTimeout(), TimeUnit.MILLISECONDS);
        }
        okhttp3.Request.Builder rb = new okhttp3.Request.Builder().url(request.getURI().toString());
        Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                rb.addHeader(h.getKey(), h.getValue());
            }
        }
        final Socket socket = new Socket();
        socket.state = 1;
        socket.ws = builder.build().newWebSocket(rb.build(), new okhttp3.WebSocketListener() {
            @Override
            public void onOpen(okhttp3.WebSocket webSocket, okhttp3.Response response) {
                socket.state = 2;
                listener.onOpen(socket, wrap(response, null));
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, String text) {
                listener.onMessage(socket, text);
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
                listener.onMessage(socket, bytes.toByteArray());
            }

            @Override
            public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
                socket.state = 3;
                listener.onClosing(socket, code, reason);
            }

            @Override
            public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
                socket.state = 4;
                listener.onClosed(socket, code, reason);
            }

            @Override
            public void onFailure(okhttp3.WebSocket webSocket, Throwable t, okhttp3.Response response) {
                socket.state = 4;
                listener.onFailure(socket, t, wrap(response, t));
            }
        });
        return socket;
    }

    private static Response wrap(final okhttp3.Response r, final Throwable t) {
        return new Response() {
            @Override
            public int getStatusCode() {
                return r == null ? -1 : r.code();
            }

            @Override
            public String getDesc() {
                return r == null ? null : r.message();
            }

            @Override
            public String getError() {
                return t == null ? null : String.valueOf(t.getMessage());
            }
        };
    }

    static class Socket implements IWebSocket {
        volatile int state;
        okhttp3.WebSocket ws;

        @Override
        public int getConnState() {
            return state;
        }

        @Override
        public boolean send(String text) {
            return ws.send(text);
        }

        @Override
        public boolean send(byte[] bytes) {
            return ws.send(ByteString.of(bytes));
        }

        @Override
        public boolean close() {
            state = 3;
            return ws.close(1000, null);
        }
    }
}
