/* Stand-in for UT's exposure tracking: activities whose exposure tracking was started, and the views tagged for
 * exposure. No exposure rules are pushed here, so no activity has an exposure-view handler. */
package com.ut.mini.internal;

import android.app.Activity;
import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class UTTeamWork {
    private static final UTTeamWork sInstance = new UTTeamWork();
    private final Set<Activity> tracked = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    private final Set<View> tagged = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static UTTeamWork getInstance() {
        return sInstance;
    }

    public synchronized boolean startExpoTrack(Activity activity) {
        return activity != null && tracked.add(activity);
    }

    public ExposureViewHandle getExposureViewHandler(Activity activity) {
        return null;
    }

    public synchronized void setExposureTagForWeex(View view) {
        if (view != null) {
            tagged.add(view);
        }
    }
}
