// Stand-in for com.brirara.apiservice.aidl.pinpad.UPinpad, an AIDL interface of the terminal's device service (com.brirara.apiservice), which is not available here; only the calls this code makes.
package com.brirara.apiservice.aidl.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Bundle;
import com.brirara.apiservice.aidl.data.IntValue;

/**
 * PIN pad of the terminal, one binder per key application (KAP) and key index.
 */
public interface UPinpad extends IInterface {
    boolean open() throws RemoteException;

    boolean close() throws RemoteException;

    boolean isKeyExist(int keyId) throws RemoteException;

    boolean getKapMode(IntValue mode) throws RemoteException;

    boolean loadEncKey(int keyType, int keyId, int decKeyId, byte[] key, byte[] checkValue) throws RemoteException;

    void setKeyAlgorithm(char algorithm) throws RemoteException;

    int getLastError() throws RemoteException;

    boolean increaseDukptKsn(int keyId) throws RemoteException;

    byte[] getDukptCurKsn(int keyId) throws RemoteException;

    byte[] calcKCV(int keyId) throws RemoteException;

    byte[] encryptMagTrack(int mode, int keyId, byte[] trackData) throws RemoteException;

    byte[] calculateDes(int keyId, DESMode mode, byte[] iv, byte[] data) throws RemoteException;

    void startPinEntry(int keyId, Bundle param, OnPinEntryListener listener) throws RemoteException;

    void startOfflinePinEntry(Bundle param, OnPinEntryListener listener) throws RemoteException;

    boolean verifyOfflinePin(OfflinePinVerify verify, PinPublicKey publicKey, PinVerifyResult result) throws RemoteException;

    void cancelPinEntry(int flag) throws RemoteException;

    boolean setPinEntryExtraConfig(Bundle config) throws RemoteException;

    void setEncKeyFormat(int keyFormat) throws RemoteException;

    boolean format() throws RemoteException;

    boolean loadPlainTextKey(int keyId, int keyType, byte[] key) throws RemoteException;

    boolean switchToWorkMode() throws RemoteException;

    boolean initDukptIkKsn(int keyId, byte[] ksn) throws RemoteException;

    /** Binder-side base; the Proxy writes each argument in the order onTransact reads it. */
    abstract class Stub extends Binder implements UPinpad {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.pinpad.UPinpad";
        static final int TRANSACTION_open_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_close_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isKeyExist_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getKapMode_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_loadEncKey_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setKeyAlgorithm_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getLastError_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_increaseDukptKsn_7 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getDukptCurKsn_8 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_calcKCV_9 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_encryptMagTrack_10 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_calculateDes_11 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_startPinEntry_12 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_startOfflinePinEntry_13 = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_verifyOfflinePin_14 = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_cancelPinEntry_15 = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setPinEntryExtraConfig_16 = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setEncKeyFormat_17 = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_format_18 = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_loadPlainTextKey_19 = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_switchToWorkMode_20 = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_initDukptIkKsn_21 = IBinder.FIRST_CALL_TRANSACTION + 21;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Local object when the binder lives in this process, else a Proxy over it. */
        public static UPinpad asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UPinpad) {
                return (UPinpad) iin;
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
                case TRANSACTION_open_0: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.open();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_close_1: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.close();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isKeyExist_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    boolean _result = this.isKeyExist(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getKapMode_3: {
                    data.enforceInterface(DESCRIPTOR);
                    IntValue _arg0 = new IntValue();
                    boolean _result = this.getKapMode(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    if (_arg0 != null) {
                        reply.writeInt(1);
                        _arg0.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_loadEncKey_4: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    byte[] _arg3 = data.createByteArray();
                    byte[] _arg4 = data.createByteArray();
                    boolean _result = this.loadEncKey(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setKeyAlgorithm_5: {
                    data.enforceInterface(DESCRIPTOR);
                    char _arg0 = (char) data.readInt();
                    this.setKeyAlgorithm(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getLastError_6: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getLastError();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_increaseDukptKsn_7: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    boolean _result = this.increaseDukptKsn(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getDukptCurKsn_8: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _result = this.getDukptCurKsn(_arg0);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_calcKCV_9: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _result = this.calcKCV(_arg0);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_encryptMagTrack_10: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    byte[] _arg2 = data.createByteArray();
                    byte[] _result = this.encryptMagTrack(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_calculateDes_11: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    DESMode _arg1 = data.readInt() != 0 ? DESMode.CREATOR.createFromParcel(data) : null;
                    byte[] _arg2 = data.createByteArray();
                    byte[] _arg3 = data.createByteArray();
                    byte[] _result = this.calculateDes(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_startPinEntry_12: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    Bundle _arg1 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    OnPinEntryListener _arg2 = OnPinEntryListener.Stub.asInterface(data.readStrongBinder());
                    this.startPinEntry(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startOfflinePinEntry_13: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    OnPinEntryListener _arg1 = OnPinEntryListener.Stub.asInterface(data.readStrongBinder());
                    this.startOfflinePinEntry(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_verifyOfflinePin_14: {
                    data.enforceInterface(DESCRIPTOR);
                    OfflinePinVerify _arg0 = data.readInt() != 0 ? OfflinePinVerify.CREATOR.createFromParcel(data) : null;
                    PinPublicKey _arg1 = data.readInt() != 0 ? PinPublicKey.CREATOR.createFromParcel(data) : null;
                    PinVerifyResult _arg2 = new PinVerifyResult();
                    boolean _result = this.verifyOfflinePin(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    if (_arg2 != null) {
                        reply.writeInt(1);
                        _arg2.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_cancelPinEntry_15: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.cancelPinEntry(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPinEntryExtraConfig_16: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    boolean _result = this.setPinEntryExtraConfig(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setEncKeyFormat_17: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setEncKeyFormat(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_format_18: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.format();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_loadPlainTextKey_19: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    byte[] _arg2 = data.createByteArray();
                    boolean _result = this.loadPlainTextKey(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_switchToWorkMode_20: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.switchToWorkMode();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_initDukptIkKsn_21: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    boolean _result = this.initDukptIkKsn(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UPinpad {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean open() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_open_0, _data, _reply, 0);
                    _reply.readException();
                    boolean _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean close() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_close_1, _data, _reply, 0);
                    _reply.readException();
                    boolean _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isKeyExist(int keyId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyId);
                    mRemote.transact(Stub.TRANSACTION_isKeyExist_2, _data, _reply, 0);
                    _reply.readException();
                    boolean _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getKapMode(IntValue mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getKapMode_3, _data, _reply, 0);
                    _reply.readException();
                    boolean _result = _reply.readInt() != 0;
                    if (_reply.readInt() != 0) {
                        mode.readFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean loadEncKey(int keyType, int keyId, int decKeyId, byte[] key, byte[] checkValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyId);
                    _data.writeInt(decKeyId);
                    _data.writeByteArray(key);
                    _data.writeByteArray(checkValue);
                    mRemote.transact(Stub.TRANSACTION_loadEncKey_4, _data, _reply, 0);
                    _reply.readException();
                    boolean _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setKeyAlgorithm(char algorithm) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(algorithm);
                    mRemote.transact(Stub.TRANSACTION_setKeyAlgorithm_5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getLastError() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getLastError_6, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean increaseDukptKsn(int keyId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyId);
                    mRemote.transact(Stub.TRANSACTION_increaseDukptKsn_7, _data, _reply, 0);
                    _reply.readException();
                    boolean _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] getDukptCurKsn(int keyId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyId);
                    mRemote.transact(Stub.TRANSACTION_getDukptCurKsn_8, _data, _reply, 0);
                    _reply.readException();
                    byte[] _result = _reply.createByteArray();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] calcKCV(int keyId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyId);
                    mRemote.transact(Stub.TRANSACTION_calcKCV_9, _data, _reply, 0);
                    _reply.readException();
                    byte[] _result = _reply.createByteArray();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] encryptMagTrack(int mode, int keyId, byte[] trackData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    _data.writeInt(keyId);
                    _data.writeByteArray(trackData);
                    mRemote.transact(Stub.TRANSACTION_encryptMagTrack_10, _data, _reply, 0);
                    _reply.readException();
                    byte[] _result = _reply.createByteArray();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] calculateDes(int keyId, DESMode mode, byte[] iv, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyId);
                    if (mode != null) {
                        _data.writeInt(1);
                        mode.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeByteArray(iv);
                    _data.writeByteArray(data);
                    mRemote.transact(Stub.TRANSACTION_calculateDes_11, _data, _reply, 0);
                    _reply.readException();
                    byte[] _result = _reply.createByteArray();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startPinEntry(int keyId, Bundle param, OnPinEntryListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyId);
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_startPinEntry_12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startOfflinePinEntry(Bundle param, OnPinEntryListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_startOfflinePinEntry_13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean verifyOfflinePin(OfflinePinVerify verify, PinPublicKey publicKey, PinVerifyResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (verify != null) {
                        _data.writeInt(1);
                        verify.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (publicKey != null) {
                        _data.writeInt(1);
                        publicKey.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_verifyOfflinePin_14, _data, _reply, 0);
                    _reply.readException();
                    boolean _result = _reply.readInt() != 0;
                    if (_reply.readInt() != 0) {
                        result.readFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelPinEntry(int flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(flag);
                    mRemote.transact(Stub.TRANSACTION_cancelPinEntry_15, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setPinEntryExtraConfig(Bundle config) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (config != null) {
                        _data.writeInt(1);
                        config.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setPinEntryExtraConfig_16, _data, _reply, 0);
                    _reply.readException();
                    boolean _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setEncKeyFormat(int keyFormat) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyFormat);
                    mRemote.transact(Stub.TRANSACTION_setEncKeyFormat_17, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean format() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_format_18, _data, _reply, 0);
                    _reply.readException();
                    boolean _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean loadPlainTextKey(int keyId, int keyType, byte[] key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyId);
                    _data.writeInt(keyType);
                    _data.writeByteArray(key);
                    mRemote.transact(Stub.TRANSACTION_loadPlainTextKey_19, _data, _reply, 0);
                    _reply.readException();
                    boolean _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean switchToWorkMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_switchToWorkMode_20, _data, _reply, 0);
                    _reply.readException();
                    boolean _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean initDukptIkKsn(int keyId, byte[] ksn) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyId);
                    _data.writeByteArray(ksn);
                    mRemote.transact(Stub.TRANSACTION_initDukptIkKsn_21, _data, _reply, 0);
                    _reply.readException();
                    boolean _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
