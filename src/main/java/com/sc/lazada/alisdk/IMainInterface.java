/*
 * Defines the calls that the plug-in process makes into the main process, and the binder plumbing
 * that carries them. A caller turns an IBinder into an IMainInterface with Stub.asInterface; for a
 * binder in another process this yields a Proxy, which writes the interface token and the
 * arguments into a Parcel, sends them with transact under the method's code and reads the reply.
 * In the main process a subclass of Stub implements the methods, and onTransact reads the same
 * arguments in the same order, calls the method and writes the result. Both sides must agree on
 * every transaction code and on the order and type of each parcel field.
 */
package com.sc.lazada.alisdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the main process as the plug-in process calls it: session, cookies, login,
 * IM cards, todo/event posts and log helpers. Hand-written in the form aidl generates.
 */
public interface IMainInterface extends android.os.IInterface {
    /**
     * Through a Proxy, each method blocks the caller until the main process replies, and it throws
     * RemoteException if the main process is gone.
     */
    public String getSession() throws RemoteException;

    public java.util.List<String> getCookies() throws RemoteException;

    public void setAvatarUrl(String url) throws RemoteException;

    public boolean isLogin() throws RemoteException;

    public void doAutoLogin(IMainToPluginListener listener) throws RemoteException;

    public void sendTodoParams(String data) throws RemoteException;

    public void sendProducts(String data) throws RemoteException;

    public void sendOrders(String data) throws RemoteException;

    public void sendVouchers(String data) throws RemoteException;

    public void uploadTlogFiles(String content, String fileName) throws RemoteException;

    public boolean isDebugMode() throws RemoteException;

    public void startLogWidget() throws RemoteException;

    /**
     * Listeners are passed as binders, so the main process can call them back across the process
     * boundary.
     */
    public void registerListener(ILoginListener callBack) throws RemoteException;

    public void unregisterListener(ILoginListener callBack) throws RemoteException;

    /**
     * No range is checked for eventType here; any int crosses unchanged.
     */
    public void postString(int eventType, String value) throws RemoteException;

    /**
     * Base class that the main process extends to serve these calls. The subclass supplies the
     * fifteen interface methods, and Stub turns incoming transactions into calls to them.
     */
    public static abstract class Stub extends android.os.Binder implements IMainInterface {
        /**
         * Interface token that each Proxy call writes first and each onTransact case checks with
         * enforceInterface; if the two processes disagree on it, the receiver rejects the call.
         */
        private static final java.lang.String DESCRIPTOR = "com.sc.lazada.alisdk.IMainInterface";
        /**
         * Each transaction code is FIRST_CALL_TRANSACTION plus the method's position, 0 to 14. The
         * Proxy sends the same constant that onTransact dispatches on, so inserting a method in
         * the middle shifts every later code, and both processes must be built from the same
         * table.
         */
        static final int TRANSACTION_getSession = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getCookies = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setAvatarUrl = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isLogin = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_doAutoLogin = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_sendTodoParams = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_sendProducts = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_sendOrders = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_sendVouchers = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_uploadTlogFiles = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_isDebugMode = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_startLogWidget = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_unregisterListener = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_postString = IBinder.FIRST_CALL_TRANSACTION + 14;

        /**
         * Registers this object as the local implementation for DESCRIPTOR, which lets
         * queryLocalInterface in asInterface return it directly to callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the object itself when the binder lives in this
         * process, which is checked through queryLocalInterface and an instanceof test. Otherwise
         * it returns a new Proxy that marshals each call across processes.
         */
        public static IMainInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IMainInterface))) {
                return ((IMainInterface) iin);
            }
            // Each call for a remote binder builds a fresh Proxy; a proxy holds nothing but the
            // binder, so two proxies for one binder behave alike.
            return new IMainInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs in the serving process. Each case checks the token, reads the arguments in the
         * order the Proxy wrote them, calls the implementation, and writes writeNoException before
         * any result, because the Proxy's readException consumes that status first.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Local copy of the token, used by every case below and by the INTERFACE_TRANSACTION
            // reply.
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // INTERFACE_TRANSACTION is the system's query for the descriptor; it carries no
                // token, so it is answered without enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getSession: {
                    data.enforceInterface(descriptor);
                    String _result = this.getSession();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getCookies: {
                    data.enforceInterface(descriptor);
                    java.util.List<String> _result = this.getCookies();
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_setAvatarUrl: {
                    data.enforceInterface(descriptor);
                    this.setAvatarUrl(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isLogin: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isLogin();
                    reply.writeNoException();
                    // A boolean crosses as an int, 1 for true and 0 for false, and the Proxy
                    // treats any nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_doAutoLogin: {
                    data.enforceInterface(descriptor);
                    // The callback arrives as a binder, and asInterface turns it into a Proxy back
                    // to the plug-in side, or into null when the caller passed null.
                    this.doAutoLogin(IMainToPluginListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendTodoParams: {
                    data.enforceInterface(descriptor);
                    this.sendTodoParams(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendProducts: {
                    data.enforceInterface(descriptor);
                    this.sendProducts(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendOrders: {
                    data.enforceInterface(descriptor);
                    this.sendOrders(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendVouchers: {
                    data.enforceInterface(descriptor);
                    this.sendVouchers(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_uploadTlogFiles: {
                    data.enforceInterface(descriptor);
                    // The two strings are read content first and file name second, matching the
                    // Proxy's write order; swapping either side would silently swap the arguments.
                    this.uploadTlogFiles(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isDebugMode: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.isDebugMode();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_startLogWidget: {
                    data.enforceInterface(descriptor);
                    this.startLogWidget();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface(descriptor);
                    this.registerListener(ILoginListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterListener: {
                    data.enforceInterface(descriptor);
                    this.unregisterListener(ILoginListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_postString: {
                    data.enforceInterface(descriptor);
                    // Reads the int before the string, which is the order in which postString's
                    // Proxy writes them.
                    this.postString(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder.onTransact, which handles the remaining system
            // transactions and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used for a binder in another process. Every method obtains
         * two parcels, writes the token and the arguments, and makes a blocking transact with
         * flags 0. It then rethrows through readException any exception the remote side reported,
         * reads the result, and recycles both parcels in finally.
         */
        private static class Proxy implements IMainInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy on through writeStrongBinder or
                // asInterface reuses the same binder.
                return mRemote;
            }

            @Override
            public String getSession() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Declared outside the try so it can be returned after finally has recycled the
                // reply.
                String _result;
                try {
                    // Writes the token that enforceInterface checks; it must come before any
                    // argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSession, _data, _reply, 0);
                    // readException must come before the result is read: it consumes the status
                    // written by writeNoException, and it throws if the server wrote an exception
                    // instead.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.util.List<String> getCookies() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.util.List<String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCookies, _data, _reply, 0);
                    _reply.readException();
                    // createStringArrayList builds a new list from what writeStringList wrote, and
                    // a null list on the server side comes back as null.
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setAvatarUrl(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null url is written as a null string and arrives as null in setAvatarUrl.
                    _data.writeString(url);
                    mRemote.transact(Stub.TRANSACTION_setAvatarUrl, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isLogin() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isLogin, _data, _reply, 0);
                    _reply.readException();
                    _result = (_reply.readInt() != 0);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void doAutoLogin(IMainToPluginListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder. Otherwise its asBinder is sent,
                    // which for a local Stub is the object itself, so the main process can call
                    // back into this one.
                    _data.writeStrongBinder(listener == null ? null : listener.asBinder());
                    mRemote.transact(Stub.TRANSACTION_doAutoLogin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendTodoParams(String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The payload is one opaque string; sendProducts, sendOrders and sendVouchers
                    // below follow the same pattern, each with its own code.
                    _data.writeString(data);
                    mRemote.transact(Stub.TRANSACTION_sendTodoParams, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendProducts(String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    mRemote.transact(Stub.TRANSACTION_sendProducts, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendOrders(String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    mRemote.transact(Stub.TRANSACTION_sendOrders, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendVouchers(String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(data);
                    mRemote.transact(Stub.TRANSACTION_sendVouchers, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void uploadTlogFiles(String content, String fileName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(content);
                    _data.writeString(fileName);
                    mRemote.transact(Stub.TRANSACTION_uploadTlogFiles, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isDebugMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isDebugMode, _data, _reply, 0);
                    _reply.readException();
                    _result = (_reply.readInt() != 0);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void startLogWidget() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // A call with no arguments and no result still waits for the reply, so an
                    // exception from the main process reaches the caller.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_startLogWidget, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerListener(ILoginListener callBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // registerListener and unregisterListener both send the listener's asBinder,
                    // so for a Stub listener the same binder object goes out on both calls.
                    _data.writeStrongBinder(callBack == null ? null : callBack.asBinder());
                    mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterListener(ILoginListener callBack) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callBack == null ? null : callBack.asBinder());
                    mRemote.transact(Stub.TRANSACTION_unregisterListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void postString(int eventType, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(eventType);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_postString, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
