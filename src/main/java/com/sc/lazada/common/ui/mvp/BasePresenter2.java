/*
 * Holds the presenter's view through a weak reference, so the presenter never keeps its view
 * alive; getView returns null once the view is detached or collected.
 */
package com.sc.lazada.common.ui.mvp;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BasePresenter2<V> {
    private Reference<V> mViewRef;

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    protected V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }
}
