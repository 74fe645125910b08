/*
 * Abstract footer that tracks a load-more state. On each real change it first lets the subclass
 * update its view through onStateChanged, then notifies the push-load-more listener with the old
 * and new state. Setting the current state again is a no-op, so neither callback fires.
 */
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Footer of the pull-to-refresh layout for loading more.
 */
public abstract class LoadMoreFooter extends FrameLayout {

    public enum LoadMoreState {
        NONE,
        PUSH_TO_LOAD,
        RELEASE_TO_LOAD,
        LOADING
    }

    protected LoadMoreState mState = LoadMoreState.NONE;
    protected WMLSwipeRefreshLayout.OnPushLoadMoreListener mPushLoadMoreListener;

    public LoadMoreFooter(Context context) {
        super(context);
    }

    public void setPushLoadMoreListener(WMLSwipeRefreshLayout.OnPushLoadMoreListener listener) {
        mPushLoadMoreListener = listener;
    }

    public LoadMoreState getCurrentState() {
        return mState;
    }

    public void changeToState(LoadMoreState state) {
        // Skipping equal states keeps listeners from seeing repeated transitions such as LOADING
        // to LOADING.
        if (state == mState) {
            return;
        }
        LoadMoreState old = mState;
        mState = state;
        onStateChanged(old, state);
        if (mPushLoadMoreListener != null) {
            mPushLoadMoreListener.onLoadMoreStateChanged(old, state);
        }
    }

    protected abstract void onStateChanged(LoadMoreState oldState, LoadMoreState newState);
}
