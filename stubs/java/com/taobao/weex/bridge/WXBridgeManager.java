/* Stand-in for the Weex engine's bridge: a "JS thread" (a HandlerThread) to post work on; callbacks have no JS to reach and are kept as the last one sent. */
package com.taobao.weex.bridge;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class WXBridgeManager {
    private static final WXBridgeManager INSTANCE = new WXBridgeManager();
    private Handler jsHandler;
    private Object lastCallbackData;

    public static WXBridgeManager getInstance() {
        return INSTANCE;
    }

    private synchronized Handler handler() {
        if (jsHandler == null) {
            HandlerThread t = new HandlerThread("WeexJSBridgeThread");
            t.start();
            jsHandler = new Handler(t.getLooper());
        }
        return jsHandler;
    }

    public void post(Runnable r) {
        handler().post(r);
    }

    public void post(Runnable r, Object token) {
        handler().post(r);
    }

    public void postDelay(Runnable r, long delay) {
        handler().postDelayed(r, delay);
    }

    public Looper getJSLooper() {
        return handler().getLooper();
    }

    public void callback(String instanceId, String callback, Object data, boolean keepAlive) {
        lastCallbackData = data;
    }

    public void callback(String instanceId, String callback, Object data) {
        callback(instanceId, callback, data, false);
    }

    public void fireEvent(String instanceId, String ref, String type, java.util.Map<String, Object> data) {
    }

    public Object getLastCallbackData() {
        return lastCallbackData;
    }
}
