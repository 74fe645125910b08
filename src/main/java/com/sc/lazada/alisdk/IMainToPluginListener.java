/*
 * Carries the outcome of an auto-login back from the main process. The plug-in side extends Stub
 * to receive onSuccess or onError, and the main side calls them through the Proxy that asInterface
 * builds for the binder it received. Both calls use the same token-then-arguments parcel layout as
 * IMainInterface and wait for the reply.
 */
package com.sc.lazada.alisdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback from the main process to the plug-in process (result of an auto-login).
 * Hand-written in the form aidl generates.
 */
public interface IMainToPluginListener extends android.os.IInterface {
    public void onSuccess() throws RemoteException;

    public void onError(String code, String msg) throws RemoteException;

    public static abstract class Stub extends android.os.Binder implements IMainToPluginListener {
        /**
         * This token differs from IMainInterface's, so enforceInterface rejects a binder of one
         * interface when it is used as the other.
         */
        private static final java.lang.String DESCRIPTOR = "com.sc.lazada.alisdk.IMainToPluginListener";
        /**
         * The codes are FIRST_CALL_TRANSACTION for onSuccess and one more for onError, and both
         * processes must use the same values.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Resolves a binder the same way as IMainInterface.Stub.asInterface: null stays null, a
         * same-process listener is returned as is, and otherwise a Proxy wraps the binder.
         */
        public static IMainToPluginListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IMainToPluginListener))) {
                return ((IMainToPluginListener) iin);
            }
            return new IMainToPluginListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(descriptor);
                    this.onSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(descriptor);
                    // The error code is read before the message, matching the Proxy's write order;
                    // either one arrives as null if the sender passed null.
                    this.onError(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMainToPluginListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Blocks until the plug-in side has returned from onSuccess, and throws
                    // RemoteException if that process has died.
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(String code, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(code);
                    _data.writeString(msg);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
