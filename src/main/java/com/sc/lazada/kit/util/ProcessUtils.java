package com.sc.lazada.kit.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;

import com.sc.lazada.kit.context.AppContext;

import java.util.List;

/**
 * The app's processes: main or not, ending one by name, and starting the plug-in process.
 */
public class ProcessUtils {

    private static final String PLUGIN_SERVICE = "com.sc.lazada.app.plugin.PluginService";

    private static String sProcessName;

    public static String getProcessName(Context context) {
        if (sProcessName == null) {
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        sProcessName = info.processName;
                    }
                }
            }
        }
        return sProcessName;
    }

    /**
     * True in the process named after the package (or when the name can't be found).
     */
    public static boolean isMainProcess() {
        Context context = AppContext.getContext();
        String name = getProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }

    /**
     * Ends the app's other processes whose name contains name (e.g. "plugin").
     */
    public static void killProcessByName(Context context, String name) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.pid != Process.myPid() && info.processName != null && info.processName.contains(name)) {
                Process.killProcess(info.pid);
            }
        }
    }

    /**
     * Binds the plug-in process's service so that process starts before a plug-in page needs it.
     */
    public static void bindPluginService() {
        Context context = AppContext.getContext();
        Intent intent = new Intent();
        intent.setClassName(context, PLUGIN_SERVICE);
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
