/*
 * Binder IPC callback through which one process pushes login data as raw bytes to a listener in
 * another. The receiving side subclasses Stub and implements onUpdateLoginData; the sending side
 * obtains a Proxy from asInterface and calls the same method. Calls are one-way: the sender queues
 * the bytes and returns at once, gets no reply and sees no exception thrown by the listener.
 */
package com.sc.lazada.alisdk;

import android.os.IBinder;
import android.os.RemoteException;

public interface ILoginListener  extends android.os.IInterface{
    public void onUpdateLoginData(byte[] updateLoginData) throws RemoteException;

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements ILoginListener {
        private static final java.lang.String DESCRIPTOR = "com.sc.lazada.alisdk.ILoginListener";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ILoginListener interface,
         * generating a proxy if needed.
         */
        public static ILoginListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds the Stub only in its own process; elsewhere the binder is
            // wrapped in a Proxy.
            android.os.IInterface iin = obj
                    .queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ILoginListener))) {
                return ((ILoginListener) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Must match on both sides; it is the first user transaction code and the only one used.
         */
        static final int TRANSACTION_onUpdateLoginData = (IBinder.FIRST_CALL_TRANSACTION);

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                                  int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onUpdateLoginData: {
                    // Throws SecurityException when the parcel's interface token is not this
                    // descriptor.
                    data.enforceInterface(descriptor);
                    byte[] _arg0;
                    // Reads the length-prefixed array written by writeByteArray; a null array sent
                    // by the caller arrives as null.
                    _arg0 = data.createByteArray();
                    this.onUpdateLoginData(_arg0);
                    // Nothing is written to reply, since the Proxy sends one-way with no reply
                    // parcel.
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ILoginListener {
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
            public void onUpdateLoginData(byte[] updateLoginData) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(updateLoginData);
                    // FLAG_ONEWAY returns as soon as the data is handed off, so the remote method
                    // runs asynchronously and a null reply parcel is enough.
                    mRemote.transact(Stub.TRANSACTION_onUpdateLoginData, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the parcel returns to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }
        }
    }
}
