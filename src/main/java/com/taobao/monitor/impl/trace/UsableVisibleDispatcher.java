/*
 * Fans out a page's rendering progress to registered listeners. Each public method captures its
 * arguments in an anonymous ListenerCaller and hands it to the inherited dispatch, which decides
 * when the caller runs and for which listeners. The caller casts every listener to
 * IUsableVisibleListener, so a listener of any other type would fail with a ClassCastException
 * when reached.
 */
package com.taobao.monitor.impl.trace;

import android.app.Activity;

/**
 * Forwards a page's rendering progress (start, percent drawn, visible, usable) to each listener.
 */
public class UsableVisibleDispatcher extends AbsDispatcher<UsableVisibleDispatcher.IUsableVisibleListener> {

    public interface IUsableVisibleListener {
        void onRenderStart(Activity activity, long stamp);

        /**
         * percent is passed through as given; no range is checked at this level.
         */
        void onRenderPercent(Activity activity, float percent, long stamp);

        /**
         * status is an int code forwarded unchanged; this class gives it no meaning of its own.
         */
        void onVisibleChanged(Activity activity, int status, long stamp);

        void onUsableChanged(Activity activity, int status, long stamp);
    }

    public void onRenderStart(final Activity activity, final long stamp) {
        // The parameters are final so the anonymous caller can capture them; their values are read
        // only when dispatch invokes callListener.
        dispatch(new ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                ((IUsableVisibleListener) listener).onRenderStart(activity, stamp);
            }
        });
    }

    public void onRenderPercent(final Activity activity, final float percent, final long stamp) {
        dispatch(new ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                ((IUsableVisibleListener) listener).onRenderPercent(activity, percent, stamp);
            }
        });
    }

    public void onVisibleChanged(final Activity activity, final int status, final long stamp) {
        dispatch(new ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                ((IUsableVisibleListener) listener).onVisibleChanged(activity, status, stamp);
            }
        });
    }

    public void onUsableChanged(final Activity activity, final int status, final long stamp) {
        dispatch(new ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                ((IUsableVisibleListener) listener).onUsableChanged(activity, status, stamp);
            }
        });
    }
}
