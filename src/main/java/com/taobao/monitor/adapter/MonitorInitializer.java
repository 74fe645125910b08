/*
 * Starts monitoring in two phases: SyncInitializer runs on the calling thread, then
 * AsyncInitializer is handed to TaskExecutor with the same application and params.
 */
package com.taobao.monitor.adapter;

import android.app.Application;

import com.taobao.monitor.executor.TaskExecutor;

import java.io.Serializable;
import java.util.HashMap;

public class MonitorInitializer implements Serializable {

    public void init(final Application application, final HashMap<String, Object> params) {

        new SyncInitializer().init(application, params);

        TaskExecutor.start(new Runnable() {
            @Override
            public void run() {
                new AsyncInitializer().init(application, params);
            }
        });
    }

}
