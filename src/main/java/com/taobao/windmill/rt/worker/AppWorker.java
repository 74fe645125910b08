package com.taobao.windmill.rt.worker;

import java.util.Map;

/**
 * The app worker: runs the framework and app scripts of a mini-app.
 */
public interface AppWorker {
    void initFramework(String appId, String source, String ver, Map<String, Object> params);

    void createContext(String appId, String pageId, Map<String, Object> pageOptions);

    void execJs(String js);

    void terminate();

    void postMessage();

    void onMessage();

    void onLifecycleCallback();

    interface WorkerStateListener {
        void onException(String module, String method, String error);

        void onError(String code, String msg);
    }
}
