/*
 * Pluggable behavior bound to a host view through setHost; subclasses initialize in constructor,
 * which receives the View constructor's arguments.
 */
package com.taobao.android.pissarro.view.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * <p>
 *   View 的一个功能，会在合适的时机回调 CallBack
 * </p>
 */
public abstract class ViewFeature<T extends View> {
    protected T mHost;

    public void setHost(T host) {
        mHost = host;
    }

    public T getHost() {
        return mHost;
    }

    public abstract void constructor(Context context, AttributeSet attrs, int defStyleAttr);
}
