// Stand-in for com.brirara.apiservice.aidl.system.keyboard.UKeyboard, an AIDL interface of the terminal's device service (com.brirara.apiservice), which is not available here; only the calls this code makes.
package com.brirara.apiservice.aidl.system.keyboard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Keyboard settings of the terminal.
 */
public interface UKeyboard extends IInterface {
    int setHomeKeyEnabled(boolean enabled) throws RemoteException;

    /** Binder-side base; the Proxy writes each argument in the order onTransact reads it. */
    abstract class Stub extends Binder implements UKeyboard {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.keyboard.UKeyboard";
        static final int TRANSACTION_setHomeKeyEnabled_0 = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Local object when the binder lives in this process, else a Proxy over it. */
        public static UKeyboard asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UKeyboard) {
                return (UKeyboard) iin;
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
                case TRANSACTION_setHomeKeyEnabled_0: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = data.readInt() != 0;
                    int _result = this.setHomeKeyEnabled(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UKeyboard {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int setHomeKeyEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_setHomeKeyEnabled_0, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
