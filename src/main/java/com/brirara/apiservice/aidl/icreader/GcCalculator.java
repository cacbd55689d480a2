/*
 * Defines a Binder interface with one call that takes two byte arrays and returns a byte array,
 * plus its Stub and Proxy. A client turns an IBinder into a GcCalculator through asInterface;
 * across processes it gets a Proxy that packs the arrays into a Parcel and transacts. The
 * service-side Stub unpacks them in onTransact and calls the implementing onCalculate. Both sides
 * depend on the same descriptor string and on transaction code 1.
 */
package com.brirara.apiservice.aidl.icreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GcCalculator extends IInterface {
    byte[] onCalculate(byte[] input, byte[] extra) throws RemoteException;

    abstract class Stub extends Binder implements GcCalculator {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.icreader.GcCalculator";
        static final int TRANSACTION_onCalculate = 1;

        public Stub() {
            this.attachInterface(this, "com.brirara.apiservice.aidl.icreader.GcCalculator");
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process, and
         * otherwise a new Proxy, so local calls skip parceling.
         */
        public static GcCalculator asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.brirara.apiservice.aidl.icreader.GcCalculator");
                return (GcCalculator) (iin != null && iin instanceof GcCalculator ? (GcCalculator) iin : new Stub.Proxy(obj));
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onCalculate:
                    // Rejects a parcel whose interface token differs from this descriptor before
                    // any argument is read.
                    data.enforceInterface("com.brirara.apiservice.aidl.icreader.GcCalculator");
                    // Reads input then extra, the order the Proxy writes them; a null array on the
                    // sending side arrives here as null.
                    byte[] _arg0 = data.createByteArray();
                    byte[] _arg1 = data.createByteArray();
                    byte[] _result = this.onCalculate(_arg0, _arg1);
                    // Writes the no-exception marker before the result, because the Proxy calls
                    // readException before reading the array.
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                // Answered with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.brirara.apiservice.aidl.icreader.GcCalculator");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements GcCalculator {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.brirara.apiservice.aidl.icreader.GcCalculator";
            }

            public byte[] onCalculate(byte[] input, byte[] extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                byte[] _result;
                try {
                    _data.writeInterfaceToken("com.brirara.apiservice.aidl.icreader.GcCalculator");
                    _data.writeByteArray(input);
                    _data.writeByteArray(extra);
                    // Flags 0 makes this a two-way call, so the caller blocks until the service's
                    // onCalculate returns.
                    this.mRemote.transact(Stub.TRANSACTION_onCalculate, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    // Recycling both parcels in finally returns them to the pool even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
