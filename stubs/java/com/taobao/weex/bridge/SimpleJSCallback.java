/* Stand-in for the Weex engine's callback to a JS function id: hands the data to WXBridgeManager.callback. */
package com.taobao.weex.bridge;

public class SimpleJSCallback implements JSCallback {
    private final String instanceId;
    private final String callbackId;

    public SimpleJSCallback(String instanceId, String callbackId) {
        this.instanceId = instanceId;
        this.callbackId = callbackId;
    }

    public void invoke(Object data) {
        WXBridgeManager.getInstance().callback(instanceId, callbackId, data, false);
    }

    public void invokeAndKeepAlive(Object data) {
        WXBridgeManager.getInstance().callback(instanceId, callbackId, data, true);
    }
}
