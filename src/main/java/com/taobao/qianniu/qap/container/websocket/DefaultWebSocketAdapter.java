/*
 * Connects the IWebSocketAdapter contract to an OkHttp WebSocket. connect stores the listener and
 * starts the handshake with this object as the OkHttp listener. The OkHttp callbacks then forward
 * open, message, close and failure events to that listener. The live socket is known only after
 * onOpen stores it, so a send before then reports "WebSocket is not ready" and is not queued. Once
 * onClosed or onFailure shuts the executor down, later sends report the same error.
 */
package com.taobao.qianniu.qap.container.websocket;

import android.support.annotation.Nullable;
import android.util.Log;

import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.appfram.websocket.WebSocketCloseCodes;

import java.io.EOFException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.Buffer;
import okio.ByteString;

public class DefaultWebSocketAdapter extends WebSocketListener implements IWebSocketAdapter {

    private WebSocket webSocket;
    private EventListener eventListener;
    /**
     * One worker thread carries outgoing sends off the caller's thread, in order; it is shut down
     * once the socket closes or fails.
     */
    private final ExecutorService executor = new ScheduledThreadPoolExecutor(1);


    @Override
    public void connect(String url, @Nullable String protocol, EventListener listener) {
        eventListener = listener;
        // A read timeout of 0 disables it, so an idle connection is not dropped while it waits for
        // server frames.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        // The handshake runs asynchronously, and its result comes back through onOpen or onFailure
        // on this instance rather than as a return value.
        client.newWebSocket(request, DefaultWebSocketAdapter.this);
    }

    @Override
    public void send(final String data) {
         // Both checks are needed: webSocket stays null until onOpen, and execute on a shut-down
         // executor would throw RejectedExecutionException.
         if(webSocket != null && !executor.isShutdown()) {
             executor.execute(new Runnable() {
                 @Override
                 public void run() {
                     try {
                         // The text is sent as a text frame.
                         webSocket.send(data);
                     } catch (Exception e) {
                         Log.e("DefaultWebSocketAdapter","" + e.getMessage(),e);
                     }
                 }
             });
        }else{
            reportError("WebSocket is not ready");
        }
    }

    @Override
    public void close(int i, String s) {
        // Does nothing before onOpen has stored the socket; a failure is logged and also passed to
        // the listener as an error.
        if(webSocket != null){
            try {
                webSocket.close(i,s);
            } catch (Exception e) {
                Log.e("DefaultWebSocketAdapter","" + e.getMessage(),e);
                e.printStackTrace();
                reportError(e.getMessage());
            }
        }
    }

    @Override
    public void destroy() {
        if(webSocket != null){
            try {
                // Closes with the going-away code and uses the enum constant's name as the reason;
                // unlike close, a failure here is only logged and never reported to the listener.
                webSocket.close(WebSocketCloseCodes.CLOSE_GOING_AWAY.getCode(),WebSocketCloseCodes.CLOSE_GOING_AWAY.name());
            } catch (Exception e) {
                Log.e("DefaultWebSocketAdapter","" + e.getMessage(),e);
                e.printStackTrace();
            }
        }
    }

    /**
     * The null check covers a send that runs before connect has set the listener.
     */
    private void reportError(String message){
        if(eventListener != null){
            eventListener.onError(message);
        }
    }

    @Override
    public void onOpen(WebSocket webSocket1, Response response) {
        // From here on, send, close and destroy act on this socket.
        webSocket = webSocket1;
        eventListener.onOpen();
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable throwable, @Nullable Response response) {
        Log.e("DefaultWebSocketAdapter","" + throwable.getMessage(), throwable);
        throwable.printStackTrace();
        // An EOFException is reported as a clean close with CLOSE_NORMAL; any other failure goes
        // to the listener as an error message.
        if (throwable instanceof EOFException){
            eventListener.onClose(WebSocketCloseCodes.CLOSE_NORMAL.getCode(),WebSocketCloseCodes.CLOSE_NORMAL.name(),true);
        }else{
            eventListener.onError(throwable.getMessage());
        }
        // Shutting down lets already queued sends finish, but later sends fail the isShutdown
        // check.
        executor.shutdown();

    }

    @Override
    public void onMessage(WebSocket webSocket, String s) {
        eventListener.onMessage(s);
        Log.e("DefaultWebSocketAdapter", "data:" + s);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        // Binary frames are decoded as UTF-8 and delivered through the same text callback as text
        // frames.
        String data = bytes.utf8();
        eventListener.onMessage(data);
        Log.e("DefaultWebSocketAdapter", "data:" + data);
    }

    @Override
    public void onClosed(WebSocket webSocket, int i, String s) {
        eventListener.onClose(i,s,true);
        executor.shutdown();
    }
}
