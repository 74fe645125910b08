/*
 * Stand-in for the company base library's app lifecycle tracker (no registry serves it): counts
 * the started and created activities of the running application and tells its listeners when the
 * app comes to the front, goes to the background or has no activity left.
 */
package com.zalnotra.android.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zalnotra.android.common.LazGlobal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static LifecycleManager instance;

    private final List<ILifecycleCallback> listeners = new CopyOnWriteArrayList<>();
    private int started;
    private int created;

    public static synchronized LifecycleManager getInstance() {
        if (instance == null) {
            instance = new LifecycleManager();
            if (LazGlobal.sApplication != null) {
                LazGlobal.sApplication.registerActivityLifecycleCallbacks(instance);
            }
        }
        return instance;
    }

    /** The two flags of the company library (replay of the current state, main-thread only) are not used here. */
    public void addLifecycleListener(ILifecycleCallback callback, boolean replay, boolean mainThreadOnly) {
        listeners.add(callback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        created++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            for (ILifecycleCallback l : listeners) {
                l.onAppResumed();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) {
            for (ILifecycleCallback l : listeners) {
                l.onAppBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (--created == 0) {
            for (ILifecycleCallback l : listeners) {
                l.onAppExit();
            }
        }
    }
}
