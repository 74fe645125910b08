package com.sc.lazada.livestream.powermsg;

import android.os.Handler;
import android.os.Looper;

import com.sc.lazada.log.AppLog;
import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;
import com.taobao.tao.powermsg.common.PowerMessage;

import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Fans each dispatched message out to every registered listener on the main thread. The set holds
 * each listener once, so registering the same one twice still gives one delivery.
 */
public class MessageReceiverImpl implements MessageReceiver, IPowerMsgDispatcher {

    private static final String TAG = MessageReceiverImpl.class.getSimpleName();

    private final HashSet<OnPowerMessageListener> listeners = new HashSet<>();

    private Handler uiHandler = new Handler(Looper.getMainLooper());

    public MessageReceiverImpl() {
    }

    @Override
    public void onDispatch(final PowerMessage message) {
        AppLog.d(TAG, "onDispatch, powerMessage = " + message.bizCode);

        // Delivery is posted to the main looper, so listeners run on the UI thread whatever thread
        // dispatch arrives on, in the order messages were posted.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The lock keeps register and unregister calls from other threads out while
                // listeners run. Delivery goes over a copy of the set, so a listener that changes
                // the set from its own callback does not keep the message from the others.
                synchronized (listeners) {
                    try {
                        Iterator iter = new HashSet<>(listeners).iterator();
                        while (iter.hasNext()) {
                            OnPowerMessageListener listener = (OnPowerMessageListener) iter.next();
                            listener.onReceivePowerMessage(message);
                        }
                    } catch (ConcurrentModificationException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onError(int i, Object o) {
        // errors are ignored
    }

    @Override
    public void registerListener(OnPowerMessageListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterListener(OnPowerMessageListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public interface OnPowerMessageListener {
        void onReceivePowerMessage(PowerMessage powerMessage);
    }
}
