/*
 * A Handler bound to the main looper that forwards each message to an IHandler held through a weak
 * reference, so queued messages don't keep the target reachable; once the target has been
 * collected, messages are dropped silently.
 */
package com.sc.lazada.livestream.fans.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.taolive.sdk.utils.IHandler;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private WeakReference<IHandler> targetRef;

    public WeakHandler(IHandler target) {
        super(Looper.getMainLooper());
        this.targetRef = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.targetRef != null) {
            IHandler target = this.targetRef.get();
            if (target != null) {
                target.handleMessage(msg);
            }
        }

    }
}
