// Stand-in for the UC crash SDK's activity-state registry (native crash SDK; no registry serves it):
// each tracked activity's last state, and the foreground flag a crash report would carry.
package com.uc.crashsdk;

import android.app.Activity;

import java.util.WeakHashMap;

final class ActivityStateRegistry {
    static WeakHashMap<Activity, Integer> activityStates;
    static volatile boolean inForeground;
    static volatile boolean noActivities = true;

    static synchronized void prepareActivityStates() {
        if (activityStates == null) {
            activityStates = new WeakHashMap<>();
        }
    }

    static void onForegroundChanged(boolean foreground) {
        inForeground = foreground;
    }

    static void onActivitiesEmpty() {
        noActivities = true;
    }
}
