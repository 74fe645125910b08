/*
 * Stores the first Application given to init and uses it to start the PCDN manager at most once;
 * startPcdn does nothing until init has stored one. Both methods use double-checked locking on the
 * class over volatile fields.
 */
package com.taobao.taobaoavsdk.cache;

import android.app.Application;

import com.edge.pcdn.PcdnManager;
import com.taobao.media.MediaApplicationHolder;

public class PcdnBootstrap {
    public static volatile boolean started;
    public static volatile Application sApplication;

    public static void init(Application application) {
        if (sApplication != null) {
            return;
        }
        synchronized (PcdnBootstrap.class) {
            if (sApplication != null) {
                return;
            }
            sApplication = application;
            MediaApplicationHolder.sApplication = application;
        }
    }

    public static void startPcdn() {
        if (sApplication == null || started) {
            return;
        }
        synchronized (PcdnBootstrap.class) {
            if (started) {
                return;
            }
            try {
                PcdnManager.start(sApplication, "live", "YOUR_PCDN_KEY", null, null, null);
                // Set only after start returns, so a start that throws leaves started false and a
                // later call tries again.
                started = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
