/*
 * Stand-in for the company base library's app lifecycle callback (no registry serves it): the app
 * came to the front, went to the background, or its last activity closed.
 */
package com.zalnotra.android.lifecycle;

public interface ILifecycleCallback {
    void onAppResumed();

    void onAppBackground();

    void onAppExit();
}
