// Stand-in for com.brirara.apiservice.aidl.emv.UEMV, an AIDL interface of the terminal's device service (com.brirara.apiservice), which is not available here; only the calls this code makes.
package com.brirara.apiservice.aidl.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Bundle;
import com.brirara.apiservice.aidl.emv.EMVEventHandler;
import com.brirara.apiservice.aidl.emv.SearchCardListener;

/**
 * EMV kernel of the terminal: card search, the EMV flow driven through EMVEventHandler, and the kernel's TLV data.
 */
public interface UEMV extends IInterface {
    void searchCard(Bundle param, int timeout, SearchCardListener listener) throws RemoteException;

    void stopSearch() throws RemoteException;

    void halt() throws RemoteException;

    void startEMV(Bundle param, EMVEventHandler handler) throws RemoteException;

    void stopEMV() throws RemoteException;

    String getTLV(String tag) throws RemoteException;

    int setTLV(int kernelId, String tag, String value) throws RemoteException;

    int setTLVList(int kernelId, String tlvList) throws RemoteException;

    int setDOL(int type, String dol) throws RemoteException;

    int setCAPubKey(CAPublicKey key) throws RemoteException;

    int manageAID(int action, String aid, boolean partSlt) throws RemoteException;

    int manageAIDEx(int action, String aid, boolean partSlt, int kernelId) throws RemoteException;

    int manageRecCert(int action, RecoverCert cert) throws RemoteException;

    void respondCard() throws RemoteException;

    void responseEvent(String response) throws RemoteException;

    /** Binder-side base; the Proxy writes each argument in the order onTransact reads it. */
    abstract class Stub extends Binder implements UEMV {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.emv.UEMV";
        static final int TRANSACTION_searchCard_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_stopSearch_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_halt_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_startEMV_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_stopEMV_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getTLV_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setTLV_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setTLVList_7 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setDOL_8 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setCAPubKey_9 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_manageAID_10 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_manageAIDEx_11 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_manageRecCert_12 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_respondCard_13 = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_responseEvent_14 = IBinder.FIRST_CALL_TRANSACTION + 14;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Local object when the binder lives in this process, else a Proxy over it. */
        public static UEMV asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UEMV) {
                return (UEMV) iin;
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
                    Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    int _arg1 = data.readInt();
                    SearchCardListener _arg2 = SearchCardListener.Stub.asInterface(data.readStrongBinder());
                    this.searchCard(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopSearch_1: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopSearch();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_halt_2: {
                    data.enforceInterface(DESCRIPTOR);
                    this.halt();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startEMV_3: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    EMVEventHandler _arg1 = EMVEventHandler.Stub.asInterface(data.readStrongBinder());
                    this.startEMV(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopEMV_4: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopEMV();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getTLV_5: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = this.getTLV(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setTLV_6: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    int _result = this.setTLV(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setTLVList_7: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    int _result = this.setTLVList(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setDOL_8: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    int _result = this.setDOL(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setCAPubKey_9: {
                    data.enforceInterface(DESCRIPTOR);
                    CAPublicKey _arg0 = data.readInt() != 0 ? CAPublicKey.CREATOR.createFromParcel(data) : null;
                    int _result = this.setCAPubKey(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_manageAID_10: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    boolean _arg2 = data.readInt() != 0;
                    int _result = this.manageAID(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_manageAIDEx_11: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    boolean _arg2 = data.readInt() != 0;
                    int _arg3 = data.readInt();
                    int _result = this.manageAIDEx(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_manageRecCert_12: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    RecoverCert _arg1 = data.readInt() != 0 ? RecoverCert.CREATOR.createFromParcel(data) : null;
                    int _result = this.manageRecCert(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_respondCard_13: {
                    data.enforceInterface(DESCRIPTOR);
                    this.respondCard();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_responseEvent_14: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.responseEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UEMV {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void searchCard(Bundle param, int timeout, SearchCardListener listener) throws RemoteException {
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
                    _data.writeInt(timeout);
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
            public void halt() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_halt_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startEMV(Bundle param, EMVEventHandler handler) throws RemoteException {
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
                    _data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_startEMV_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopEMV() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopEMV_4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getTLV(String tag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    mRemote.transact(Stub.TRANSACTION_getTLV_5, _data, _reply, 0);
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setTLV(int kernelId, String tag, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(kernelId);
                    _data.writeString(tag);
                    _data.writeString(value);
                    mRemote.transact(Stub.TRANSACTION_setTLV_6, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setTLVList(int kernelId, String tlvList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(kernelId);
                    _data.writeString(tlvList);
                    mRemote.transact(Stub.TRANSACTION_setTLVList_7, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setDOL(int type, String dol) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(dol);
                    mRemote.transact(Stub.TRANSACTION_setDOL_8, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int setCAPubKey(CAPublicKey key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (key != null) {
                        _data.writeInt(1);
                        key.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setCAPubKey_9, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int manageAID(int action, String aid, boolean partSlt) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(action);
                    _data.writeString(aid);
                    _data.writeInt(partSlt ? 1 : 0);
                    mRemote.transact(Stub.TRANSACTION_manageAID_10, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int manageAIDEx(int action, String aid, boolean partSlt, int kernelId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(action);
                    _data.writeString(aid);
                    _data.writeInt(partSlt ? 1 : 0);
                    _data.writeInt(kernelId);
                    mRemote.transact(Stub.TRANSACTION_manageAIDEx_11, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int manageRecCert(int action, RecoverCert cert) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(action);
                    if (cert != null) {
                        _data.writeInt(1);
                        cert.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_manageRecCert_12, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void respondCard() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_respondCard_13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void responseEvent(String response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(response);
                    mRemote.transact(Stub.TRANSACTION_responseEvent_14, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
