/*
 * Defines the callback through which a print request reports its result across processes over
 * Android Binder. The receiving side extends Stub, whose onTransact decodes a transaction code and
 * calls onSuccess or onError. The sending side gets an IPrinterCallback from Stub.asInterface,
 * either the local object or a Proxy that packs each call into a Parcel. A single process-wide
 * fallback can be registered through setDefaultImpl, and proxies forward to it when transact
 * returns false.
 */
package com.dalvivo.posdigital.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Printer service callback.
 */
public interface IPrinterCallback extends IInterface {

    /**
     * The Proxy's interface token and the Stub's enforceInterface check both use this string, so
     * the two sides must agree on it exactly.
     */
    String DESCRIPTOR = "com.dalvivo.posdigital.printer.IPrinterCallback";

    public static class Default implements IPrinterCallback {
        @Override
        public void onSuccess() throws RemoteException {
        }

        @Override
        public void onError(int i) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // Because this returns null, a Default passed as the callback of a service Proxy is
            // sent as a null binder, and the service then receives a null callback.
            return null;
        }
    }

    public abstract static class Stub extends Binder implements IPrinterCallback {
        /**
         * The Proxy writes these numbers and onTransact matches on them, so changing one side
         * alone routes calls to the wrong method.
         */
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPrinterCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                // A binder living in this process yields the implementation itself, and calls on
                // it are direct; any other binder is wrapped in a new Proxy that parcels every
                // argument.
                return iInterface != null && iInterface instanceof IPrinterCallback ? (IPrinterCallback) iInterface : new Proxy(iBinder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the single int that the Proxy's onError wrote after the token, so an
                    // error code of 15 sent by the caller arrives as 15.
                    this.onError(data.readInt());
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPrinterCallback {
            /**
             * Being static, one fallback is shared by every Proxy of this interface in the
             * process; it stays null until setDefaultImpl stores a non-null value.
             */
            public static IPrinterCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = this.mRemote.transact(TRANSACTION_onSuccess, data, reply, 0);
                    // A true result or a missing fallback leads to checking the reply for a remote
                    // exception. Only a false result with a registered fallback reruns onSuccess
                    // locally on that fallback.
                    if (status || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onSuccess();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(i);
                    boolean status = this.mRemote.transact(TRANSACTION_onError, data, reply, 0);
                    if (status || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onError(i);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

        }

        /**
         * Allows one registration only: a null argument leaves the slot empty and returns false,
         * and the first non-null argument is stored and returns true. Any later call throws, even
         * with null.
         */
        public static boolean setDefaultImpl(IPrinterCallback iPrinterCallback) {
            if (Stub.Proxy.sDefaultImpl == null) {
                if (iPrinterCallback != null) {
                    Stub.Proxy.sDefaultImpl = iPrinterCallback;
                    return true;
                }
            } else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            return false;
        }

        public static IPrinterCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Print done successful.
     */
    void onSuccess() throws RemoteException;

    /**
     * Print failure.
     *
     * @param x - error code
     * @throws RemoteException Error sending message
     */
    void onError(int x) throws RemoteException;

}
