/*
 * Finds the current process name once and caches it, uses that name to tell whether this is a
 * secondary process, and rates the device by its heap limit.
 */
package com.taobao.windmill;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.taobao.windmill.bundle.WMLEnvironment;

/**
 * Process and device facts used in the container's logs and checks.
 */
public class EnvUtils {
    private static String sProcessName;

    public static String getProcessName() {
        if (sProcessName != null) {
            return sProcessName;
        }
        String name = null;
        // Application.getProcessName exists from API 28; older systems fall through to the
        // ActivityManager scan.
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name)) {
            Application app = WMLEnvironment.getInstance().getApplication();
            if (app != null) {
                ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null && am.getRunningAppProcesses() != null) {
                    for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                        // Picks this process out of the app's running processes by pid.
                        if (info.pid == Process.myPid()) {
                            name = info.processName;
                        }
                    }
                }
            }
        }
        // An unresolved name is cached as empty, so later calls return it without trying again.
        sProcessName = name == null ? "" : name;
        return sProcessName;
    }

    public static boolean isSubProcess() {
        // Android names an app's private processes as package:suffix; an empty name gives false.
        return getProcessName().contains(":");
    }

    /**
     * Device tier from the memory the app may use: high, medium or low.
     */
    public static String getPhoneClass() {
        // Heap limit in whole MB: 512 gives high, 192 medium, 96 low.
        long maxMb = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        if (maxMb >= 256) {
            return "high";
        } else if (maxMb >= 128) {
            return "medium";
        }
        return "low";
    }
}
