/*
 * Stand-in for the Motu crash reporter (com.alibaba.motu.crashreporter), which no registry serves. Here
 * enable() installs an uncaught-exception handler that calls the app's crash listener, writes the report
 * (stack, user, the listener's extra values) to <files>/motu/ and then hands the crash on to the handler
 * that was there before. Nothing is uploaded.
 */
package com.alibaba.motu.crashreporter;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;

public class MotuCrashReporter {
    private static final MotuCrashReporter sInstance = new MotuCrashReporter();

    private Context context;
    private String appVersion;
    private String channel;
    private volatile String userNick;
    private volatile IUTCrashCaughtListener listener;
    private Thread.UncaughtExceptionHandler previous;
    private boolean enabled;

    public static MotuCrashReporter getInstance() {
        return sInstance;
    }

    public synchronized void enable(Context context, String appId, String appKey, String appVersion,
                                    String channel, String userNick, ReporterConfigure configure) {
        this.context = context;
        this.appVersion = appVersion;
        this.channel = channel;
        if (userNick != null) {
            this.userNick = userNick;
        }
        if (enabled) {
            return;
        }
        enabled = true;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handleCrash(t, e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        this.listener = listener;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    /** Runs the listener and writes the report; returns the report file (null when not written). */
    public File handleCrash(Thread thread, Throwable throwable) {
        Map<String, Object> extra = null;
        IUTCrashCaughtListener l = listener;
        if (l != null) {
            try {
                extra = l.onCrashCaught(thread, throwable);
            } catch (Throwable inner) {
                Log.e("MotuCrashReporter", "crash listener failed", inner);
            }
        }
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "motu");
        dir.mkdirs();
        File file = new File(dir, "crash-" + System.currentTimeMillis() + ".txt");
        try (FileWriter w = new FileWriter(file)) {
            w.write("version=" + appVersion + "\nchannel=" + channel + "\nuser=" + userNick + "\nthread="
                    + (thread == null ? "" : thread.getName()) + "\n");
            if (extra != null) {
                for (Map.Entry<String, Object> e : extra.entrySet()) {
                    w.write(e.getKey() + "=" + e.getValue() + "\n");
                }
            }
            w.write(Log.getStackTraceString(throwable));
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
