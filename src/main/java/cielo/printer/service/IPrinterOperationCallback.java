/*
 * Defines a Binder callback through which one process reports the outcome of a printer operation
 * to another: plain success, a 64-bit result, or an error code with a message. The implementing
 * side extends Stub, whose onTransact reads each incoming parcel and calls the matching method.
 * The calling side gets a Proxy from asInterface, which writes the interface token and arguments
 * into a parcel and sends it one-way. Both sides must agree on the descriptor, the transaction
 * codes and the order in which arguments are written and read.
 */
package cielo.printer.service;

public interface IPrinterOperationCallback extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder
            implements IPrinterOperationCallback {
        /**
         * Interface token that Proxy writes first in every parcel and that onTransact checks, so
         * both processes must use exactly this string.
         */
        private static final java.lang.String DESCRIPTOR = "cielo.printer.service.IPrinterOperationCallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under the descriptor makes queryLocalInterface return it,
            // which lets asInterface skip the Proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IPrinterOperationCallback interface,
         * generating a proxy if needed.
         */
        public static IPrinterOperationCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder from the same process returns the local Stub here and is called directly
            // with no parceling; a remote binder yields null and is wrapped in a Proxy below.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPrinterOperationCallback))) {
                return ((IPrinterOperationCallback) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's descriptor query so a peer can learn which interface
                // this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    // Reads the token the Proxy wrote and throws SecurityException if it differs
                    // from DESCRIPTOR, so a parcel meant for another interface is never decoded.
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    return true;
                }
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    // Reads exactly the one long that Proxy.onResult wrote after the token.
                    _arg0 = data.readLong();
                    this.onResult(_arg0);
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // The int must be read before the string because Proxy.onError writes them in
                    // that order; swapping either side corrupts both values.
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.onError(_arg0, _arg1);
                    return true;
                }
            }
            // Codes not handled above fall through to the Binder default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPrinterOperationCallback {
            /**
             * Binder of the remote Stub; every call below is sent through it.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onSuccess() throws android.os.RemoteException {
                // Parcels come from a shared pool, so the finally block recycles it even when
                // transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // With FLAG_ONEWAY and no reply parcel, transact returns without waiting, and
                    // the receiver's return or exceptions never reach this caller.
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onResult(long result) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(result);
                    mRemote.transact(Stub.TRANSACTION_onResult, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errCode, java.lang.String msg) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errCode);
                    _data.writeString(msg);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION; renumbering them changes the wire
         * protocol and breaks peers built with the old numbering.
         */
        static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    void onSuccess() throws android.os.RemoteException;

    void onResult(long result) throws android.os.RemoteException;

    void onError(int errCode, java.lang.String msg) throws android.os.RemoteException;
}
