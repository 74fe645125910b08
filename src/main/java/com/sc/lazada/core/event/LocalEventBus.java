/*
 * Routes in-process events through LocalBroadcastManager. A post method wraps its payload in a
 * LocalMessage and broadcasts it under ACTION. The LocalBroadcastReceiver registered when the
 * singleton is built catches that broadcast and calls dispatchEvent, which calls every live
 * registered callback. Callbacks are held through weak references and keyed by their event type
 * string, so the bus does not keep a listener alive and holds at most one callback per type.
 */
package com.sc.lazada.core.event;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.kit.context.AppContext;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class LocalEventBus {

    private static final String TAG = "LocalEventBus";
    /**
     * Holder idiom: the instance, and with it the receiver registration, is created on the first
     * getInstance call. The constructor reads AppContext.getContext(), so that first call must
     * come after the context is available.
     */
    private static class SingletonHolder {
        private static LocalEventBus instance = new LocalEventBus();
    }

    public static LocalEventBus getInstance() {
        return LocalEventBus.SingletonHolder.instance;
    }

    public static final String ACTION = "com.sc.lazada.event";

    public static final String EXTRA = "local_event";

    private BroadcastReceiver localReceiver = new LocalBroadcastReceiver();

    /**
     * Created lazily on the first register. The key is the callback's event type, so registering a
     * second callback with the same type replaces the earlier one.
     */
    private ConcurrentHashMap<String, WeakReference<ILocalEventCallback>> mCallbacks;

    /**
     * The receiver is registered once, here, for the life of the singleton. Every broadcast with
     * ACTION is routed back into dispatchEvent.
     */
    private LocalEventBus() {
        //初始化的时候注册广播
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(localReceiver, new IntentFilter(LocalEventBus.ACTION));
    }

    public void register(ILocalEventCallback callback) {
        if (mCallbacks == null) {
            mCallbacks = new ConcurrentHashMap<>();
        }
        LazadaLog.debug(TAG, "eventbus- register: " + callback);
        mCallbacks.put(callback.getEventType(), new WeakReference<>(callback));
    }

    /**
     * Removal goes by event type, so it drops whichever callback currently holds that type, even
     * if it is not the one passed in.
     */
    public void unregister(ILocalEventCallback callback) {
        LazadaLog.debug(TAG, "eventbus- unregister: " + callback);
        if (mCallbacks != null) {
            mCallbacks.remove(callback.getEventType());
        }
    }

    /**
     * Posting is asynchronous. LocalBroadcastManager queues the intent, so this returns before any
     * callback's onEvent runs.
     */
    public void postEvent(int eventType) {
        LocalMessage message = new LocalMessage(eventType);
        broadcast(message);
    }

    public void postString(int eventType, String obj) {
        LocalMessage message = new LocalMessage(eventType, obj);
        broadcast(message);
    }

    public void postJson(int eventType, JSONObject obj) {
        LocalMessage message = new LocalMessage(eventType, obj);
        broadcast(message);
    }
    public void postList(int eventType, List obj) {
        LocalMessage message = new LocalMessage(eventType, obj);
        broadcast(message);
    }

    /**
     * All post variants end here: the message rides as a Parcelable extra under EXTRA, and the
     * receiver reads it back from that key.
     */
    private void broadcast(LocalMessage message) {
        LazadaLog.debug(TAG, "eventbus- card- post, sendBroadcast: " + message);
        Intent intent = new Intent();
        intent.setAction(LocalEventBus.ACTION);
        intent.putExtra(LocalEventBus.EXTRA, message);

        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    /**
     * Every live callback receives every message. The message type is not compared with the
     * callback's key, so callbacks must check getType themselves. Callbacks whose referent has
     * been collected are skipped, but their entries stay in the map until unregistered or
     * replaced.
     */
    public void dispatchEvent(LocalMessage message) {

        if (mCallbacks == null) {
            return;
        }

        // Iterating a ConcurrentHashMap does not throw if a callback registers or unregisters
        // during onEvent.
        for (ConcurrentHashMap.Entry<String, WeakReference<ILocalEventCallback>> entry : mCallbacks.entrySet()) {
            WeakReference<ILocalEventCallback> weakReference = entry.getValue();
            if (weakReference != null) {
                ILocalEventCallback callback = weakReference.get();
                if (callback != null) {
                    LazadaLog.debug(TAG, "eventbus- dispatchEvent: " + callback + ", " + message);
                    callback.onEvent(message);
                }
            }
        }
    }
}
