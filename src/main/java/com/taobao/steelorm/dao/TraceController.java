/*
 * Turns flag bits into DBMonitor settings and reports what the monitor collected. FLAG_TRACE_TIME
 * starts one background TraceLogThread and installs a callback that queues a timing log for each
 * operation. beginTrace and endAccessTrace bracket an access trace by its name: begin asks the
 * monitor to record it, and end fetches the per-name counts and logs those above zero. Both queue
 * begin and end markers only while the log thread is alive.
 */
package com.taobao.steelorm.dao;

import android.util.Log;
import android.util.Pair;

import java.util.List;

public final class TraceController {

    public static final int FLAG_LOG_ENABLED = 0x01;
    public static final int FLAG_LOG_QUERY = 0x02;
    public static final int FLAG_RESET = 0x04;
    public static final int FLAG_LOG_DEBUG = 0x08;
    public static final int FLAG_TRACE_TIME = 0x10;
    public static final int FLAG_TRACE_ACCESS = 0x20;

    private DBMonitor monitor;
    private TraceLogThread logWriter;
    private DBMonitor.Callback callback;

    TraceController(DBMonitor monitor) {
        this.monitor = monitor;
    }

    public void configure(int flags, String logPath) {
        monitor.setEnabled((flags & FLAG_LOG_ENABLED) > 0);
        monitor.setStrictMode((flags & FLAG_LOG_QUERY) > 0);
        monitor.setSqlTraceEnabled((flags & FLAG_LOG_DEBUG) > 0);

        if ((flags & FLAG_RESET) > 0) {
            monitor.enableCollectAll();
        }

        // The log thread is created only once, so logPath and the FLAG_TRACE_ACCESS choice come
        // from the first call that sets FLAG_TRACE_TIME. Example: flags 0x31 enable logging and
        // start the thread with dumpSql true.
        if ((flags & FLAG_TRACE_TIME) > 0 && logWriter == null) {
            boolean dumpSql = (flags & FLAG_TRACE_ACCESS) > 0;
            logWriter = new TraceLogThread("db_monitor_log", logPath, dumpSql);
            logWriter.start();
            callback = new DBMonitor.Callback() {
                
                @Override
                public void timeTrace(String name, DBMonitor.OperationType type, int time) {
                    // Types outside the five cases leave typeName null and are not logged.
                    String typeName = null;
                    switch (type) {
                        case QUERY: typeName="query"; break;
                        case INSERT: typeName="insert"; break;
                        case DELETE: typeName="delete"; break;
                        case UPDATE: typeName="update"; break;
                        case OTHER: typeName="other"; break;
                    }

                    if (typeName != null) {
                        logWriter.enqueueLog(TraceLog.timeTrace(name, typeName, time));
                    }
                }
            };
            monitor.setCallback(callback);
        }
    }
    
    public TraceController monitorTable(String table) {
        // Uses a threshold of 30; both monitor methods return this for chaining.
        monitor.createTableStats(table, 30);
        return this;
    }
    
    public TraceController monitorTableWithThreshold(String table, int threshold) {
        monitor.createTableStats(table, threshold);
        return this;
    }

    public void logTraceTime(String name) {
        OperationStats stats;
        // The map is read under its own lock, but the summary is built after leaving it.
        synchronized (monitor.tableStats) {
            stats = monitor.tableStats.get(name);
        }
        if (stats != null) {
            Log.i("DBMonitor", "<type=trace_time>, <table=" + name + ">\n" + stats.summary());
        }
    }

    public void beginTrace(String trace) {
        // Nothing is queued unless the monitor accepts the trace.
        if (!monitor.recordSql(trace))
            return;
        if (logWriter == null || !logWriter.isAlive())
            return;
        logWriter.enqueueLog(TraceLog.accessTrace(trace, "begin"));
    }

    public String endAccessTrace(String trace) {
        List<Pair<String, Integer>> access = monitor.getSqlTrace(trace);
        if (access == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<type=trace_access>, <id=").append(trace).append(">\n");
        for (Pair<String, Integer> pair : access) {
            // Pairs with no count or a zero count are left out of the message.
            if (pair.second == null || pair.second <= 0)
                continue;
            sb.append(pair.first).append(" access: ").append(pair.second).append("\n");
        }
        String msg = sb.toString();
        Log.i("DBMonitor", msg);

        if (logWriter != null && logWriter.isAlive()) {
            logWriter.enqueueLog(TraceLog.accessTrace(trace, "end"));
        }

        return msg;
    }
}
