// Stand-in for the older UT event API (TBS; no registry serves it): each event is kept in memory
// (TBS.events) and logged; nothing is sent anywhere.
package com.taobao.statistic;

import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TBS {
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static class Ext {
        public static void commitEvent(String page, int eventId, Object arg1, Object arg2, Object arg3, String... kvs) {
            String event = page + "/" + eventId + "/" + arg1 + "/" + arg2 + "/" + arg3 + "/" + Arrays.toString(kvs);
            events.add(event);
            Log.d("TBS", event);
        }
    }
}
