// Stand-in for the APM SDK's page lifecycle log (no registry serves it): records each page event with
// its time, kept in memory (events) for whoever reads the timing.
package com.taobao.monitor.impl.logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PageLifecycleHelper {
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void i(String tag, String page, String event, long time) {
        events.add(page + ":" + event.trim() + ":" + time);
        Logger.log(tag, page, event, time);
    }
}
