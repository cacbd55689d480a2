/*
 * Defines the Binder IPC contract for a barcode decode engine that offers four calls: init,
 * decode, setDecodeProperty and exit. Stub.asInterface returns the service object directly when it
 * lives in the same process, and otherwise wraps the binder in Proxy. Proxy writes each call's
 * arguments into a Parcel, sends it under a fixed transaction code and reads back the status and
 * result. Stub.onTransact on the service side reads those arguments in the same order and writes
 * the reply. For every transaction, the write order in Proxy and the read order in onTransact must
 * match exactly.
 */
package com.brirara.apiservice.aidl.decodeengine;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Decode engine interface.
 */
public interface UDecodeEngine extends IInterface {

    /**
     * Initialize the {@link UDecodeEngine}, some flags can be set via @bundle.
     *
     * @param bundle reserved.
     * @return If success, return 0, otherwise, non-zero values or
     * an exception will be returned, the value should be one of 
     * {@link DecodeEngineError}.
     */
    int init(Bundle bundle) throws RemoteException;

    /**
     * Decoding image from camera.
     *
     * @param frame  image data should not be empty.
     * @param width  image width.
     * @param height image height.
     * @return null if nothing is decoded, otherwise, valid message is returned.
     */
    String decode(byte[] frame, int width, int height) throws RemoteException;

    /**
     * exit the decode engine.
     */
    void exit() throws RemoteException;

    /**
     * Set the decode property.
     *
     * @param codeType code id, used by {@link UDecodeEngine#decode(byte[], int, int)}.
     * @param key      one of keys of {@link DecodePropertyKey}
     * @param value    one of values of {@link DecodePropertyValue}
     */
    int setDecodeProperty(int codeType, String key, int value) throws RemoteException;

    /**
     * Service implementations extend Stub and supply the four methods; the constructor registers
     * this object under DESCRIPTOR so queryLocalInterface can find it in-process.
     */
    public static abstract class Stub extends Binder implements UDecodeEngine {

        /**
         * Proxy sends this string as the interface token and enforceInterface checks it, so both
         * ends must use the identical value.
         */
        private static final java.lang.String DESCRIPTOR = "com.brirara.apiservice.aidl.decodeengine.UDecodeEngine";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null rather than a proxy.
         */
        public static UDecodeEngine asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // The result is non-null only for a local object attached with this descriptor; calls
            // on it then skip parceling entirely.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof UDecodeEngine) {
                return (UDecodeEngine) iInterface;
            }
            return new UDecodeEngine.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {

                // Answers the framework's descriptor query without running any engine method.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_init: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle = null;

                    // An int flag tells whether a Bundle follows: 0 means the caller passed null,
                    // matching the 0/1 that Proxy.init writes.
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    int result = this.init(bundle);
                    // The no-exception header must come before the result, because Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(result);
                }
                return true;

                case TRANSACTION_decode: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] frame = data.createByteArray();
                    // Java evaluates arguments left to right, so width is read before height, the
                    // same order Proxy.decode writes them.
                    String result = this.decode(frame, data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeString(result);
                }
                return true;

                case TRANSACTION_exit: {
                    data.enforceInterface(DESCRIPTOR);
                    this.exit();
                    reply.writeNoException();
                }
                return true;

                case TRANSACTION_setDecodeProperty: {
                    data.enforceInterface(DESCRIPTOR);
                    int codeType = data.readInt();
                    String key = data.readString();
                    int value = data.readInt();

                    int result = this.setDecodeProperty(codeType, key, value);
                    reply.writeNoException();
                    reply.writeInt(result);
                }
                return true;
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @java.lang.Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Both ends must agree on these codes; for example, decode is FIRST_CALL_TRANSACTION + 1,
         * and renumbering would route calls to the wrong case.
         */
        static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_decode = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_exit = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setDecodeProperty = IBinder.FIRST_CALL_TRANSACTION + 3;

        private static class Proxy implements UDecodeEngine {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @java.lang.Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int init(Bundle bundle) throws RemoteException {
                // Parcels come from a shared pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Flags 0 makes the call synchronous, so reply is filled before transact
                    // returns.
                    mRemote.transact(TRANSACTION_init, data, reply, 0);
                    // If the service wrote an exception instead of the no-exception header, this
                    // rethrows it before any result is read.
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String decode(byte[] frame, int width, int height) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null frame is written as length -1 and arrives as null from
                    // createByteArray on the service side.
                    data.writeByteArray(frame);
                    data.writeInt(width);
                    data.writeInt(height);
                    mRemote.transact(TRANSACTION_decode, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void exit() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // exit returns no value, but it still waits for the reply so that a remote
                    // exception reaches the caller.
                    mRemote.transact(TRANSACTION_exit, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setDecodeProperty(int codeType, String key, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(codeType);
                    // The key is a string such as the values in DecodePropertyKey; it is read back
                    // with readString between the two ints.
                    data.writeString(key);
                    data.writeInt(value);

                    mRemote.transact(TRANSACTION_setDecodeProperty, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
