// Stand-in for com.brirara.apiservice.aidl.printer.UPrinter, an AIDL interface of the terminal's device service (com.brirara.apiservice), which is not available here; only the calls this code makes.
package com.brirara.apiservice.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Thermal printer of the terminal: lines are queued with add* calls and printed by startPrint.
 */
public interface UPrinter extends IInterface {
    int getStatus() throws RemoteException;

    void setPrnGray(int gray) throws RemoteException;

    void setHzSize(int hzSize) throws RemoteException;

    void setHzScale(int hzScale) throws RemoteException;

    void setAscSize(int ascSize) throws RemoteException;

    void setAscScale(int ascScale) throws RemoteException;

    void addText(int align, String text) throws RemoteException;

    void addBmpImage(int offset, int scale, byte[] image) throws RemoteException;

    void addImage(int offset, byte[] jpegImage) throws RemoteException;

    void addQrCode(int offset, int height, int eccLevel, String qrCode) throws RemoteException;

    void addBarCode(int align, int pixelPoint, int height, String barCode) throws RemoteException;

    void feedLine(int lines) throws RemoteException;

    void startPrint(OnPrintListener listener) throws RemoteException;

    void feedPix(int pixels) throws RemoteException;

    /** Binder-side base; the Proxy writes each argument in the order onTransact reads it. */
    abstract class Stub extends Binder implements UPrinter {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.printer.UPrinter";
        static final int TRANSACTION_getStatus_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setPrnGray_1 = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setHzSize_2 = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setHzScale_3 = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setAscSize_4 = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setAscScale_5 = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_addText_6 = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_addBmpImage_7 = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_addImage_8 = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_addQrCode_9 = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_addBarCode_10 = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_feedLine_11 = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_startPrint_12 = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_feedPix_13 = IBinder.FIRST_CALL_TRANSACTION + 13;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Local object when the binder lives in this process, else a Proxy over it. */
        public static UPrinter asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UPrinter) {
                return (UPrinter) iin;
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
                case TRANSACTION_getStatus_0: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setPrnGray_1: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setPrnGray(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setHzSize_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setHzSize(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setHzScale_3: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setHzScale(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAscSize_4: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setAscSize(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAscScale_5: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setAscScale(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addText_6: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.addText(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addBmpImage_7: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    byte[] _arg2 = data.createByteArray();
                    this.addBmpImage(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addImage_8: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    this.addImage(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addQrCode_9: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    String _arg3 = data.readString();
                    this.addQrCode(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addBarCode_10: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    String _arg3 = data.readString();
                    this.addBarCode(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_feedLine_11: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.feedLine(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startPrint_12: {
                    data.enforceInterface(DESCRIPTOR);
                    OnPrintListener _arg0 = OnPrintListener.Stub.asInterface(data.readStrongBinder());
                    this.startPrint(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_feedPix_13: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.feedPix(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UPrinter {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getStatus_0, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPrnGray(int gray) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(gray);
                    mRemote.transact(Stub.TRANSACTION_setPrnGray_1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setHzSize(int hzSize) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(hzSize);
                    mRemote.transact(Stub.TRANSACTION_setHzSize_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setHzScale(int hzScale) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(hzScale);
                    mRemote.transact(Stub.TRANSACTION_setHzScale_3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAscSize(int ascSize) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(ascSize);
                    mRemote.transact(Stub.TRANSACTION_setAscSize_4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAscScale(int ascScale) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(ascScale);
                    mRemote.transact(Stub.TRANSACTION_setAscScale_5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addText(int align, String text) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(align);
                    _data.writeString(text);
                    mRemote.transact(Stub.TRANSACTION_addText_6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addBmpImage(int offset, int scale, byte[] image) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(offset);
                    _data.writeInt(scale);
                    _data.writeByteArray(image);
                    mRemote.transact(Stub.TRANSACTION_addBmpImage_7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addImage(int offset, byte[] jpegImage) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(offset);
                    _data.writeByteArray(jpegImage);
                    mRemote.transact(Stub.TRANSACTION_addImage_8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addQrCode(int offset, int height, int eccLevel, String qrCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(offset);
                    _data.writeInt(height);
                    _data.writeInt(eccLevel);
                    _data.writeString(qrCode);
                    mRemote.transact(Stub.TRANSACTION_addQrCode_9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addBarCode(int align, int pixelPoint, int height, String barCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(align);
                    _data.writeInt(pixelPoint);
                    _data.writeInt(height);
                    _data.writeString(barCode);
                    mRemote.transact(Stub.TRANSACTION_addBarCode_10, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void feedLine(int lines) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(lines);
                    mRemote.transact(Stub.TRANSACTION_feedLine_11, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startPrint(OnPrintListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_startPrint_12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void feedPix(int pixels) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pixels);
                    mRemote.transact(Stub.TRANSACTION_feedPix_13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
