// Stand-in for com.brirara.apiservice.aidl.rfreader.URFReader, an AIDL interface of the terminal's device service (com.brirara.apiservice), which is not available here; only the calls this code makes.
package com.brirara.apiservice.aidl.rfreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.data.ApduResponse;
import com.brirara.apiservice.aidl.data.BytesValue;

/**
 * Contactless card reader.
 */
public interface URFReader extends IInterface {
    void searchCard(OnPassListener listener) throws RemoteException;

    void stopSearch() throws RemoteException;

    int activate(int driver, BytesValue response) throws RemoteException;

    void halt() throws RemoteException;

    ApduResponse exchangeApdu(byte[] apdu) throws RemoteException;

    void searchCardAndActivate(OnPassAndActiveListener listener) throws RemoteException;

    int authBlock(int blockNo, int keyType, byte[] key) throws RemoteException;

    int readBlock(int blockNo, BytesValue data) throws RemoteException;

    int writeBlock(int blockNo, byte[] data) throws RemoteException;

    int increaseValue(int blockNo, byte value) throws RemoteException;

    int decreaseValue(int blockNo, byte value) throws RemoteException;

    int transferRAM(int blockNo) throws RemoteException;

    int restoreRAM(int blockNo) throws RemoteException;

    byte[] getCardSerialNo(byte[] uuid) throws RemoteException;

    /** Binder-side base; the Proxy writes each argument in the order onTransact reads it. */
    abstract class Stub extends Binder implements URFReader {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.rfreader.URFReader";
        static final int TRANSACTION_searchCard_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_stopSearch_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_activate_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_halt_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_exchangeApdu_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_searchCardAndActivate_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_authBlock_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_readBlock_7 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_writeBlock_8 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_increaseValue_9 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_decreaseValue_10 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_transferRAM_11 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_restoreRAM_12 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getCardSerialNo_13 = IBinder.FIRST_CALL_TRANSACTION + 13;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Local object when the binder lives in this process, else a Proxy over it. */
        public static URFReader asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof URFReader) {
                return (URFReader) iin;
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
                case TRANSACTION_searchCard_0: {
                    data.enforceInterface(DESCRIPTOR);
                    OnPassListener _arg0 = OnPassListener.Stub.asInterface(data.readStrongBinder());
                    this.searchCard(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopSearch_1: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopSearch();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_activate_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    BytesValue _arg1 = new BytesValue();
                    int _result = this.activate(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    if (_arg1 != null) {
                        reply.writeInt(1);
                        _arg1.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_halt_3: {
                    data.enforceInterface(DESCRIPTOR);
                    this.halt();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_exchangeApdu_4: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    ApduResponse _result = this.exchangeApdu(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_searchCardAndActivate_5: {
                    data.enforceInterface(DESCRIPTOR);
                    OnPassAndActiveListener _arg0 = OnPassAndActiveListener.Stub.asInterface(data.readStrongBinder());
                    this.searchCardAndActivate(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_authBlock_6: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    byte[] _arg2 = data.createByteArray();
                    int _result = this.authBlock(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_readBlock_7: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    BytesValue _arg1 = new BytesValue();
                    int _result = this.readBlock(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    if (_arg1 != null) {
                        reply.writeInt(1);
                        _arg1.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_writeBlock_8: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _result = this.writeBlock(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_increaseValue_9: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte _arg1 = data.readByte();
                    int _result = this.increaseValue(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_decreaseValue_10: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte _arg1 = data.readByte();
                    int _result = this.decreaseValue(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_transferRAM_11: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = this.transferRAM(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_restoreRAM_12: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = this.restoreRAM(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getCardSerialNo_13: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    byte[] _result = this.getCardSerialNo(_arg0);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements URFReader {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void searchCard(OnPassListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_searchCard_0, _data, _reply, 0);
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
                    mRemote.transact(Stub.TRANSACTION_stopSearch_1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int activate(int driver, BytesValue response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(driver);
                    mRemote.transact(Stub.TRANSACTION_activate_2, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    if (_reply.readInt() != 0) {
                        response.readFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void halt() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_halt_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ApduResponse exchangeApdu(byte[] apdu) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(apdu);
                    mRemote.transact(Stub.TRANSACTION_exchangeApdu_4, _data, _reply, 0);
                    _reply.readException();
                    ApduResponse _result = _reply.readInt() != 0 ? ApduResponse.CREATOR.createFromParcel(_reply) : null;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void searchCardAndActivate(OnPassAndActiveListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_searchCardAndActivate_5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int authBlock(int blockNo, int keyType, byte[] key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(blockNo);
                    _data.writeInt(keyType);
                    _data.writeByteArray(key);
                    mRemote.transact(Stub.TRANSACTION_authBlock_6, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int readBlock(int blockNo, BytesValue data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(blockNo);
                    mRemote.transact(Stub.TRANSACTION_readBlock_7, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    if (_reply.readInt() != 0) {
                        data.readFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int writeBlock(int blockNo, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(blockNo);
                    _data.writeByteArray(data);
                    mRemote.transact(Stub.TRANSACTION_writeBlock_8, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int increaseValue(int blockNo, byte value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(blockNo);
                    _data.writeByte(value);
                    mRemote.transact(Stub.TRANSACTION_increaseValue_9, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int decreaseValue(int blockNo, byte value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(blockNo);
                    _data.writeByte(value);
                    mRemote.transact(Stub.TRANSACTION_decreaseValue_10, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int transferRAM(int blockNo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(blockNo);
                    mRemote.transact(Stub.TRANSACTION_transferRAM_11, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int restoreRAM(int blockNo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(blockNo);
                    mRemote.transact(Stub.TRANSACTION_restoreRAM_12, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] getCardSerialNo(byte[] uuid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(uuid);
                    mRemote.transact(Stub.TRANSACTION_getCardSerialNo_13, _data, _reply, 0);
                    _reply.readException();
                    byte[] _result = _reply.createByteArray();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
