/*
 * Abstract pull-to-refresh header holding the current refresh state. changeToState stores the new
 * state, lets the subclass react in onStateChanged, then tells the pull-refresh listener, and
 * ignores a repeat of the current state. Subclasses also render pull progress and switch between
 * normal and dark styles; getSecondFloorView returns null here.
 */
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Header of the pull-to-refresh layout: its refresh state, the pull progress and the style.
 */
public abstract class RefreshHeader extends FrameLayout {

    public enum RefreshState {
        NONE,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        PREPARE_TO_SECOND_FLOOR,
        SECOND_FLOOR_START,
        SECOND_FLOOR_END
    }

    public enum RefreshStyle {
        NORMAL,
        DARK
    }

    protected RefreshState mState = RefreshState.NONE;
    protected WMLSwipeRefreshLayout.OnPullRefreshListener mPullRefreshListener;

    public RefreshHeader(Context context) {
        super(context);
    }

    public void setPullRefreshListener(WMLSwipeRefreshLayout.OnPullRefreshListener listener) {
        mPullRefreshListener = listener;
    }

    public RefreshState getCurrentState() {
        return mState;
    }

    public void changeToState(RefreshState state) {
        // A repeat of the current state fires neither the subclass hook nor the listener.
        if (state == mState) {
            return;
        }
        RefreshState old = mState;
        mState = state;
        onStateChanged(old, state);
        if (mPullRefreshListener != null) {
            mPullRefreshListener.onRefreshStateChanged(old, state);
        }
    }

    protected abstract void onStateChanged(RefreshState oldState, RefreshState newState);

    /**
     * Range handling is left to the subclass; the text header clamps the value to 0..1.
     */
    public abstract void setProgress(float progress);

    public abstract void switchStyle(RefreshStyle style);

    public View getSecondFloorView() {
        return null;
    }
}
