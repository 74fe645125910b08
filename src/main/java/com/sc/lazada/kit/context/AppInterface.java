/*
 * Declares callbacks the host app provides for activity tracking, crash triggering, init state and
 * switching the Mtop country.
 */
package com.sc.lazada.kit.context;

import android.app.Activity;

import java.util.List;

public interface AppInterface {
    void doAppCrash();

    List<Activity> getActivityTasks();

    Activity getTopActivity();

    boolean isFinishInitialization();

    void switchMtopCountry();
}
