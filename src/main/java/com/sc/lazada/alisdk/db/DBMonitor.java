/*
 * Lazily creates one ProviderDao for the app's database authority and turns its trace controller
 * on or off. A flag file in the app's files directory keeps that choice across launches: initOrm
 * reads it and setMonitorEnabled writes it. Events and messages reach the trace controller only
 * once it exists.
 */
package com.sc.lazada.alisdk.db;

import android.os.Environment;

import com.sc.lazada.kit.context.AppContext;
import com.taobao.steelorm.dao.ProviderDao;
import com.taobao.steelorm.dao.TraceController;

import java.io.File;
import java.io.IOException;

public class DBMonitor {
    private static DBMonitor INSTANCE;
    private static final String FLAG_FILE = "open-db-monitor";
    private volatile ProviderDao orm;
    private TraceController monitor;

    static {
        INSTANCE = new DBMonitor();
    }

    private DBMonitor() {
    }

    public static DBMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Double-checked locking on the volatile orm field: the first caller builds the DAO under the
     * lock, and later callers return it without locking.
     */
    public ProviderDao getOrm() {
        if (this.orm == null) {
            synchronized (this) {
                if (this.orm == null) {
                    this.initOrm();
                }
            }
        }
        return this.orm;
    }

    private void initOrm() {
        // The monitor is taken from this local DAO before configuring because configureMonitor's
        // fallback reads this.orm, which is still null here. orm is written last, so a non-null
        // orm means configuration has finished.
        ProviderDao dao = new ProviderDao(AppContext.getContext(), DBConstants.AUTHORITY);
        this.monitor = dao.queryBuilder();
        DBMonitor.this.configureMonitor(this.isMonitorFlagSet());
        this.orm = dao;
    }

    private void configureMonitor(boolean openMonitor) {
        synchronized (this) {
            if (this.monitor == null) {
                this.monitor = this.orm.queryBuilder();
            }
        }
        // When the flag is set, configure gets 59 and a trace path under external storage; otherwise it
        // gets 0 and null.
        if (openMonitor) {
            String traceLogPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shop/";
            this.monitor.configure(59, traceLogPath);
        } else {
            this.monitor.configure(0, null);
        }
    }

    private boolean isMonitorFlagSet() {
        File flagFile = new File(AppContext.getContext().getFilesDir(), FLAG_FILE);
        return flagFile.exists();
    }

    public void recordEvent(String event) {
        // Does nothing while the monitor is still null, that is, before initOrm or
        // configureMonitor has created it.
        if (this.monitor != null) {
            this.monitor.beginTrace(event);
        }
    }

    public void recordMessage(String message) {
        if (this.monitor != null) {
            this.monitor.logTraceTime(message);
        }
    }

    public void setMonitorEnabled(boolean enabled) {
        File flagFile = new File(AppContext.getContext().getFilesDir(), FLAG_FILE);
        if (enabled) {
            if (!flagFile.exists()) {
                try {
                    // A failed create is ignored and the monitor is still configured from the
                    // argument, so the change then lasts only for this run.
                    flagFile.createNewFile();
                } catch (IOException ignored) {
                }
            }
        } else {
            flagFile.delete();
        }
        this.configureMonitor(enabled);
    }
}
