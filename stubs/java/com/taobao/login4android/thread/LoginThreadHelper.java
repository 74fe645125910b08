// Stand-in for the login SDK (com.taobao.login4android; the maker's, no registry serves it): runs a task on
// the main thread (at once when already there).
package com.taobao.login4android.thread;

import android.os.Handler;
import android.os.Looper;

public class LoginThreadHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
