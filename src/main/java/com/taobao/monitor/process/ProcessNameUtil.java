/*
 * Finds the current process name once and caches it in sProcessName. getCurrProcessName first
 * reads /proc/<pid>/cmdline. Only if that yields nothing and a context is available does it scan
 * ActivityManager's running processes for the matching pid. A null or empty result leaves the
 * cache empty, so the next call tries again.
 */
package com.taobao.monitor.process;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.taobao.monitor.PageLifecycleHelper;

import java.io.FileInputStream;
import java.util.List;

public final class ProcessNameUtil {
    private static String sProcessName;

    public static String getCurrProcessName() {
        Context context = PageLifecycleHelper.instance().context();
        if (TextUtils.isEmpty(sProcessName)) {
            String currProcessName = readCmdlineProcessName();
            if (TextUtils.isEmpty(currProcessName) && context != null) {
                currProcessName = findRunningProcessName(context);
            }
            sProcessName = currProcessName;
        }
        return sProcessName;
    }

    private static String readCmdlineProcessName() {
        String sCmdlineProcessName = "/proc/" + Process.myPid() + "/cmdline";
        // The file holds NUL-terminated arguments. Names longer than 1024 bytes are cut off, and
        // trim() strips the trailing NULs because they sort below space.
        byte[] cmdline = new byte[1024];
        FileInputStream fileInputStream = null;
        int readLen = 0;
        try {
            fileInputStream = new FileInputStream(sCmdlineProcessName);
            // A single read; readLen stays 0 if opening or reading throws and is -1 at end of
            // file, and both cases return null.
            readLen = fileInputStream.read(cmdline);
            try {
                fileInputStream.close();
            } catch (Exception e1) {
            }
        } catch (Exception e) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e2) {
                }
            }
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e3) {
                }
            }
            throw th;
        }
        if (readLen > 0) {
            return new String(cmdline, 0, readLen).trim();
        }
        return null;
    }

    private static String findRunningProcessName(Context context) {
        if (context == null) {
            return null;
        }
        // Checks the cache again, so a name already found is returned without querying the system
        // service.
        if (sProcessName != null) {
            return sProcessName;
        }
        int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        // If no entry has this pid, sProcessName is left unchanged and returned, which is null on
        // the path from getCurrProcessName.
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process != null && process.pid == pid) {
                sProcessName = process.processName;
                break;
            }
        }
        return sProcessName;
    }
}
