/*
 * Delivers print job outcomes across a binder with one-way calls. The Proxy sends each event with
 * FLAG_ONEWAY and returns at once. The Stub's onTransact checks the token, decodes any argument
 * and calls onFinish or onError on the subclass. Because the calls are one-way, no reply is
 * written or read, and an exception in the listener does not reach the sender.
 */
package com.brirara.apiservice.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result of a print job, called by the printer service when the job ends.
 */
public interface OnPrintListener extends IInterface {
    void onFinish() throws RemoteException;

    void onError(int error) throws RemoteException;

    /** Binder-side base; the Proxy writes each argument in the order onTransact reads it. */
    abstract class Stub extends Binder implements OnPrintListener {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.printer.OnPrintListener";
        /**
         * Two codes, FIRST_CALL_TRANSACTION + 0 and + 1; the Proxy and onTransact must agree on
         * them.
         */
        static final int TRANSACTION_onFinish_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError_1 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object so a same-process asInterface returns it directly instead of a
            // Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Local object when the binder lives in this process, else a Proxy over it. */
        public static OnPrintListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // When listener and caller share a process, the call goes straight to the object and
            // is no longer one-way: the caller waits and sees any exception.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof OnPrintListener) {
                return (OnPrintListener) iin;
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
                // No writeNoException here: a one-way caller never reads the reply, so nothing is
                // put in it.
                case TRANSACTION_onFinish_0: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onFinish();
                    return true;
                }
                case TRANSACTION_onError_1: {
                    data.enforceInterface(DESCRIPTOR);
                    // The error int is the only payload, read right after the interface token.
                    int _arg0 = data.readInt();
                    this.onError(_arg0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements OnPrintListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onFinish() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY returns without waiting for the listener to run, so _reply stays
                    // empty and is never read.
                    mRemote.transact(Stub.TRANSACTION_onFinish_0, _data, _reply, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled parcels are returned even when transact
                    // throws.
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
                    // Same one-way rule: a failure inside the listener's onError is not reported
                    // back here.
                    mRemote.transact(Stub.TRANSACTION_onError_1, _data, _reply, IBinder.FLAG_ONEWAY);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
