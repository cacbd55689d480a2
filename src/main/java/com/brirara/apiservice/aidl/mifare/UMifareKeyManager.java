/*
 * A Binder interface with two calls that each take a byte array, plus an int for the DES call, and
 * return a MifareKey or null. It follows the same Stub and Proxy pattern. Stub.asInterface hands
 * back the local Stub or a Proxy. The Proxy writes the interface token and arguments, and the
 * Stub's onTransact checks the token and calls the implementation. A returned key travels as an
 * int presence flag followed by MifareKey's fields, and the Proxy rebuilds it through
 * MifareKey.CREATOR.
 */
package com.brirara.apiservice.aidl.mifare;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface UMifareKeyManager extends IInterface {

    /**
     * cryptMode is forwarded as is; this layer does not check it against MifareKey's CRYPT_MODE
     * constants.
     */
    MifareKey generateDesKey(byte[] vendorSpecifHex, int cryptMode) throws RemoteException;

    /**
     * Takes no mode argument; only the byte array is sent.
     */
    MifareKey generateAesKey(byte[] vendorSpecifHex) throws RemoteException;

    abstract class Stub extends Binder implements UMifareKeyManager {
        /**
         * Written as the token by each Proxy call and checked by enforceInterface. Both processes
         * must use the identical string.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.mifare.UMifareKeyManager";

        /**
         * Consecutive codes from FIRST_CALL_TRANSACTION. The Proxy and Stub must use the same
         * numbering, or a call reaches the wrong method.
         */
        static final int TRANSACTION_generateDesKey = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_generateAesKey = FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and the local Stub when it is in this process. Any other
         * binder is wrapped in a Proxy.
         */
        public static UMifareKeyManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UMifareKeyManager) {
                return (UMifareKeyManager) iin;
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_generateDesKey: {
                    // Throws before reading arguments if the token does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    byte[] vendorSpecifHex;
                    // A null array sent by the Proxy arrives as null.
                    vendorSpecifHex = data.createByteArray();
                    int cryptMode;
                    cryptMode = data.readInt();
                    MifareKey _result;
                    _result = this.generateDesKey(vendorSpecifHex, cryptMode);
                    reply.writeNoException();
                    // A null key is sent as flag 0 with no body, and a non-null key as flag 1
                    // followed by its fields. writeToParcel is called directly, not
                    // writeParcelable, so no class name precedes the fields.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_generateAesKey: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] vendorSpecifHex;
                    vendorSpecifHex = data.createByteArray();
                    MifareKey _result;
                    _result = this.generateAesKey(vendorSpecifHex);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default: {
                    // Codes other than INTERFACE_TRANSACTION and the two methods get Binder's
                    // default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Wraps a remote binder. Each call obtains two Parcels and recycles both in finally, even
         * when transact or readException throws.
         */
        private static class Proxy implements UMifareKeyManager {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public MifareKey generateDesKey(byte[] vendorSpecifHex, int cryptMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                MifareKey _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(vendorSpecifHex);
                    _data.writeInt(cryptMode);
                    // Synchronous call: flags 0 makes this thread wait for the service's reply.
                    mRemote.transact(Stub.TRANSACTION_generateDesKey, _data, _reply, 0);
                    // Rethrows an exception that the service recorded; otherwise it consumes the
                    // no-exception marker.
                    _reply.readException();
                    // Mirrors the Stub's presence flag: 0 yields null, and anything else means
                    // MifareKey fields follow in their Parcel order.
                    if (0 != _reply.readInt()) {
                        _result = MifareKey.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public MifareKey generateAesKey(byte[] vendorSpecifHex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                MifareKey _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(vendorSpecifHex);
                    mRemote.transact(Stub.TRANSACTION_generateAesKey, _data, _reply, 0);
                    _reply.readException();
                    // Same flag handling as generateDesKey, with the key rebuilt through CREATOR
                    // because no class name was written.
                    if (0 != _reply.readInt()) {
                        _result = MifareKey.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
