/*
 * Defines a two-method Binder callback, one method with no arguments and one carrying an int code,
 * together with its Stub and Proxy. The sender holds a Proxy obtained from asInterface, and each
 * call goes out under its own transaction code. The receiving Stub dispatches on that code in
 * onTransact and invokes the matching method of its implementation. Because both calls transact
 * with flags 0, the sender waits until the receiver's method has returned.
 */
package com.brirara.apiservice.aidl.icreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnInsertListener extends IInterface {
    void onCardInsert() throws RemoteException;

    void onFail(int retCode) throws RemoteException;

    abstract class Stub extends Binder implements OnInsertListener {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.icreader.OnInsertListener";
        static final int TRANSACTION_onCardInsert = 1;
        static final int TRANSACTION_onFail = 2;

        public Stub() {
            this.attachInterface(this, "com.brirara.apiservice.aidl.icreader.OnInsertListener");
        }

        /**
         * Null in, null out; a binder in this process is returned as itself, otherwise it is
         * wrapped in a new Proxy.
         */
        public static OnInsertListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.brirara.apiservice.aidl.icreader.OnInsertListener");
                return (OnInsertListener) (iin != null && iin instanceof OnInsertListener ? (OnInsertListener) iin : new Stub.Proxy(obj));
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Code 1 carries only the interface token, so nothing is read after
                // enforceInterface.
                case TRANSACTION_onCardInsert:
                    data.enforceInterface("com.brirara.apiservice.aidl.icreader.OnInsertListener");
                    this.onCardInsert();
                    // Writing the no-exception marker lets the Proxy's readException return
                    // normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFail:
                    data.enforceInterface("com.brirara.apiservice.aidl.icreader.OnInsertListener");
                    // Reads the single int that Proxy.onFail wrote after the token and passes it
                    // on as retCode.
                    this.onFail(data.readInt());
                    reply.writeNoException();
                    return true;
                // Answered with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.brirara.apiservice.aidl.icreader.OnInsertListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements OnInsertListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.brirara.apiservice.aidl.icreader.OnInsertListener";
            }

            /**
             * Sends only the interface token; the Stub checks it against the descriptor before
             * calling onCardInsert.
             */
            public void onCardInsert() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.brirara.apiservice.aidl.icreader.OnInsertListener");
                    this.mRemote.transact(Stub.TRANSACTION_onCardInsert, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onFail(int retCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.brirara.apiservice.aidl.icreader.OnInsertListener");
                    // The code is written after the token, which is where the Stub's readInt
                    // expects it.
                    _data.writeInt(retCode);
                    this.mRemote.transact(Stub.TRANSACTION_onFail, _data, _reply, 0);
                    // Rethrows any exception the receiver wrote into the reply, once the
                    // transaction has completed.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
