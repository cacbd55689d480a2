package cielo.printer.service;

/**
 * Print outcome the printer service reports to the client registered with setCallback.
 */
public interface IPrinterCommunicationServiceCallback extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder
            implements IPrinterCommunicationServiceCallback {
        /**
         * Must match the descriptor the service writes on each callback, because enforceInterface
         * checks it.
         */
        private static final java.lang.String DESCRIPTOR = "cielo.printer.service.IPrinterCommunicationServiceCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPrinterCommunicationServiceCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPrinterCommunicationServiceCallback))) {
                return ((IPrinterCommunicationServiceCallback) iin);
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
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    // There is no writeNoException here: these calls are oneway, so no reply is
                    // sent back.
                    this.onSuccess(data.readLong());
                    return true;
                }
                case TRANSACTION_onWithoutPaper: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onWithoutPaper();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the order onError writes them: the code, then the message.
                    int _arg0 = data.readInt();
                    java.lang.String _arg1 = data.readString();
                    this.onError(_arg0, _arg1);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * asInterface builds this for a callback binder from another process, as the service's
         * setCallback case does.
         */
        private static class Proxy implements IPrinterCommunicationServiceCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSuccess(long printedLines) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(printedLines);
                    // With FLAG_ONEWAY, transact returns without waiting and no reply parcel
                    // exists. An exception in the receiver's handler never reaches the sender.
                    // Oneway calls on one binder arrive in the order they were sent.
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onWithoutPaper() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onWithoutPaper, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(int code, java.lang.String msg) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(msg);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Numbered in method order like the service codes, so both sides must agree on the order.
         */
        static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onWithoutPaper = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    void onSuccess(long printedLines) throws android.os.RemoteException;

    void onWithoutPaper() throws android.os.RemoteException;

    /**
     * The meaning of code and msg is set by the service that sends them.
     */
    void onError(int code, java.lang.String msg) throws android.os.RemoteException;
}
