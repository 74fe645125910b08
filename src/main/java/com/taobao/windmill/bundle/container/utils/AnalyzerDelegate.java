/*
 * Holds debug hooks for a mini-app page. Whether they act is fixed once, at construction, by
 * CommonUtils2.isHostDebuggable. When that is true, render results, exceptions and performance
 * logs go to the log under one tag. Performance logging is off when FeatureSwitch disables it.
 */
package com.taobao.windmill.bundle.container.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Debug analyzer hooks of a mini-app page: active only on a debuggable host, where it logs the
 * page's render results, exceptions and performance logs.
 */
public class AnalyzerDelegate {
    private static final String TAG = "WMLAnalyzer";
    /**
     * Decided once, so a change in the host's debug state later has no effect on this instance.
     */
    private final boolean enabled;

    public AnalyzerDelegate(Context context) {
        this.enabled = CommonUtils2.isHostDebuggable();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPerformanceLogEnabled() {
        // Both conditions must hold: a debuggable host, and performance logging not switched off.
        return enabled && !FeatureSwitch.isDisablePerformanceLog();
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * Returns the same view, so a caller that uses the returned view gets the page's own view.
     */
    public View onWindmillViewCreated(View view) {
        return view;
    }

    public void onWindmillRenderSuccess(Object result) {
        if (enabled) {
            LogUtil2.d(TAG, "render success " + result);
        }
    }

    public void onWindmillException(Object instance, String errorCode, String errorMsg) {
        if (enabled) {
            LogUtil2.e(TAG, "exception " + errorCode + ": " + errorMsg);
        }
    }

    public void onReceiveWindmillPerformanceLog(String log) {
        if (enabled) {
            LogUtil2.d(TAG, log);
        }
    }

    public void onReceiveTouchEvent(MotionEvent event) {
    }
}
