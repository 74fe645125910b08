package com.taobao.monitor.adapter;

import android.app.Application;

import java.util.HashMap;

/**
 * Starts the APM with the app's metadata, then lets the adapter add its own page setup.
 */
public abstract class BaseMonitorAdapter {

    public void init(Application application, HashMap<String, String> meta) {
        HashMap<String, Object> params = new HashMap<>();
        if (meta != null) {
            params.putAll(meta);
        }
        new MonitorInitializer().init(application, params);
        initPage();
    }

    protected abstract void initPage();
}
