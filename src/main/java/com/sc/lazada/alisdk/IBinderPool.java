/*
 * Binder IPC interface with one call, getMainBinder, that hands the caller another IBinder. Stub
 * is the serving side: a subclass implements getMainBinder, and onTransact unpacks incoming calls
 * into it and writes the binder back. Proxy is the calling side: it writes the interface token,
 * transacts synchronously, rethrows any remote exception and reads the binder from the reply.
 * asInterface returns the Stub itself when caller and Stub share a process and wraps the binder in
 * a Proxy otherwise.
 */
package com.sc.lazada.alisdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBinderPool extends android.os.IInterface {
    public IBinder getMainBinder() throws RemoteException;

    public static abstract class Stub extends android.os.Binder implements IBinderPool {
        private static final java.lang.String DESCRIPTOR = "com.sc.lazada.alisdk.IBinderPool";
        /**
         * Proxy and Stub must agree on this code; it is the first user transaction code and the
         * only one used.
         */
        static final int TRANSACTION_getMainBinder = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IBinderPool interface,
         * generating a proxy if needed.
         */
        public static IBinderPool asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns an object only when the Stub lives in this process, so
            // same-process callers skip marshalling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IBinderPool))) {
                return ((IBinderPool) iin);
            }
            return new IBinderPool.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query; answering it lets
                // callers check which interface the binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getMainBinder: {
                    // Throws SecurityException when the parcel's interface token is not this
                    // descriptor, so calls meant for another interface are rejected.
                    data.enforceInterface(descriptor);
                    android.os.IBinder _result = this.getMainBinder();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBinderPool {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder getMainBinder() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                android.os.IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMainBinder, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote before the binder is read, so a
                    // failed call never returns a half-read result.
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }


    }
}
