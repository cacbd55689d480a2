/*
 * Binder contract for a printer service. Callers get a proxy from asInterface, and each print
 * method call becomes a numbered transaction. A service extends Stub and receives these calls in
 * onTransact. Each Proxy method writes the interface token and then its arguments in a fixed
 * order, and onTransact checks the token and reads them back in that same order. For that reason,
 * the write side and the read side of every method have to change together. No method returns a
 * value.
 */
package cielo.printer.service;

/**
 * Interface of the terminal's printer service (package cielo.printer.manager, action PRINT) that
 * PrinterClientImpl binds to. Print results come back through the callback given to setCallback;
 * the printed-lines counter through the IPrinterOperationCallback of each counter call.
 */
public interface IPrinterCommunicationService extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder
            implements IPrinterCommunicationService {
        /**
         * Interface token. Every Proxy call writes it and enforceInterface checks it on the
         * service side. Both sides need the same text, or each call is rejected before its
         * arguments are read.
         */
        private static final java.lang.String DESCRIPTOR = "cielo.printer.service.IPrinterCommunicationService";

        /**
         * Attaching itself under the descriptor lets queryLocalInterface find this object.
         * asInterface can then hand back the Stub itself, with no marshalling, when caller and
         * service share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the local object when the binder lives in
         * this process and implements the interface, and otherwise a new Proxy.
         */
        public static IPrinterCommunicationService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPrinterCommunicationService))) {
                return ((IPrinterCommunicationService) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The Stub is itself the binder that is handed to other processes.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Dispatches on the transaction code. Codes not listed here go to Binder's default
            // handling at the end.
            switch (code) {
                // Answers the framework's descriptor query with the interface name and no token
                // check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_printText: {
                    // Rejects the parcel if its token is not this descriptor, before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    this.printText(_arg0);
                    // Writes the no-exception marker that the proxy's readException expects in the
                    // reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printTextWithAttributes: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    // The style map is read with this class's loader, so any custom values in it
                    // must be loadable by that loader.
                    java.util.Map _arg1 = data.readHashMap(getClass().getClassLoader());
                    this.printTextWithAttributes(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printTextArrayWithAttributes: {
                    data.enforceInterface(DESCRIPTOR);
                    // The texts come as a string array, and then one style map applies to the
                    // whole call.
                    java.lang.String[] _arg0 = data.createStringArray();
                    java.util.Map _arg1 = data.readHashMap(getClass().getClassLoader());
                    this.printTextArrayWithAttributes(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printTextArrayWithAttributesList: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String[] _arg0 = data.createStringArray();
                    // Same layout as the previous case, except the styles arrive as a list instead
                    // of a map.
                    java.util.List _arg1 = data.readArrayList(getClass().getClassLoader());
                    this.printTextArrayWithAttributesList(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printBitmap: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int flags presence: 0 means the caller sent null, and printBitmap
                    // then receives null.
                    android.graphics.Bitmap _arg0 = (0 != data.readInt()) ? android.graphics.Bitmap.CREATOR.createFromParcel(data) : null;
                    this.printBitmap(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printBitmapWithAttributes: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same presence flag as printBitmap, with the style map read after the bitmap.
                    android.graphics.Bitmap _arg0 = (0 != data.readInt()) ? android.graphics.Bitmap.CREATOR.createFromParcel(data) : null;
                    java.util.Map _arg1 = data.readHashMap(getClass().getClassLoader());
                    this.printBitmapWithAttributes(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printQrCode: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    // Reads the ints in the order Proxy.printQrCode writes them: align, then size.
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.printQrCode(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printBarCode: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    // The boolean arrives as an int, and any non-zero value counts as true.
                    boolean _arg4 = (0 != data.readInt());
                    this.printBarCode(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a strong binder and is wrapped back into the
                    // callback interface by that interface's asInterface.
                    IPrinterCommunicationServiceCallback _arg0 = IPrinterCommunicationServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.setCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_restartCounterLinesPrinted: {
                    data.enforceInterface(DESCRIPTOR);
                    // The reply carries only the no-exception marker. Any counter result has to
                    // come through this callback.
                    IPrinterOperationCallback _arg0 = IPrinterOperationCallback.Stub.asInterface(data.readStrongBinder());
                    this.restartCounterLinesPrinted(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCounterLinesPrinted: {
                    data.enforceInterface(DESCRIPTOR);
                    IPrinterOperationCallback _arg0 = IPrinterOperationCallback.Stub.asInterface(data.readStrongBinder());
                    this.getCounterLinesPrinted(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder, which handles its own system transactions.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side used for a remote binder. Each method packs its arguments into pooled
         * parcels, makes a blocking transaction, and then rethrows any exception the service wrote
         * back.
         */
        private static class Proxy implements IPrinterCommunicationService {
            /**
             * The service's binder. asBinder returns it, so the proxy can be passed on as the same
             * remote object.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void printText(java.lang.String text) throws android.os.RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(text);
                    // Flags 0 make the call synchronous: it blocks until the service's onTransact
                    // returns.
                    mRemote.transact(Stub.TRANSACTION_printText, _data, _reply, 0);
                    // Rethrows an exception that the service side wrote into the reply. A reply
                    // holding only the no-exception marker passes through quietly.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void printTextWithAttributes(java.lang.String text, java.util.Map style) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(text);
                    // Written as a generic map. onTransact reads it back as a HashMap, so the
                    // service sees a HashMap whatever Map type the caller passed.
                    _data.writeMap(style);
                    mRemote.transact(Stub.TRANSACTION_printTextWithAttributes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void printTextArrayWithAttributes(java.lang.String[] texts, java.util.Map style) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(texts);
                    _data.writeMap(style);
                    mRemote.transact(Stub.TRANSACTION_printTextArrayWithAttributes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void printTextArrayWithAttributesList(java.lang.String[] texts, java.util.List style) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(texts);
                    // Written as a generic list that onTransact reads back with readArrayList.
                    _data.writeList(style);
                    mRemote.transact(Stub.TRANSACTION_printTextArrayWithAttributesList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void printBitmap(android.graphics.Bitmap bitmap) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 followed by the bitmap, or 0 for null, which is the presence flag
                    // onTransact reads.
                    if ((bitmap != null)) {
                        _data.writeInt(1);
                        bitmap.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_printBitmap, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void printBitmapWithAttributes(android.graphics.Bitmap bitmap, java.util.Map style) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((bitmap != null)) {
                        _data.writeInt(1);
                        bitmap.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The style goes after the bitmap block, the order printBitmapWithAttributes
                    // is read in.
                    _data.writeMap(style);
                    mRemote.transact(Stub.TRANSACTION_printBitmapWithAttributes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void printQrCode(java.lang.String text, int align, int size) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(text);
                    // Writes align before size. The meaning of these ints is left to the service.
                    _data.writeInt(align);
                    _data.writeInt(size);
                    mRemote.transact(Stub.TRANSACTION_printQrCode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void printBarCode(java.lang.String text, int align, int width, int height, boolean showContent) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(text);
                    _data.writeInt(align);
                    _data.writeInt(width);
                    _data.writeInt(height);
                    // The boolean is sent as 1 or 0.
                    _data.writeInt(((showContent) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_printBarCode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCallback(IPrinterCommunicationServiceCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the callback's binder so the service can call back into this process.
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_setCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void restartCounterLinesPrinted(IPrinterOperationCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Like setCallback, the counter calls pass only a callback binder and read
                    // nothing from the reply but the exception marker.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_restartCounterLinesPrinted, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getCounterLinesPrinted(IPrinterOperationCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_getCounterLinesPrinted, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Codes are numbered upward from FIRST_CALL_TRANSACTION. Proxy and Stub must use the same
         * number for each method, or a call reaches the wrong method on the other side.
         */
        static final int TRANSACTION_printText = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_printTextWithAttributes = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_printTextArrayWithAttributes = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_printTextArrayWithAttributesList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_printBitmap = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_printBitmapWithAttributes = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_printQrCode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_printBarCode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_setCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_restartCounterLinesPrinted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        /**
         * The last code, FIRST_CALL_TRANSACTION + 10, closes the eleven method codes.
         */
        static final int TRANSACTION_getCounterLinesPrinted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    }

    void printText(java.lang.String text) throws android.os.RemoteException;

    /**
     * The style is sent as an untyped map, so its keys and values are whatever the service
     * understands.
     */
    void printTextWithAttributes(java.lang.String text, java.util.Map style) throws android.os.RemoteException;

    void printTextArrayWithAttributes(java.lang.String[] texts, java.util.Map style) throws android.os.RemoteException;

    /**
     * Unlike printTextArrayWithAttributes, this takes the styles as a list rather than one map.
     */
    void printTextArrayWithAttributesList(java.lang.String[] texts, java.util.List style) throws android.os.RemoteException;

    /**
     * A null bitmap is allowed through the presence flag.
     */
    void printBitmap(android.graphics.Bitmap bitmap) throws android.os.RemoteException;

    void printBitmapWithAttributes(android.graphics.Bitmap bitmap, java.util.Map style) throws android.os.RemoteException;

    /**
     * align and size are raw ints passed through unchanged.
     */
    void printQrCode(java.lang.String text, int align, int size) throws android.os.RemoteException;

    /**
     * align, width and height are raw ints, and showContent travels as 1 or 0.
     */
    void printBarCode(java.lang.String text, int align, int width, int height, boolean showContent) throws android.os.RemoteException;

    void setCallback(IPrinterCommunicationServiceCallback callback) throws android.os.RemoteException;

    /**
     * Both counter methods return nothing and deliver any outcome through the callback given.
     */
    void restartCounterLinesPrinted(IPrinterOperationCallback callback) throws android.os.RemoteException;

    void getCounterLinesPrinted(IPrinterOperationCallback callback) throws android.os.RemoteException;

}
