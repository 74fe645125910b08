/*
 * Keeps a process-wide set of remote ILoginListener callbacks and pushes the current LoginModule
 * state to them as a marshalled Parcel byte array. The callback list is created lazily by
 * whichever of register, unregister or broadcast runs first. broadcastLoginData walks the list
 * between beginBroadcast and finishBroadcast while holding a lock on the list object.
 */
package com.sc.lazada.platform.login;

import android.os.Build;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.sc.lazada.alisdk.ILoginListener;

public class LoginEventDispatcher {
    private static final String TAG = "LoginEventDispatcher";
    /**
     * Not created in the constructor; each public method builds it on first use.
     * RemoteCallbackList drops a callback once its hosting process dies.
     */
    private RemoteCallbackList<ILoginListener> registeredListeners;

    //====================================================================
    //  Singleton
    //====================================================================

    static class InstanceHolder {
        static LoginEventDispatcher instance = new LoginEventDispatcher();
    }

    public static LoginEventDispatcher getInstance() {
        return LoginEventDispatcher.InstanceHolder.instance;
    }

    private LoginEventDispatcher() {
    }

    //====================================================================
    //  public methods
    //====================================================================

    public void registerListener(ILoginListener listener) {
        if (registeredListeners == null) {
            registeredListeners = new RemoteCallbackList<ILoginListener>();
        }
        registeredListeners.register(listener);
        // getRegisteredCallbackCount exists only from API 17, so only the log is guarded; the
        // register call runs on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Log.d(TAG, "registerListener，size：" + registeredListeners.getRegisteredCallbackCount());
        }
    }

    public void unregisterListener(ILoginListener listener) {
        if (registeredListeners == null) {
            registeredListeners = new RemoteCallbackList<ILoginListener>();
        }
        registeredListeners.unregister(listener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Log.d(TAG, "unregisterListener，current size：" + registeredListeners.getRegisteredCallbackCount());
        }
    }

    public void broadcastLoginData() {
        if (registeredListeners == null) {
            registeredListeners = new RemoteCallbackList<ILoginListener>();
        }
        // Locking the list stops two broadcasts from overlapping, because RemoteCallbackList
        // throws if beginBroadcast is called while a broadcast is already in progress.
        synchronized (registeredListeners) {
            // beginBroadcast snapshots the current callbacks and len is that snapshot's size, so a
            // listener registered during the loop first hears from the next broadcast.
            final int len = registeredListeners.beginBroadcast();
            for (int i = 0; i < len; i++) {
                ILoginListener listener = registeredListeners.getBroadcastItem(i);
                if (listener != null) {
                    // Each listener gets its own fresh marshalled snapshot of LoginModule. A
                    // RemoteException skips only that listener, and the remaining listeners
                    // still receive the data for this round.
                    Parcel parcel = Parcel.obtain();
                    try {
                        LoginModule.getInstance().writeToParcel(parcel, 0);
                        listener.onUpdateLoginData(parcel.marshall());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } finally {
                        parcel.recycle();
                    }
                }
            }
            // This sits outside the loop, so it also runs after a RemoteException.
            registeredListeners.finishBroadcast();
        }
    }
}
