// Stand-in for the APM SDK's context holder (no registry serves it): the application, the SDK's
// parameters and a handler on a background thread for its timers.
package com.taobao.monitor.impl.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

public class MonitorContext {
    private static final MonitorContext instance = new MonitorContext();
    private Application application;
    private final Map<String, Object> params = new HashMap<>();
    private Handler handler;

    public static MonitorContext getInstance() {
        return instance;
    }

    public synchronized void init(Application application, Map<String, Object> params) {
        this.application = application;
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public Context context() {
        return application;
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("apm-monitor");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public String getNamespace() {
        Object v = params.get("namespace");
        return v == null ? "apm" : String.valueOf(v);
    }

    public Object getParam(String key) {
        return params.get(key);
    }
}
