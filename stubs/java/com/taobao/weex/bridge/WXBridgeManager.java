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

    /**
     * Calls a registered module method for an instance: a new module object bound to the instance, the method
     * annotated or named methodName, arguments converted by the instance's NativeInvokeHelper. Null when the module or
     * method is unknown.
     */
    public Object callModuleMethod(String instanceId, String moduleStr, String methodStr,
                                   com.alibaba.fastjson.JSONArray args, Object options) {
        Class<? extends com.taobao.weex.common.WXModule> cls = com.taobao.weex.WXSDKEngine.getModuleClass(moduleStr);
        com.taobao.weex.WXSDKInstance instance = com.taobao.weex.WXSDKManager.getInstance().getSDKInstance(instanceId);
        if (cls == null) {
            return null;
        }
        try {
            com.taobao.weex.common.WXModule module = cls.newInstance();
            module.mWXSDKInstance = instance;
            for (java.lang.reflect.Method m : cls.getMethods()) {
                if (m.getName().equals(methodStr)) {
                    com.taobao.weex.bridge.NativeInvokeHelper helper = instance != null
                            ? instance.getNativeInvokeHelper() : new com.taobao.weex.bridge.NativeInvokeHelper(instanceId);
                    return helper.invoke(module, m, args);
                }
            }
        } catch (Exception e) {
            android.util.Log.e("WXBridgeManager", "callModuleMethod " + moduleStr + "." + methodStr, e);
        }
        return null;
    }
}
