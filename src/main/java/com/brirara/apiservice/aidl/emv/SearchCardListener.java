/*
 * Defines the card-search callback contract for binder and implements both ends of it. A caller
 * holding a remote listener gets a Proxy from Stub.asInterface, which turns each callback into a
 * synchronous transaction carrying an interface token and the arguments; in the listener's
 * process, Stub.onTransact checks the token, reads the arguments in the same order and calls the
 * matching abstract method. Both sides must agree on the fixed transaction codes and on the
 * argument layout.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Bundle;

/**
 * Events of a card search: swiped (with the tracks), inserted, tapped, timeout or error.
 */
public interface SearchCardListener extends IInterface {
    void onCardSwiped(Bundle track) throws RemoteException;

    void onCardInsert() throws RemoteException;

    void onCardPass(int cardType) throws RemoteException;

    void onTimeout() throws RemoteException;

    void onError(int errno, String errStr) throws RemoteException;

    /** Binder-side base; the Proxy writes each argument in the order onTransact reads it. */
    abstract class Stub extends Binder implements SearchCardListener {
        /**
         * Written as the interface token by every Proxy call, checked by enforceInterface on
         * receipt, and used as the key attachInterface registers for queryLocalInterface, so
         * changing it breaks both the token check and the in-process lookup.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.emv.SearchCardListener";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order, onError being + 4;
         * if only one side were renumbered, a call would reach the wrong method, which would read
         * arguments laid out for another.
         */
        static final int TRANSACTION_onCardSwiped_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onCardInsert_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onCardPass_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onTimeout_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onError_4 = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface in the same process finds
            // it and calls the subclass directly, with no parcelling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Local object when the binder lives in this process, else a Proxy over it. */
        public static SearchCardListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the attached object only for a binder owned by this
            // process; for a remote binder it returns null, the instanceof test fails and a Proxy
            // is built.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof SearchCardListener) {
                return (SearchCardListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onCardSwiped_0: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the presence marker the Proxy wrote: 1 is followed by the bundle's
                    // contents, while 0 means onCardSwiped was called with null, so the subclass
                    // receives null rather than an empty Bundle.
                    Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.onCardSwiped(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCardInsert_1: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onCardInsert();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCardPass_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.onCardPass(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTimeout_3: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onTimeout();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError_4: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.onError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes this switch does not handle go to Binder, which answers its own system codes
            // and reports anything else as not handled.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements SearchCardListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onCardSwiped(Bundle track) throws RemoteException {
                // Both Parcels come from the pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (track != null) {
                        _data.writeInt(1);
                        track.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call: the caller waits here until the
                    // listener's onCardSwiped has run and its reply has come back.
                    mRemote.transact(Stub.TRANSACTION_onCardSwiped_0, _data, _reply, 0);
                    // Rethrows in this process an exception that the remote side recorded in the
                    // reply, instead of returning silently.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCardInsert() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onCardInsert_1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCardPass(int cardType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(cardType);
                    mRemote.transact(Stub.TRANSACTION_onCardPass_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTimeout() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onTimeout_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errno, String errStr) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // errno and errStr are written in parameter order to match readInt and then
                    // readString in onTransact; a null errStr is sent and delivered as null.
                    _data.writeInt(errno);
                    _data.writeString(errStr);
                    mRemote.transact(Stub.TRANSACTION_onError_4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
