/*
 * Declares a Binder interface for a card-reader service, along with the Stub and Proxy classes
 * that carry its eight calls between processes. The calls select tracks, switch checks and
 * control-character handling on or off, start and stop a search that reports to a callback, and
 * pass a raw command with bytes in and out. A client calls Stub.asInterface and gets either the
 * local Stub or a Proxy. The Proxy writes an interface token and the arguments into a Parcel and
 * calls transact with a method code. On the service side, onTransact checks the token, reads the
 * arguments in the same order, calls the concrete implementation and writes the reply.
 */
package com.brirara.apiservice.aidl.magreader.industry;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.BytesValue;
import com.brirara.apiservice.aidl.magreader.OnSwipeListener;

public interface UIndustryMagReader extends IInterface {

    void enableTrack(int track) throws RemoteException;

    void disableTrack(int track) throws RemoteException;

    void setLRCCheckEnabled(boolean enabled) throws RemoteException;

    /**
     * The listener crosses the process boundary as a binder, so the service can call back into the
     * client; a null listener is sent as a null binder.
     */
    void searchCard(int timeout, OnSwipeListener listener) throws RemoteException;

    void stopSearch() throws RemoteException;

    void retainControlChar(boolean isON) throws RemoteException;

    void setTrackStatesChecked(boolean enabled) throws RemoteException;

    /**
     * The returned int and the contents of outData both come back from the service. The caller's
     * outData object is filled in place rather than replaced.
     */
    int magIOControl(int commandId, byte[] inData, BytesValue outData) throws RemoteException;

    abstract class Stub extends Binder implements UIndustryMagReader {
        /**
         * Every Proxy call writes this string as its token, and every Stub branch checks it with
         * enforceInterface. Both processes must use the identical string, or each call fails that
         * check.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.magreader.industry.UIndustryMagReader";

        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION, so magIOControl is
         * FIRST_CALL_TRANSACTION + 7. Reordering or inserting a method shifts the codes after it,
         * so Proxy and Stub must come from the same numbering.
         */
        static final int TRANSACTION_enableTrack = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_disableTrack = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setLRCCheckEnabled = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_searchCard = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_stopSearch = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_retainControlChar = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setTrackStatesChecked = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_magIOControl = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return it directly. Same-process callers then skip Parcel marshalling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A binder whose local interface is a UIndustryMagReader
         * is returned as is; any other binder is wrapped in a Proxy that marshals each call.
         */
        public static UIndustryMagReader asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UIndustryMagReader) {
                return (UIndustryMagReader) iin;
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // INTERFACE_TRANSACTION is answered with the descriptor alone, without calling
                    // any method.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_enableTrack: {
                    // enforceInterface throws if the token is not DESCRIPTOR. A Parcel built for
                    // another interface is therefore rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int trackNo = data.readInt();
                    this.enableTrack(trackNo);
                    // The no-exception marker must be the first thing in the reply, because the
                    // Proxy calls readException before reading anything else.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disableTrack: {
                    data.enforceInterface(DESCRIPTOR);
                    int trackNo = data.readInt();
                    this.disableTrack(trackNo);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLRCCheckEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Booleans travel as ints. The Proxy writes 1 or 0, and here any nonzero value
                    // reads as true.
                    _arg0 = 0 != data.readInt();
                    this.setLRCCheckEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_searchCard: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    OnSwipeListener _arg1;
                    // The listener is rebuilt from the binder that the Proxy wrote with
                    // writeStrongBinder.
                    _arg1 = OnSwipeListener.Stub.asInterface(data.readStrongBinder());
                    this.searchCard(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopSearch: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopSearch();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_retainControlChar: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isON;
                    isON = 0 != data.readInt();
                    this.retainControlChar(isON);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTrackStatesChecked: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean enabled;
                    enabled = 0 != data.readInt();
                    this.setTrackStatesChecked(enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_magIOControl: {
                    data.enforceInterface(DESCRIPTOR);
                    int commandId;
                    commandId = data.readInt();
                    byte[] inData;
                    // createByteArray returns null when the Proxy wrote a null array; otherwise it
                    // returns a new array with the sent bytes.
                    inData = data.createByteArray();
                    BytesValue outData;
                    // A fresh BytesValue is made on the service side. Nothing the caller put into
                    // its own outData reaches the implementation; only what the implementation
                    // writes here is sent back.
                    outData = new BytesValue();
                    int _result;
                    _result = this.magIOControl(commandId, inData, outData);
                    reply.writeNoException();
                    // The reply layout is the result int, then a presence flag, then outData. The
                    // flag is always 1 here because outData is never null, and the Proxy reads the
                    // three values in this same order.
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    outData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Wraps a remote binder. Each call obtains two Parcels and recycles both in finally, so
         * they return to the pool even when transact or readException throws.
         */
        private static class Proxy implements UIndustryMagReader {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not a method of UIndustryMagReader; it returns the same DESCRIPTOR the Stub checks.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void enableTrack(int trackNo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(trackNo);
                    // With flags 0 the call is synchronous: this thread blocks until the service's
                    // onTransact has written the reply.
                    mRemote.transact(Stub.TRANSACTION_enableTrack, _data, _reply, 0);
                    // Rethrows an exception that the service recorded in the reply; otherwise it
                    // consumes the no-exception marker written by writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void disableTrack(int trackNo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(trackNo);
                    mRemote.transact(Stub.TRANSACTION_disableTrack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLRCCheckEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encodes the boolean as 1 or 0, matching the Stub's nonzero test.
                    _data.writeInt(((enabled) ? 1 : 0));
                    mRemote.transact(Stub.TRANSACTION_setLRCCheckEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void searchCard(int timeoutMillis, OnSwipeListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(timeoutMillis);
                    // Only the listener's binder is sent, and the service reaches the listener
                    // through that binder.
                    _data.writeStrongBinder(((listener != null) ? listener.asBinder() : null));
                    mRemote.transact(Stub.TRANSACTION_searchCard, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopSearch() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopSearch, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void retainControlChar(boolean isON) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt((isON) ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_retainControlChar, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setTrackStatesChecked(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt((enabled) ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setTrackStatesChecked, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int magIOControl(int commandId, byte[] inData, BytesValue outData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(commandId);
                    // writeByteArray records the length before the bytes, with a null array marked
                    // distinctly. The Stub's createByteArray relies on this to rebuild the array
                    // or null.
                    _data.writeByteArray(inData);
                    mRemote.transact(Stub.TRANSACTION_magIOControl, _data, _reply, 0);
                    _reply.readException();
                    // Read order mirrors the Stub's writes: result int first, then the presence
                    // flag, then outData.
                    _result = _reply.readInt();

                    int _wasNull;
                    _wasNull = _reply.readInt();
                    // A nonzero flag means outData's fields follow. They are read into the
                    // caller's object, so the caller needs to pass a BytesValue instance.
                    if (0 != _wasNull) {
                        outData.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // Reached only when no exception was thrown, so _result is always assigned here.
                return _result;
            }
        }
    }
}
