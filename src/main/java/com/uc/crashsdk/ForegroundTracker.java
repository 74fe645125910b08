/*
 * Tracks each activity's lifecycle state in ActivityStateRegistry's shared map and works out
 * whether the app is in the foreground. Started and resumed set state 1, while created, paused and
 * stopped set state 2, and destroyed removes the activity. Each change is made under the map's
 * lock and only while tracking is enabled. It is followed by refreshState, which fires
 * onForegroundChanged on a transition and onActivitiesEmpty when the map becomes empty.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Map;

final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Both flags start false. The first activity to reach state 1 therefore reports foreground
     * true, and the first refresh that finds the map empty reports onActivitiesEmpty.
     */
    private boolean inForeground = false;
    private boolean noActivities = false;

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        updateState(activity, 2);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        if (CrashFeatureFlags.isTrackingEnabled()) {
            ActivityStateRegistry.prepareActivityStates();
            // Removal and refresh hold one lock, so the scan in refreshState sees a consistent
            // map.
            synchronized (ActivityStateRegistry.activityStates) {
                ActivityStateRegistry.activityStates.remove(activity);
                refreshState(2);
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        updateState(activity, 2);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        updateState(activity, 1);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        updateState(activity, 1);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        updateState(activity, 2);
    }

    // state 1: started or resumed, state 2: any other lifecycle stage
    private void updateState(Activity activity, int i) {
        if (CrashFeatureFlags.isTrackingEnabled()) {
            ActivityStateRegistry.prepareActivityStates();
            synchronized (ActivityStateRegistry.activityStates) {
                ActivityStateRegistry.activityStates.put(activity, Integer.valueOf(i));
                refreshState(i);
            }
        }
    }

    // Reports foreground changes and the moment no tracked activity remains.
    private void refreshState(int i) {
        // Example: A is resumed (1) and B is paused (2). B's update passes 2, but the scan finds A
        // at 1, so foreground stays true and nothing fires. Once A also pauses, no entry is 1 and
        // onForegroundChanged(false) fires.
        boolean foreground = 1 == i;
        if (!foreground) {
            for (Map.Entry<Activity, Integer> entry : ActivityStateRegistry.activityStates.entrySet()) {
                Integer value = entry.getValue();
                if (value != null && value.intValue() == 1) {
                    foreground = true;
                    break;
                }
            }
        }
        if (this.inForeground != foreground) {
            ActivityStateRegistry.onForegroundChanged(foreground);
            this.inForeground = foreground;
        }
        boolean isEmpty = ActivityStateRegistry.activityStates.isEmpty();
        if (this.noActivities != isEmpty) {
            // Only the change into empty is reported. Refilling just resets the flag, so the next
            // emptying reports again.
            if (isEmpty) {
                ActivityStateRegistry.onActivitiesEmpty();
            }
            this.noActivities = isEmpty;
        }
    }
}
