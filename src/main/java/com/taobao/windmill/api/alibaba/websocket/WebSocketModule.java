/*
 * Gives mini-app JavaScript WebSocket connections through bridge methods, each keyed by an integer
 * instanceId chosen on the JS side. webSocket builds a SocketSession, which prepares a request
 * with an optional timeout and subprotocol header and obtains an IWebSocket that reports to the
 * session's SocketCallbacks. send and close act on that socket. onMessage, onClose and onError
 * receive no events themselves: each stores the caller's JSInvokeContext in the session's
 * callbacks, and the listener methods later complete those stored contexts when socket events
 * arrive. So webSocket must be called for an id before any other method can find that session.
 */
package com.taobao.windmill.api.alibaba.websocket;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.RequestImpl;

import com.taobao.aws.api.IWebSocket;
import com.taobao.aws.listener.WebSocketListener;
import com.taobao.windmill.api.basic.utils.TimeoutConfig;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * WebSocket 的 module.
 */
public class WebSocketModule extends BridgeModule {

    /**
     * Keys read from the params map that each bridge call receives.
     */
    private static final String SOCKET_URL = "url";
    private static final String SOCKET_DATA = "data";

    private static final String SOCKET_PROTOCOL = "protocol";

    /**
     * Every method casts this value with (Integer), so the JS side must supply a value that
     * arrives as a boxed Integer; any other numeric type throws ClassCastException.
     */
    private static final String SOCKET_INSTANCE_ID = "instanceId";

    String HEADER_SEC_WEBSOCKET_PROTOCOL = "Sec-WebSocket-Protocol";//用于指定子协议的请求头

    /**
     * Sessions are keyed by the JS-side instanceId. A second webSocket call with the same id
     * replaces the earlier entry, and the earlier socket is closed here.
     */
    private Map<Integer, SocketSession> webSocketMap = new HashMap<>();

    /**
     * 进行connect
     */
    @JSBridgeMethod
    public void webSocket(Map<String, Object> params, JSInvokeContext context) {
        Log.e("WebSocketModule","webSocket Called");
        // The URL must be a non-empty string and instanceId must be present; otherwise nothing is
        // created.
        if (params == null || TextUtils.isEmpty((CharSequence)params.get(SOCKET_URL)) || params.get(SOCKET_INSTANCE_ID) == null) {
            context.fail("args is error");
            return;
        }

        String socketUrl = (String)params.get(SOCKET_URL);
        URI url;
        try {
            // URI.create throws on malformed syntax. That case is reported through fail with the
            // parser's message, and no session is stored.
            url = URI.create(socketUrl);
        } catch (Throwable e) {
            context.fail("Invalid URI:" +e.getMessage());
            return;
        }
        String protocol = params.get(SOCKET_PROTOCOL) == null?null:(String)params.get(SOCKET_PROTOCOL);
        // put returns the session previously held under this id. The new session, and so its
        // socket, is created before the old socket is closed.
        SocketSession oldSession = webSocketMap.put((Integer)params.get(SOCKET_INSTANCE_ID),new SocketSession(context.getContext(),url,protocol));
        if (oldSession != null && oldSession.getSocket() != null) {
            oldSession.getSocket().close();
        }
        // Success here means the session was created, not that the handshake finished; onOpen
        // reports the actual connection state.
        context.success("webSocket connect successfully");
    }

    /**
     * 进行send
     */
    @JSBridgeMethod
    public void send(Map<String, Object> params, JSInvokeContext context) {
        if (params == null
                || TextUtils.isEmpty((CharSequence)params.get(SOCKET_DATA))
                || params.get(SOCKET_INSTANCE_ID) == null) {
            context.fail("args is error");
            return;
        }

        // An unknown id yields null, which isSessionActive treats as inactive, so the caller gets
        // "Failed".
        SocketSession session = webSocketMap.get((Integer)params.get(SOCKET_INSTANCE_ID));
        if(isSessionActive(session)){
            String data = (String)params.get(SOCKET_DATA);
            session.getSocket().send(data);
            context.success("Success");
        }else {
            context.fail("Failed");
        }
    }

    /**
     * 检查连接状态
     */
    private boolean isSessionActive(SocketSession session) {

        if (session == null) {
            return false;
        }

        IWebSocket webSocket = session.getSocket();//网络请求链接引用
        SocketCallbacks callbacks = session.getCallbacks();

        //2为连接成功
        if (webSocket != null && webSocket.getConnState() == 2) {
            return true;
        } else if (webSocket != null) {
            callbacks.onError("WebSocket session not active: " + webSocket.getConnState());
            return false;
        } else {
            callbacks.onError("WebSocket session not existed");
        }

        return false;
    }

    /**
     * 进行close
     */
    @JSBridgeMethod
    public void close(Map<String, Object> params, JSInvokeContext context) {
        if (params == null
                || params.get(SOCKET_INSTANCE_ID) == null) {
            context.fail("args is error");
            return;
        }
        // close does not remove the entry from webSocketMap, so later calls with the same id still
        // find the closed session.
        SocketSession session = webSocketMap.get((Integer)params.get(SOCKET_INSTANCE_ID));
        if(session == null){
            context.fail("WebSocket has not been created");
            return;
        }
        IWebSocket webSocket = session.getSocket();
        if(webSocket != null){
            webSocket.close();
            context.success("WebSocket is closed");
            return;
        }
        context.fail("WebSocket has not been created");
    }

    /**
     * 进行onOpen
     */
    @JSBridgeMethod
    public void onOpen(Map<String, Object> params, JSInvokeContext context) {
        if (params == null
                || params.get(SOCKET_INSTANCE_ID) == null) {
            context.fail("args is error");
            return;
        }
        SocketSession session = webSocketMap.get((Integer)params.get(SOCKET_INSTANCE_ID));
        if(session == null){
            context.fail("WebSocket has not been created");
            return;
        }
        IWebSocket webSocket = session.getSocket();
        if(webSocket != null){
            // The current connection state is returned at once as {"state": n}; the call does not
            // wait for an open event.
            Map<String, Object> success = new HashMap<>(4);
            success.put("state",webSocket.getConnState());
            context.success(success);
            return;
        }
        context.fail("WebSocket has not been created");
    }

    /**
     * 进行onMessage
     */
    @JSBridgeMethod
    public void onMessage(Map<String, Object> params, JSInvokeContext context) {
        if (params == null
                || params.get(SOCKET_INSTANCE_ID) == null) {
            context.fail("args is error");
            return;
        }
        SocketSession session = webSocketMap.get((Integer)params.get(SOCKET_INSTANCE_ID));
        if(session == null){
            context.fail("WebSocket has not been created");
            return;
        }
        SocketCallbacks callbacks = session.getCallbacks();
        if(callbacks != null){
            // Replaces any earlier message context, so only the most recently registered caller
            // receives later messages.
            callbacks.setMessageContext(context);
            return;
        }
        context.fail("WebSocket has not been created");
    }

    /**
     * 进行onClose
     */
    @JSBridgeMethod
    public void onClose(Map<String, Object> params, JSInvokeContext context) {
        if (params == null
                || params.get(SOCKET_INSTANCE_ID) == null) {
            context.fail("args is error");
            return;
        }
        SocketSession session = webSocketMap.get((Integer)params.get(SOCKET_INSTANCE_ID));
        if(session == null){
            context.fail("WebSocket has not been created");
            return;
        }
        SocketCallbacks callbacks = session.getCallbacks();
        if(callbacks != null){
            callbacks.setCloseContext(context);
            return;
        }
        context.fail("WebSocket has not been created");
    }

    /**
     * 进行onError
     */
    @JSBridgeMethod
    public void onError(Map<String, Object> params, JSInvokeContext context) {
        if (params == null
                || params.get(SOCKET_INSTANCE_ID) == null) {
            context.fail("args is error");
            return;
        }
        SocketSession session = webSocketMap.get((Integer)params.get(SOCKET_INSTANCE_ID));
        if(session == null){
            context.fail("WebSocket has not been created");
            return;
        }
        SocketCallbacks callbacks = session.getCallbacks();
        if(callbacks != null){
            callbacks.setErrorContext(context);
            return;
        }
        context.fail("WebSocket has not been created");
    }

    /**
     * Pairs one IWebSocket with the SocketCallbacks that receives its events; both live as long as
     * the map entry.
     */
    class SocketSession{
        IWebSocket socket;
        /**
         * Initialised at declaration, so it already exists when the constructor body passes it
         * along at socket creation.
         */
        SocketCallbacks callbacks = new SocketCallbacks();

        public SocketCallbacks getCallbacks() {
            return callbacks;
        }

        public void setCallbacks(SocketCallbacks callbacks) {
            this.callbacks = callbacks;
        }

        public IWebSocket getSocket() {
            return socket;
        }

        public void setSocket(IWebSocket webSocket) {
            this.socket = webSocket;
        }

        SocketSession(Context context,URI uri,String protocol){
            // 通过RequestImpl设置链接参数
            Request request = new RequestImpl(uri);
            // 设置链接超时
            if (TimeoutConfig.getTimeout(TimeoutConfig.TimeoutType.CONNECT_SOCKET,context) > 0) {
                int time = TimeoutConfig.getTimeout(TimeoutConfig.TimeoutType.CONNECT_SOCKET,context);
                request.setConnectTimeout(time);
                request.setReadTimeout(time);
            }
            // The Sec-WebSocket-Protocol header is added only for a non-empty protocol.
            if(!TextUtils.isEmpty(protocol)){
                request.addHeader(HEADER_SEC_WEBSOCKET_PROTOCOL, protocol);
            }
            // Field initialisers run before this constructor body, so the callbacks argument here
            // is never null.
            this.socket = com.taobao.aws.b_2.aaM().a(context, request, callbacks);
        }
    }

    /**
     * WebSocket 链接的回调
     */
    class SocketCallbacks implements WebSocketListener{

        private JSInvokeContext errorContext;
        private  JSInvokeContext closeContext;
        private JSInvokeContext openContext;
        private JSInvokeContext messageContext;

        /**
         * Each text frame completes the same stored context again with success.
         */
        @Override
        public void onMessage(IWebSocket webSocket, String s) {
            if(messageContext != null){
                messageContext.success(s);
            }
        }

        @Override
        public void onMessage(IWebSocket webSocket, byte[] bytes) {
            if(bytes == null){
                return;
            }
            if(messageContext != null){
                // Binary frames are turned into text with the platform default charset; a null
                // array is ignored.
                messageContext.success(new String(bytes));
            }
        }

        /**
         * Both onClosing and onClosed report the reason text to the same closeContext, so one
         * shutdown can produce two calls.
         */
        @Override
        public void onClosing(IWebSocket webSocket, int i, String s) {
            if(closeContext != null){
                closeContext.success(s);
            }
        }

        @Override
        public void onClosed(IWebSocket webSocket, int i, String s) {
            if(closeContext != null){
                closeContext.success(s);
            }
        }

        @Override
        public void onFailure(IWebSocket webSocket, Throwable throwable, Response response) {
            if(errorContext != null){
                // The failure is reported with the response's error value; the Throwable is not
                // used.
                errorContext.fail(response.getError());
            }
        }

        @Override
        public void onOpen(IWebSocket webSocket, Response response) {
            // openContext is filled only through setOpenContext; the onOpen bridge method above
            // reads the state instead of registering here.
            if(openContext != null){
                openContext.success(response.getDesc());
            }
        }

        public void fireError(String msg) {
            if(errorContext != null){
                errorContext.fail(msg);
            }
        }

        /**
         * Same behaviour as fireError. isSessionActive uses this one to report an inactive or
         * missing socket.
         */
        public void onError(String msg){
            if(errorContext != null){
                errorContext.fail(msg);
            }
        }

        public JSInvokeContext getErrorContext() {
            return errorContext;
        }

        public void setErrorContext(JSInvokeContext errorContext) {
            this.errorContext = errorContext;
        }

        public JSInvokeContext getCloseContext() {
            return closeContext;
        }

        public void setCloseContext(JSInvokeContext closeContext) {
            this.closeContext = closeContext;
        }

        public JSInvokeContext getOpenContext() {
            return openContext;
        }

        public void setOpenContext(JSInvokeContext openContext) {
            this.openContext = openContext;
        }

        public JSInvokeContext getMessageContext() {
            return messageContext;
        }

        public void setMessageContext(JSInvokeContext messageContext) {
            this.messageContext = messageContext;
        }
    }
}
