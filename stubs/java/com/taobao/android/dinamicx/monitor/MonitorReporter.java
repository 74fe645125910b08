/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): reports a monitor record; here it goes to the log. */
package com.taobao.android.dinamicx.monitor;

import android.util.Log;

import com.taobao.android.dinamicx.MonitorRecord;

public class MonitorReporter {
    public static void report(MonitorRecord record) {
        if (record != null && !record.records.isEmpty()) {
            Log.w("DinamicX", record.bizType + ": " + record.records);
        }
    }
}
