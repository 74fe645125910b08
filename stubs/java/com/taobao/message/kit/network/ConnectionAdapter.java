/*
 * Stand-in for the message SDK's ConnectionAdapter (no registry serves it): base of the SDK's connections: sends requests through the subclass and hands received data to the receiver registered for its service.
 */
package com.taobao.message.kit.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ConnectionAdapter {
    private final Map<String, IConnectionReceiver> receivers = new ConcurrentHashMap<>();

    public void registerReceiver(String serviceId, IConnectionReceiver receiver) {
        receivers.put(serviceId, receiver);
    }

    public void onReceive(String serviceId, Map<String, Object> data) {
        IConnectionReceiver receiver = receivers.get(serviceId);
        if (receiver != null) {
            receiver.onReceive(serviceId, data);
        }
    }

    public void asyncRequest(Map<String, Object> params, IResultListener listener) {
        onAsyncRequest(params, listener);
    }

    protected void onAsyncRequest(Map<String, Object> params, IResultListener listener) {
    }
}
