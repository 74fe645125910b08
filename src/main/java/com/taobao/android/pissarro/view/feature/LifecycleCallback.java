package com.taobao.android.pissarro.view.feature;

/**
 * A ViewFeature that wants to hear of the host view's attach and detach.
 */
public interface LifecycleCallback {
    void onAttachedToWindow();

    void onDetachedFromWindow();
}
