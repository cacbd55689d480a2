/*
 * Carries PIN entry events across a binder. A caller holding a remote listener goes through Proxy,
 * which packs each call's arguments into a Parcel behind the interface token and sends it under a
 * fixed transaction code. The listener's own process receives it in Stub.onTransact, which unpacks
 * the arguments in the same order and calls the matching method on the subclass. Every call here
 * blocks: the Proxy waits for the reply and rethrows any exception reported through it. The
 * descriptor and the codes must be identical on both ends.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Events of a PIN entry: each key, the PIN block on confirm, cancel or error.
 */
public interface OnPinEntryListener extends IInterface {
    /**
     * Called for each key press; both values travel as plain ints, so no range is checked on
     * either side of the binder.
     */
    void onInput(int len, int key) throws RemoteException;

    /**
     * pinBlock may be null: writeByteArray encodes null as length -1 and createByteArray turns
     * that back into null. isNonePin travels as an int, 1 for true and 0 for false.
     */
    void onConfirm(byte[] pinBlock, boolean isNonePin) throws RemoteException;

    void onCancel() throws RemoteException;

    void onError(int error) throws RemoteException;

    /** Binder-side base; the Proxy writes each argument in the order onTransact reads it. */
    abstract class Stub extends Binder implements OnPinEntryListener {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.pinpad.OnPinEntryListener";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, so onInput is FIRST_CALL_TRANSACTION + 0
         * and onError is + 3; the Proxy and onTransact must use the same numbers.
         */
        static final int TRANSACTION_onInput_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onConfirm_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onCancel_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onError_3 = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when caller and listener share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Local object when the binder lives in this process, else a Proxy over it. */
        public static OnPinEntryListener asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy that wraps nothing.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process hit skips parceling entirely, so calls become direct Java calls.
            if (iin instanceof OnPinEntryListener) {
                return (OnPinEntryListener) iin;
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
                // Answers the framework's interface query with the descriptor, so a peer can check
                // what it is bound to.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onInput_0: {
                    // enforceInterface checks the token the Proxy wrote first and throws
                    // SecurityException on a mismatch, so a parcel meant for another interface is
                    // not misread.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    this.onInput(_arg0, _arg1);
                    // Puts the success marker in the reply that the Proxy's readException
                    // consumes; if onInput throws, this line is skipped.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onConfirm_1: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    // Any nonzero int reads as true, matching the Proxy's 1 or 0 encoding.
                    boolean _arg1 = data.readInt() != 0;
                    this.onConfirm(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCancel_2: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onCancel();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError_3: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.onError(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder, which handles its own system codes and returns
            // false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements OnPinEntryListener {
            /**
             * The remote binder; asBinder hands it back so the listener can be passed on or
             * compared.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onInput(int len, int key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(len);
                    _data.writeInt(key);
                    // Flags 0 makes the call block until the listener's onTransact has returned.
                    mRemote.transact(Stub.TRANSACTION_onInput_0, _data, _reply, 0);
                    // Rethrows an exception the Stub side wrote; on success it just consumes the
                    // marker from writeNoException.
                    _reply.readException();
                } finally {
                    // Both parcels come from a pool via obtain, so they are recycled in finally
                    // even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onConfirm(byte[] pinBlock, boolean isNonePin) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The array is written before the flag to match onTransact's read order: byte
                    // array first, then the int.
                    _data.writeByteArray(pinBlock);
                    _data.writeInt(isNonePin ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_onConfirm_1, _data, _reply, 0);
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
                    mRemote.transact(Stub.TRANSACTION_onCancel_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(error);
                    mRemote.transact(Stub.TRANSACTION_onError_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
