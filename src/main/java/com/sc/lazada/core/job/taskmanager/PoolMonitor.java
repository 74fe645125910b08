/*
 * Samples a weakly held PoolServer from canCollect to measure how long the pool stays fully
 * loaded, meaning its active count equals its core pool size. Samples are spaced at least
 * intervalMillis apart. A busy period starts at the first full sample. It is committed when a
 * later sample finds the pool not full, or after each hour of staying full. Committing only
 * computes seconds and the start hour and logs them in debug builds. Once the pool has been
 * garbage collected canCollect returns true; in every other path it returns false.
 */
package com.sc.lazada.core.job.taskmanager;

import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.job.base.monitor.MonitoredTask;
import com.sc.lazada.core.job.base.pool.PoolServer;
import com.sc.lazada.core.job.monitor.JobTrace;

import java.lang.ref.WeakReference;
import java.util.Calendar;

class PoolMonitor extends MonitoredTask {
    /**
     * One hour, 1000 * 60 * 60 = 3,600,000 ms.
     */
    private static final int BUSY_THRESHOLD_MILLIS = 1000 * 60 * 60;
    private static final String TAG = "PoolMonitorObj";

    private int intervalMillis = 60 * 1000;
    /** in case of full loaded for pool */
    private long busyStartTime = -1;
    private long lastCollectTime;
    private WeakReference<PoolServer> poolRef;

    PoolMonitor(PoolServer pool, final int intervalSeconds) {
        this(System.nanoTime());
        // Converts the seconds argument to milliseconds, for example 30 seconds becomes 30000.
        this.intervalMillis = intervalSeconds * 1000;
        poolRef = new WeakReference<PoolServer>(pool);
    }

    PoolMonitor(long interval) {
        super(interval);
    }

    @Override
    protected boolean canCollect() {
        final PoolServer pool = poolRef.get();
        /* if pool has been recycled*/
        if (pool == null) {
            return true;
        }

        // lastCollectTime starts at 0, so the first call passes the interval gate because the
        // current wall-clock time is far larger than intervalMillis.
        long tmp = lastCollectTime;
        long now = System.currentTimeMillis();
        long duration = now - tmp;
        // Example with a 60000 ms interval: last sample at 100000 and now 150000 gives 50000, so
        // the call returns early without updating lastCollectTime.
        if (duration  <= intervalMillis) {
            return false;
        }
        // The timestamp moves only when a sample is actually taken, so skipped calls do not push
        // the next sample back.
        lastCollectTime = now;

        int ac = pool.getActiveCount();
        int cc = pool.getCorePoolSize();
        // Only exact equality counts as full. An active count above or below the core size is
        // treated as not busy.
        boolean match = ac == cc;
        if (JobTrace.DEBUG) {
            LazadaLog.debug(TAG, "PoolMonitorObj -- doCollect" + " -- ac " + ac + " cc " + cc + " full loaded " + match);
        }
        if (match) {
            // full loaded
            if (busyStartTime > 0) {
                 // check in case of busy duration larger than threshold;
                 if (now - busyStartTime >= BUSY_THRESHOLD_MILLIS) {
                     if (JobTrace.DEBUG) {
                         LazadaLog.debug(TAG, "PoolMonitorObj -- doCollect match -- st " + busyStartTime + " busy duration " + duration);
                     }
                     commitBusyRecord(now - busyStartTime, busyStartTime, pool.getName());
                     busyStartTime = now;
                 } else {
                     if (JobTrace.DEBUG) {
                         LazadaLog.debug(TAG, "PoolMonitorObj -- doCollect keep -- st " + busyStartTime+ " busy duration " + duration);
                     }
                 }
            } else {
                // mark loaded
                if (JobTrace.DEBUG) {
                    LazadaLog.debug(TAG, "PoolMonitorObj -- doCollect mark busy start time " + now);
                }
                busyStartTime = now;
            }
        } else if (busyStartTime > 0) {
            // commit in case of loaded from busy to free
            if (JobTrace.DEBUG) {
                LazadaLog.debug(TAG, "PoolMonitorObj -- doCollect done -- st " + busyStartTime + " busy duration " + duration);
            }
            // The pool went from full to not full, so the open period is committed and -1 marks
            // that no busy period is open.
            commitBusyRecord(now - busyStartTime, busyStartTime, pool.getName());
            busyStartTime = -1;
        }
        return false;
    }

    /**
     * Turns the duration into whole seconds, for example 3,700,000 ms gives 3700. It also reads
     * the hour of day of the start time in the default time zone, and only logs both in debug
     * builds.
     */
    private void commitBusyRecord(long duration, long timeinMillis, String pool) {
        long m = duration/1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeinMillis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (JobTrace.DEBUG) {
            LazadaLog.debug(TAG, "PoolMonitorObj -- commit -- m " + m + " hour " + hour + " pool " + pool);
        }
    }

}
