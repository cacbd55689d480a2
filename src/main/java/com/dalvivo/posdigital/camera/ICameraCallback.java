/*
 * Carries camera results from one process back to another over Binder. A caller holding an
 * ICameraCallback that is a Proxy has each call packed into a Parcel, with the DESCRIPTOR token
 * first, and sent under its transaction code. The remote Stub's onTransact then unpacks the call
 * and runs the matching method of its concrete subclass. Stub.asInterface chooses between a local
 * object and a Proxy. A process-wide default implementation, stored at most once through
 * setDefaultImpl, runs instead when the remote side does not handle a code. Every proxy call waits
 * for the reply and rethrows any exception the remote side recorded in it.
 */
package com.dalvivo.posdigital.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICameraCallback extends IInterface {
    /**
     * Written at the head of every request and checked by enforceInterface on receipt; it also
     * answers INTERFACE_TRANSACTION queries, so both processes must use the same string.
     */
    String DESCRIPTOR = "com.dalvivo.posdigital.camera.ICameraCallback";

    /**
     * On a Proxy this becomes transaction code 4 with the message as its only payload; onSuccess
     * uses code 1 in the same way.
     */
    void onError(String data) throws RemoteException;

    void onSuccess(String data) throws RemoteException;

    /**
     * Timeout and cancel carry nothing beyond the interface token.
     */
    void onTimeout() throws RemoteException;

    void onCancel() throws RemoteException;

    /**
     * Receiving side: a subclass supplies the four methods, and the constructor registers it under
     * DESCRIPTOR so that queryLocalInterface on it returns the object itself.
     */
    abstract class Stub extends Binder implements ICameraCallback {
        /**
         * The switch in onTransact matches these values, not its case order, and the peer process
         * must use the same numbers; if only one side renumbered, a success sent as 1 could land
         * in onTimeout.
         */
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onTimeout = 2;
        static final int TRANSACTION_onCancel = 3;
        static final int TRANSACTION_onError = 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from this process that already implements the
         * interface is returned as is, with no parceling. Any other binder is wrapped in a new
         * Proxy.
         */
        public static ICameraCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface query = iBinder.queryLocalInterface(DESCRIPTOR);
            return (query == null || !(query instanceof ICameraCallback))
                    ? new Proxy(iBinder)
                    : (ICameraCallback) query;
        }

        /**
         * Reads each request in the order the Proxy wrote it: the token, then the string for
         * onError and onSuccess. writeNoException is written after the method returns, so the
         * caller's readException then returns without throwing.
         */
        public boolean onTransact(int transactionCode, Parcel parcelData, Parcel parcelReply, int flags)
                throws RemoteException {
            // A descriptor query is answered with DESCRIPTOR alone, without any token check.
            if (transactionCode != INTERFACE_TRANSACTION) {
                switch (transactionCode) {
                    case TRANSACTION_onCancel:
                        // enforceInterface throws when the token differs from DESCRIPTOR, so a
                        // parcel meant for another interface never reaches onCancel.
                        parcelData.enforceInterface(DESCRIPTOR);
                        this.onCancel();
                        parcelReply.writeNoException();
                        return true;
                    case TRANSACTION_onError:
                        parcelData.enforceInterface(DESCRIPTOR);
                        this.onError(parcelData.readString());
                        parcelReply.writeNoException();
                        return true;
                    case TRANSACTION_onSuccess:
                        parcelData.enforceInterface(DESCRIPTOR);
                        this.onSuccess(parcelData.readString());
                        parcelReply.writeNoException();
                        return true;
                    case TRANSACTION_onTimeout:
                        parcelData.enforceInterface(DESCRIPTOR);
                        this.onTimeout();
                        parcelReply.writeNoException();
                        return true;
                    default:
                        // Codes not listed here go to Binder, which gives false for codes it does
                        // not know; a Proxy that sees false falls back to the default
                        // implementation if one is set.
                        return super.onTransact(transactionCode, parcelData, parcelReply, flags);
                }
            } else {
                parcelReply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Stores the fallback once per process. The first non-null argument is kept and gives
         * true. A null argument while nothing is stored gives false. Any call after a value is
         * stored throws, even with null, because that check comes first.
         */
        public static boolean setDefaultImpl(ICameraCallback sDefaultImpl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (sDefaultImpl != null) {
                Proxy.sDefaultImpl = sDefaultImpl;
                return true;
            }
            return false;
        }

        public static ICameraCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ICameraCallback {

            /**
             * Shared by every Proxy of this interface in the process, read through
             * Stub.getDefaultImpl and used only when transact returns false.
             */
            public static ICameraCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onSuccess(String data) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    parcelData.writeString(data);
                    // If the remote handled the code, or no fallback exists, readException
                    // rethrows any exception recorded in the reply; only an unhandled code with a
                    // fallback present runs the default onSuccess locally with the same string.
                    if (this.mRemote.transact(Stub.TRANSACTION_onSuccess, parcelData, parcelReply, 0)
                            || Stub.getDefaultImpl() == null) {
                        parcelReply.readException();
                    } else {
                        Stub.getDefaultImpl().onSuccess(data);
                    }

                } finally {
                    // Both parcels go back to the pool in finally, also when transact or
                    // readException throws, and must not be touched afterwards.
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }

            @Override
            public void onTimeout() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The same rule as onSuccess, written the other way round: an unhandled code
                    // with a fallback returns early, and finally still recycles both parcels.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onTimeout, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTimeout();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCancel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onCancel, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onCancel();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(String data) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    parcelData.writeString(data);
                    if (this.mRemote.transact(Stub.TRANSACTION_onError, parcelData, parcelReply, 0)
                            || Stub.getDefaultImpl() == null) {
                        parcelReply.readException();
                    } else {
                        Stub.getDefaultImpl().onError(data);
                    }
                } finally {
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }
        }
    }

    /**
     * Every method does nothing, and asBinder returns null, so passing this object as a callback
     * through an ICameraService proxy sends a null binder and the service receives null.
     */
    class Default implements ICameraCallback {
        @Override
        public void onError(String data) throws RemoteException {
        }

        @Override
        public void onSuccess(String data) throws RemoteException {
        }

        @Override
        public void onTimeout() throws RemoteException {
        }

        @Override
        public void onCancel() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
