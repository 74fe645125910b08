// Stand-in for the windmill JS-engine library's BridgeManager. No JS engine (JSC/weex-core natives) exists here, so this
// stand-in is the engine: it accepts each app's worker scripts and page contexts (answering success when a script is
// given), keeps every message sent to a worker in that worker's inbox (readable with getWorkerMessages), and hands
// worker-to-native calls (postMessage / dispatchMessageSync) on to the registered JsCallNativeBridge. A bridge set with
// setBridge is kept but its natives are never called.
package com.taobao.windmill.bridge;

import com.alibaba.fastjson.JSON;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BridgeManager {
    private static final BridgeManager sInstance = new BridgeManager();

    private IWMLBridge bridge;
    private JsCallNativeBridge jsCallNativeBridge;
    private final Map<String, List<String>> scripts = new ConcurrentHashMap<>();
    private final Map<String, List<String>> contexts = new ConcurrentHashMap<>();
    private final Map<String, List<String>> inbox = new ConcurrentHashMap<>();

    public static BridgeManager getInstance() {
        return sInstance;
    }

    public void setBridge(IWMLBridge bridge) {
        this.bridge = bridge;
    }

    public void setJsCallNativeBridge(JsCallNativeBridge bridge) {
        this.jsCallNativeBridge = bridge;
    }

    public boolean isBridgeInit() {
        return true;
    }

    public boolean canRunCurrentApp(String appType) {
        return true;
    }

    public void initFramework(String appId, String source, String ver, Map<String, Object> options, ExecuteCallback callback) {
        boolean ok = source != null && source.length() > 0;
        if (ok) {
            list(scripts, appId).add(source);
        }
        if (callback != null) {
            callback.beforeExecute();
            callback.afterExecute(ok);
        }
    }

    public void createContext(String appId, String pageId, Map<String, Object> options, ExecuteCallback callback) {
        list(contexts, appId).add(pageId);
        if (callback != null) {
            callback.beforeExecute();
            callback.afterExecute(true, "appActivated");
        }
    }

    public void sendMessage(String appId, String clientId, Object message) {
        list(inbox, appId).add(JSON.toJSONString(message));
    }

    public void dispatchMessage(String appId, String clientId, Object message) {
        dispatchMessage(appId, clientId, message, null);
    }

    public void dispatchMessage(String appId, String clientId, Object message, String callbackId) {
        list(inbox, appId).add(message instanceof String ? (String) message : JSON.toJSONString(message));
    }

    public byte[] dispatchMessageSync(String targetAppId, String fromAppId, String message) {
        if (jsCallNativeBridge == null) {
            return null;
        }
        Object result = jsCallNativeBridge.dispatchMessage(targetAppId, fromAppId, null, message);
        return result == null ? null : String.valueOf(result).getBytes(Charset.forName("UTF-8"));
    }

    public void postMessage(String appId, String message) {
        if (jsCallNativeBridge != null) {
            jsCallNativeBridge.postMessage(appId, message);
        }
    }

    public String invokeSync(String appId, String json, ExecuteCallback callback) {
        list(inbox, appId).add(json);
        if (callback != null) {
            callback.afterExecute(true);
        }
        return null;
    }

    public void destroyInstance(String appId) {
        scripts.remove(appId);
        contexts.remove(appId);
        inbox.remove(appId);
    }

    public List<String> getWorkerScripts(String appId) {
        List<String> l = scripts.get(appId);
        return l == null ? Collections.<String>emptyList() : new ArrayList<>(l);
    }

    public List<String> getWorkerContexts(String appId) {
        List<String> l = contexts.get(appId);
        return l == null ? Collections.<String>emptyList() : new ArrayList<>(l);
    }

    public List<String> getWorkerMessages(String appId) {
        List<String> l = inbox.get(appId);
        return l == null ? Collections.<String>emptyList() : new ArrayList<>(l);
    }

    private static List<String> list(Map<String, List<String>> map, String key) {
        String k = key == null ? "" : key;
        List<String> l = map.get(k);
        if (l == null) {
            l = new CopyOnWriteArrayList<>();
            map.put(k, l);
        }
        return l;
    }
}
