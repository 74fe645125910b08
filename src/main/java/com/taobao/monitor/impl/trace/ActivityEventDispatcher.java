/*
 * Relays key and touch input from an Activity to OnEventListener instances through the shared
 * AbsDispatcher mechanism. Each public method wraps its arguments in an anonymous ListenerCaller
 * and passes it to dispatch, which decides when callListener runs and for which listeners.
 */
package com.taobao.monitor.impl.trace;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class ActivityEventDispatcher extends AbsDispatcher<ActivityEventDispatcher.OnEventListener> {

    public void onKey(Activity activity, KeyEvent event, long timestamp) {
        // The activity, event and timestamp are captured by the caller object, so each
        // callListener invocation hands the listener those same references.
        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                invoke((OnEventListener) listener);
            }
            public void invoke(OnEventListener listener) {
                listener.onKey(activity, event, timestamp);
            }
        });
    }

    public void onTouch(Activity activity, MotionEvent event, long timestamp) {
        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                invoke((OnEventListener) listener);
            }
            public void invoke(OnEventListener listener) {
                listener.onTouch(activity, event, timestamp);
            }
        });
    }

    public interface OnEventListener {
        void onKey(Activity activity, KeyEvent event, long timestamp);
        void onTouch(Activity activity, MotionEvent event, long timestamp);
    }
}
