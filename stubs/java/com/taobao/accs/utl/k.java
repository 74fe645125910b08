// Stand-in for the ACCS push-channel SDK (the maker's long link; no registry serves it): an in-process
// push channel. Clients bind the app and the user (bound state kept here, callbacks on the main thread);
// PushChannel plays the server: it hands a push to the service that the bound clients' IAppReceiver
// names for its service id (startService with the data, which TaoBaseService turns into onData), and
// requests the app sends are kept in PushChannel.sent.
package com.taobao.accs.utl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

/** ACCS utilities (obfuscated name): process check and clearing the client's stored state. */
public class k {

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("accs_client_state", Context.MODE_PRIVATE);
    }

    /** Clears the stored app binding. */
    public static void bH(Context context) {
        prefs(context).edit().remove("app_binding").apply();
    }

    /** Clears the stored user binding. */
    public static void bI(Context context) {
        prefs(context).edit().remove("user_binding").apply();
    }

    /** Clears the stored connection hosts. */
    public static void bx(Context context) {
        prefs(context).edit().remove("hosts").apply();
    }
}
