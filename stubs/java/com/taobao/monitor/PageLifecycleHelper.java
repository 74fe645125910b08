// Stand-in for the APM SDK's top-level holder (no registry serves it): hands out the context the
// APM was started with.
package com.taobao.monitor;

import android.content.Context;

import com.taobao.monitor.impl.common.MonitorContext;

public class PageLifecycleHelper {
    private static final PageLifecycleHelper instance = new PageLifecycleHelper();

    public static PageLifecycleHelper instance() {
        return instance;
    }

    public Context context() {
        return MonitorContext.getInstance().context();
    }
}
