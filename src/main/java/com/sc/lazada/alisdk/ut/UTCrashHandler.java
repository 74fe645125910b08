/*
 * Configures the crash reporter for the app and adds app-side handling when a crash happens. init
 * reads keys from the environment config and enables the reporter with log dumps, ANR capture on
 * the main thread only, all-thread dumps and deduplication. It then registers a listener that logs
 * the throwable, tells the app about the crash, waits or clears stored data for certain database
 * and XML parser errors, dumps the heap for an OutOfMemoryError in the cause chain, and returns
 * the top activity and activity stack. Last, it sets the user nick from the login email.
 */
package com.sc.lazada.alisdk.ut;

import android.app.Application;
import android.os.Debug;
import android.util.Log;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.sc.lazada.kit.DeviceUtils;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 对于crash信息的跟踪上传的类
 *
 */
public class UTCrashHandler {
    private static final String sTAG = "CrashHandler";
    /**
     * Evaluated when the class loads, so AppContext must already hold a context before
     * UTCrashHandler is first used.
     */
    public static final File oomLogDir = new File(AppContext.getContext().getFilesDir(), "logs/oom/");

    public static void init() {
        // By position, the app key goes into sdkVersion, the version name into versionCode, and
        // the ttid into channel.
        initReporter(AppContext.getApplication(), EnvConfig.getEnvProperties().getAppKey(), EnvConfig.getEnvProperties().getVersionName(), EnvConfig.getEnvProperties().getTtid(), AppContext.isDebug());
    }

    private static void initReporter(final Application app, String sdkVersion, String versionCode, String channel, boolean isDebug) {
        ReporterConfigure configure = new ReporterConfigure();
        configure.setEnableDumpSysLog(true);
        configure.setEnableDumpRadioLog(true);
        configure.setEnableDumpEventsLog(true);
        configure.setEnableCatchANRException(true);
        configure.setEnableANRMainThreadOnly(true);
        configure.setEnableDumpAllThread(true);
        configure.enableDeduplication = true;
        try{
            // The app version string is the first argument with "@android" appended, so "k"
            // becomes "k@android". A failure here is only logged, and the listener and nick below
            // are still set.
            MotuCrashReporter.getInstance().enable(app, sdkVersion + "@android", sdkVersion, versionCode, channel, null, configure);
        }catch(Exception e){
            LazadaLog.e(sTAG, e.getMessage());
        }

        // Runs at crash time. The returned map carries the top activity and the activity stack as
        // extra fields.
        MotuCrashReporter.getInstance().setCrashCaughtListener(new IUTCrashCaughtListener() {
            @Override
            public Map<String, Object> onCrashCaught(Thread paramThread, Throwable paramThrowable) {
                Map map = new HashMap();
                if(paramThrowable != null){
                	StorageUtils.LazadaCoreDao.e(sTAG,paramThrowable.getMessage(),paramThrowable);
                }
                // The app is notified before any waiting or deletion below.
                AppContext.getAppInterface().doAppCrash();
                String errorMsg = "";
                if (paramThrowable != null) {
                    errorMsg = paramThrowable.getMessage();
                }

                //磁盘空间小于1M时的数据库异常
                long flashSize = DeviceUtils.getAvailableFlashSize(app);
                // Errors are matched on a substring of the message. A SQLite message with 500000
                // free (as getAvailableFlashSize reports it) is below the 1000000 limit and
                // triggers the wait; with 2000000 free, nothing happens. A null message skips both
                // branches.
                if ((errorMsg != null) && (errorMsg.indexOf("android.database.sqlite") != -1)) {
                    if (flashSize < 1000000L) {
                        waitForLogout(app);
                    }
                } else if ((errorMsg != null) && (errorMsg.indexOf("org.kxml2.io.KXmlParser") != -1)) {
                    waitForLogout(app);
                    clearStaleCache(app);
                }

                String clsName;
                // Walks the cause chain and dumps the heap at most once, at the first class whose
                // name contains OutOfMemoryError; for a RuntimeException caused by an
                // OutOfMemoryError, the dump happens at the second step.
                while (paramThrowable != null) {
                    clsName = paramThrowable.getClass().getName();
                    Log.w("UTCrashCaughtListner", "cls = " + clsName);
                    if ((clsName != null) && (clsName.contains("OutOfMemoryError"))) {
                        Log.w("UTCrashCaughtListner", "dump hprof");
                        dumpHeap();
                        break;
                    }
                    paramThrowable = paramThrowable.getCause();
                }
                map.put("crash_top_activity", AppContext.getAppInterface().getTopActivity());
                map.put("crash_activity_stack", "" + AppContext.getAppInterface().getActivityTasks());
                return map;
            }
        });
        // Set once here from the login email; setUserNick stays public so the nick can be changed
        // later.
        setUserNick(AppContext.getLoginInterface().getEmail());
    }

    public static void setUserNick(String userNick) {
        MotuCrashReporter.getInstance().setUserNick(userNick);
    }

    /**
     * Each dump gets a new file named by the current millisecond time; a failed dump is only
     * logged.
     */
    private static void dumpHeap() {
        if (!oomLogDir.exists()) {
            oomLogDir.mkdirs();
        }
        File file = new File(oomLogDir.getAbsolutePath(), "hprof-" + System.currentTimeMillis() + ".hprof");
        Log.w("UTCrashCaughtListner", "dump = " + file.getAbsolutePath());
        try {
            Debug.dumpHprofData(file.getAbsolutePath());
        } catch (IOException e) {
            Log.w("UTCrashCaughtListner", "Can't dump " + file.getAbsolutePath());
            e.printStackTrace();
        }
    }

    /**
     * Blocks the crashing thread for at most 3000 ms, until a helper thread gets the lock and
     * calls notifyAll.
     */
    private static void waitForLogout(Application app) {
        final Object lock = new Object();
        Thread thread = new Thread("ut_logout") {
            public void run() {
                try {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        try {
            // The helper is started while this thread holds the lock, so its notifyAll cannot run
            // until wait has released the lock; otherwise the notify could come first and the wait
            // would always last the full 3000 ms.
            synchronized (lock) {
                thread.start();
                lock.wait(3000);
            }
        } catch (InterruptedException e) {
        	StorageUtils.LazadaCoreDao.e(e.getMessage(),e);
        }
    }

    /**
     * Deletes every entry in the parent of the cache directory except lib, which keeps native
     * libraries. Any error is swallowed so that crash handling goes on.
     */
    private static void clearStaleCache(Application app) {
        try {
            File dataDir = app.getCacheDir();
            if (dataDir != null) {
                File dataDataDir = new File(dataDir.getParent());
                if (dataDataDir.exists()) {
                    String[] children = dataDataDir.list();
                    if (children != null) {
                        for (String child : children) {
                            if (!child.equals("lib")) {
                                File f = new File(dataDataDir, child);
                                deleteDir(f);
                            }
                        }
                    }
                }

            }
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be deleted, returning false and
     * leaving the rest. A plain file is deleted directly, and null returns false.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        if (dir != null) {
            return dir.delete();
        }
        return false;
    }
}
