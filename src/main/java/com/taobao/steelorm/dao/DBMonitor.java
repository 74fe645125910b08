/*
 * Times database operations and keeps per-table statistics and an SQL trace, all gated by the
 * enabled flag. Callers pair startTime with recordTime. The elapsed milliseconds go to the
 * callback for every operation and, split by operation type, into the OperationStats of a table
 * registered with createTableStats or, after enableCollectAll, of any table. SQL tracing is a
 * second switch that forwards statements to the AccessTrace recorder.
 */
package com.taobao.steelorm.dao;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import java.util.HashMap;
import java.util.List;

class DBMonitor {

    enum OperationType {
        INSERT, DELETE, UPDATE, QUERY, OTHER
    }

    static final int DEFAULT_WINDOW = 30;

    private static final String sTAG = "DBMonitor";

    /**
     * All three flags start off; setEnabled(true) is needed before any timing, strict-mode check
     * or SQL trace takes effect.
     */
    private boolean enabled = false;
    private boolean strictMode = false;
    private boolean collectAll = false;

    /**
     * Guarded by synchronizing on the map itself, since createTableStats and recordTime may run on
     * different threads.
     */
    protected final HashMap<String, OperationStats> tableStats = new HashMap<String, OperationStats>();
    private boolean sqlTraceEnabled = false;
    protected final AccessTrace sqlRecorder = new AccessTrace();

    void setEnabled(boolean enable) {
        enabled = enable;
    }

    private Callback callback;

    interface Callback {
        void timeTrace(String tableName, OperationType operationType, int costTime);
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    /**
     * Logs with a new Throwable so the log carries the caller's stack trace; it does not throw,
     * and the operation still runs.
     */
    void warnIfMainThread() {
        if (!enabled || !strictMode) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.e(sTAG, "strict mode detection warning!", new Throwable(
                    "db operation runs in main thread, which may cause application anr."));
        }
    }

    /**
     * Only the first call for a table creates its stats; later calls keep the existing window.
     */
    void createTableStats(String tableName, int statsWindow) {
        synchronized (tableStats) {
            OperationStats stats = tableStats.get(tableName);
            if (null == stats) {
                stats = new OperationStats(statsWindow);
                tableStats.put(tableName, stats);
            }
        }
    }

    void enableCollectAll() {
        collectAll = true;
    }

    /**
     * Returns 0 when disabled; the result is meant to be passed as start to recordTime.
     */
    long startTime() {
        if (!enabled) {
            return 0;
        } else {
            return SystemClock.uptimeMillis();
        }
    }

    void recordTime(long start, String tableName, OperationType operationType) {
        if (!enabled) {
            return;
        }

        // Example: a start of 1000 and a current time of 1045 give a delta of 45 ms, which goes to
        // the callback and then to the matching stat.
        int delta = (int) (SystemClock.uptimeMillis() - start);
        if (null != callback) {
            callback.timeTrace(tableName, operationType, delta);
        }

        // The callback still receives calls with a null table name, but those never reach the
        // stats.
        if (tableName == null) {
            return;
        }
        OperationStats stats;
        synchronized (tableStats) {
            stats = tableStats.get(tableName);
            // unknown tables are only tracked when collecting all tables
            if (null == stats && collectAll) {
                stats = new OperationStats(DEFAULT_WINDOW);
                tableStats.put(tableName, stats);
            }
        }

        if (null == stats) {
            return;
        }

        switch (operationType) {
            case INSERT:
                stats.insertStat.add(delta);
                break;
            case DELETE:
                stats.deleteStat.add(delta);
                break;
            case QUERY:
                stats.queryStat.add(delta);
                break;
            case UPDATE:
                stats.updateStat.add(delta);
                break;
            // OTHER operations are reported only to the callback.
            case OTHER:
            default:
        }
    }

    void setSqlTraceEnabled(boolean enable) {
        sqlTraceEnabled = enable;
    }

    /**
     * Returns whether the statement was handed to the recorder, which needs both enabled and
     * sqlTraceEnabled.
     */
    boolean recordSql(String sql) {
        if (!enabled || !sqlTraceEnabled) {
            return false;
        } else {
            sqlRecorder.registerRow(sql);
            return true;
        }
    }

    /**
     * Returns null when either switch is off; otherwise returns the recorder's takeTrace result
     * for sql.
     */
    List<Pair<String, Integer>> getSqlTrace(String sql) {
        if (!enabled || !sqlTraceEnabled) {
            return null;
        } else {
            return sqlRecorder.takeTrace(sql);
        }
    }

    /**
     * Forwards to sqlRecorder.addColumnAccess only when both switches are on.
     */
    void removeSqlTrace(String sql) {
        if (!enabled || !sqlTraceEnabled) {
            return;
        } else {
            sqlRecorder.addColumnAccess(sql);
        }
    }
}
