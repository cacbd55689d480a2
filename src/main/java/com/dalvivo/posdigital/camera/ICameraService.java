/*
 * Lets a client invoke readFront or readBack on a service in another process, passing an int
 * quality and an ICameraCallback. The Proxy sends the int and the callback's binder. The receiving
 * Stub turns that binder back into an ICameraCallback with ICameraCallback.Stub.asInterface and
 * hands both values to its subclass. Both methods return void, so any result can only come back
 * through the callback.
 */
package com.dalvivo.posdigital.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICameraService extends IInterface {
    /**
     * Compared with the token at the head of each request; a mismatch makes enforceInterface throw
     * before readFront or readBack runs.
     */
    String DESCRIPTOR = "com.dalvivo.posdigital.camera.ICameraService";

    void readFront(int quality, ICameraCallback callback) throws RemoteException;

    void readBack(int quality, ICameraCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ICameraService {
        /**
         * These codes are scoped to this interface, so ICameraCallback can reuse 1 and 2 for other
         * methods: each binder dispatches only its own codes.
         */
        static final int TRANSACTION_readFront = 1;
        static final int TRANSACTION_readBack = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A same-process service is returned directly, so its methods run on the caller's thread
         * and receive the original callback object; otherwise calls go through a Proxy.
         */
        public static ICameraService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface query = iBinder.queryLocalInterface(DESCRIPTOR);
            return (query == null || !(query instanceof ICameraService))
                    ? new ICameraService.Stub.Proxy(iBinder)
                    : (ICameraService) query;
        }

        public boolean onTransact(int transactionCode, Parcel parcelData, Parcel parcelReply, int flags)
                throws RemoteException {
            if (transactionCode != INTERFACE_TRANSACTION) {
                switch (transactionCode) {
                    case TRANSACTION_readFront:
                        parcelData.enforceInterface(DESCRIPTOR);
                        // Reads the int before the binder, mirroring the Proxy's write order; a
                        // null binder gives a null callback, and readFront receives that null.
                        this.readFront(parcelData.readInt(), ICameraCallback.Stub.asInterface(parcelData.readStrongBinder()));
                        parcelReply.writeNoException();
                        return true;
                    case TRANSACTION_readBack:
                        parcelData.enforceInterface(DESCRIPTOR);
                        this.readBack(parcelData.readInt(), ICameraCallback.Stub.asInterface(parcelData.readStrongBinder()));
                        parcelReply.writeNoException();
                        return true;
                    default:
                        return super.onTransact(transactionCode, parcelData, parcelReply, flags);
                }
            } else {
                parcelReply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Same once-only rule as in ICameraCallback: once a value is stored, any later call throws
         * IllegalStateException, whatever its argument.
         */
        public static boolean setDefaultImpl(ICameraService iCameraService) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iCameraService != null) {
                Proxy.sDefaultImpl = iCameraService;
                return true;
            } else {
                return false;
            }
        }

        public static ICameraService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ICameraService {

            public static ICameraService sDefaultImpl;
            /**
             * Binder of the remote service; asBinder returns it, so forwarding this proxy hands on
             * the same remote object.
             */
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

            @Override
            public void readFront(int quality, ICameraCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(quality);
                    // Writes the callback's binder, or null for a null callback; the service later
                    // calls back through that binder into this process.
                    _data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // transact returns false when the remote onTransact did not handle the code.
                    // Only then does a stored fallback run, with the original arguments. Otherwise
                    // readException rethrows any remote exception.
                    if (!this.mRemote.transact(Stub.TRANSACTION_readFront, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().readFront(quality, callback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void readBack(int quality, ICameraCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(quality);
                    _data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Same order and fallback rule as readFront; only the transaction code
                    // differs.
                    if (!this.mRemote.transact(Stub.TRANSACTION_readBack, _data, _reply, 0)
                            && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().readBack(quality, callback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Ignores both requests and never calls the callback; its null asBinder means there is no
     * binder to send to another process.
     */
    class Default implements ICameraService {
        @Override
        public void readFront(int quality, ICameraCallback callback) throws RemoteException {
        }

        @Override
        public void readBack(int quality, ICameraCallback callback) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
