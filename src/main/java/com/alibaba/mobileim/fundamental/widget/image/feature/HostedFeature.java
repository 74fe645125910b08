/*
 * Base class for a feature attached to a View of type T, which stores its host through setHost and
 * returns it from getHost.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可Host到VIEW上的Feature
 */
public abstract class HostedFeature<T extends View> {

    protected T mHost;

    public HostedFeature() {
        // This runs inside the base constructor, before subclass field initializers, so
        // implementations see their own fields still unset.
        constructor(null, null, 0);
    }

    //由无参构造调用，参数为 null, null, 0
    public abstract void constructor(Context context, AttributeSet attrs, int defStyle);

    public void setHost(T host) {
        this.mHost = host;
    }

    public T getHost() {
        return mHost;
    }
}
