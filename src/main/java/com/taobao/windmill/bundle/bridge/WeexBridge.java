/*
 * Runs each app lifecycle step through native calls on the Weex JS thread: framework init, context
 * creation, script execution and context destruction. Incoming messages arrive as UTF-8 bytes and
 * are forwarded to BridgeManager as strings. Most lifecycle methods only queue a task and return 0
 * at once. Their outcome reaches the caller solely through ExecuteCallback, where a native return
 * of 1 counts as success. execJsOnAppWithResult is the one blocking call and waits briefly for its
 * native result. Tasks posted before the Weex SDK is initialized are retried through one static
 * counter shared by every instance.
 */
package com.taobao.windmill.bundle.bridge;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.bridge.WXJSObject;
import com.taobao.windmill.bridge.BridgeManager;
import com.taobao.windmill.bridge.ExecuteCallback;
import com.taobao.windmill.bridge.IWMLBridge;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WeexBridge implements IWMLBridge, Serializable {

    private static final String TAG = "WeexBridge";
    /**
     * Shared retry count for postToJsThread across all instances and calls; it is only ever
     * incremented, so once it reaches 10, any later post made while Weex is uninitialized is
     * dropped.
     */
    private static int sWaitTimes = 0;
    public static void init() {
    }

    @Override
    public int initAppFramework(
        final String appId,
        final String jsFramework,
        final String options,
        final Map<String, Object> params,
        final ExecuteCallback executeCallback) {
        // The return value 0 means only that the task was queued (or dropped); the real result
        // comes later through executeCallback.
        postToJsThread(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // Map entries become keyed WXJSObjects; a null params map yields a null array.
                int result = nativeInitAppFramework(appId, jsFramework,
                    fromMapToWXJSObjects(params));
                Log.e(TAG, "WeexBridge:initAppFramework time:" +
                       (System.currentTimeMillis() - now) + " " + result);
                if (executeCallback != null) {
                    executeCallback.afterExecute(result == 1);
                }
            }
        });
        return 0;
    }

    @Override
    public int injectAppFramework(long ctx, String framework, String jsBundle, String options,
                                  ExecuteCallback executeCallback) {
        return 0;
    }

    @Override
    public int createAppContext(
        final String appId,
        final String framework,
        final Map<String, Object> params,
        final ExecuteCallback executeCallback) {
        postToJsThread(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                if (executeCallback != null) {
                    // beforeExecute fires on the JS thread immediately before the native call, not
                    // when the task is posted.
                    executeCallback.beforeExecute();
                }
                int result = nativeCreateAppContext(appId, framework, params);
                Log.e(TAG, "WeexBridge:createContext time:" + (System.currentTimeMillis() - now));
                if (executeCallback != null) {
                    // Success is result == 1, reported together with the "appActivated" tag.
                    executeCallback.afterExecute(result == 1, "appActivated");
                }
            }
        });

        return 0;
    }

    @Override
    public int execJsOnApp(
        final String appId,
        final String script,
        final String function,
        final String data,
        final ExecuteCallback executeCallback) {
        postToJsThread(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // For "onmessage" the native side gets only the data as JSON; any other function
                // gets the script as a string first, then the data as JSON.
                WXJSObject[] args =
                    "onmessage".equals(function) ? new WXJSObject[] {new WXJSObject(
                        WXJSObject.JSON, data)} : new WXJSObject[] {new WXJSObject(WXJSObject.String, script),new WXJSObject(
                        WXJSObject.JSON, data)};
                int result = nativeExecJsOnApp(appId, function, args);
                Log.e(TAG, "WeexBridge:execJsOnApp function:" + function + " time:" +
                       (System.currentTimeMillis() - now));
                if (executeCallback != null) {
                    executeCallback.afterExecute(result == 1);
                }
            }
        });
        return 0;
    }

    @Override
    public byte[] execJsOnAppWithResult(final String appId,
                                        final String js,
                                        final Map<String, Object> params,
                                        final ExecuteCallback executeCallback) {
        // A one-element array lets the anonymous Runnable hand its result back, since captured
        // locals must be effectively final.
        final byte[][] result = new byte[1][];
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            postToJsThread(new Runnable() {
                @Override
                public void run() {
                    long now = System.currentTimeMillis();
                    byte[] tmp = nativeExecJsOnAppWithResult(appId, js, params);
                    Log.e(TAG, "WeexBridge:execJsOnAppWithResult time:" +
                        (System.currentTimeMillis() - now));
                    if (tmp != null) {
                        result[0] = tmp;
                    }
                    // release the waiting caller only once the result is stored
                    latch.countDown();
                    if(executeCallback != null){
                        executeCallback.afterExecute(tmp != null);
                    }
                }
            });
            // Waits at most 100 ms and ignores whether the latch was released; if the task has not
            // run by then, including when it was deferred or dropped before Weex initialization,
            // null is returned.
            latch.await(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // On interruption the method falls through and returns whatever result[0] holds,
            // usually null.
            e.printStackTrace();
        }
        return result[0];
    }

    @Override
    public int destroyAppContext(final String appId, final ExecuteCallback executeCallback) {
        postToJsThread(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                int result = nativeDestoryAppContext(appId);
                Log.e(TAG, "WeexBridge:destroyAppContext time:" +
                       (System.currentTimeMillis() - now));
                if (executeCallback != null) {
                    executeCallback.afterExecute(result == 1);
                }
            }
        });
        return 0;
    }

    @Override
    public void postMessage(String appId, byte[] message) {
        // The raw message bytes are decoded as UTF-8 before BridgeManager sees them.
        BridgeManager.getInstance().postMessage(appId, new String(message, Charset.forName("UTF-8")));
    }


    @Override
    public void dispatchMessage(String fromAppId,
                                String targetAppId,
                                byte[] message,
                                String callbackId) {
        // BridgeManager takes the target app first and the sender second, the reverse of this
        // method's parameter order.
        BridgeManager.getInstance().dispatchMessage(targetAppId,
                                                                  fromAppId,
                                                                  new String(message, Charset.forName("UTF-8")),
                                                                  callbackId);
    }

    @Override
    public byte[] dispatchMessageSync(String fromAppId, String targetAppId, byte[] message) {
        // Same target-then-sender order as dispatchMessage; BridgeManager's byte result is
        // returned unchanged.
        return BridgeManager.getInstance().dispatchMessageSync(targetAppId,
        fromAppId,new String(message, Charset.forName("UTF-8")));
    }

    @Override
    public boolean canRunCurrentApp(String name) {
        // An empty name is only logged; the method returns true in every case.
        if (TextUtils.isEmpty(name)) {
            Log.e(TAG, "Can't run the app when the type is null");
        }
        return true;
    }

    @Override
    public boolean isBridgeInit() {
        // Reports Weex's own JS framework flag rather than any state kept by this class.
        return WXEnvironment.JsFrameworkInit;
    }

    private WXJSObject[] fromMapToWXJSObjects(Map<String, Object> request) {
        if (request != null) {

            List<WXJSObject> list = new ArrayList<>();
            Set<Entry<String, Object>> set = request.entrySet();
            // Array order follows the map's iteration order, and each value is paired with its
            // key.
            for (Entry<String, Object> entry : set) {
                WXJSObject param = new WXJSObject(entry.getValue());
                param.key = entry.getKey();
                list.add(param);
            }
            return list.toArray(new WXJSObject[list.size()]);
        }
        return null;
    }

    private void postToJsThread(final Runnable task) {
        // Uninitialized Weex: re-post this same call after 1000 ms; for example, if Weex is never
        // ready, retries run at roughly 1 s, 2 s … 10 s, then the task is silently dropped and its
        // callback never fires.
        if (!WXSDKEngine.isInitialized()) {
            // Checked before scheduling, so no further delayed retry is queued once the shared
            // count hits 10.
            if(sWaitTimes >= 10) return;
            WXBridgeManager.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "Weex hasn't inited, wait at "+ sWaitTimes+ " times");
                    sWaitTimes++;
                    postToJsThread(task);
                }
            }, 1000);
        }
        else {
            // Weex is ready, so the task runs on the Weex bridge thread in posting order.
            WXBridgeManager.getInstance().post(task);
        }
    }

    /**
     * The int-returning natives are read by callers as 1 for success and anything else for
     * failure.
     */
    private native int nativeInitAppFramework(String appId, String jsFramework,
                                              WXJSObject[] params);

    private native int nativeCreateAppContext(String appId, String framework,
                                              Map<String, Object> params);

    private native int nativeExecJsOnApp(String appId, String function,
                                         WXJSObject[] args);

    private native byte[] nativeExecJsOnAppWithResult(String appId, String js,
                                                      Map<String, Object> params);

    private native int nativeDestoryAppContext(String appId);

}
