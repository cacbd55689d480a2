package jalrarix.sdk4.base;

/**
 * Here you can find all methods that allow accessing to some basic functions of the terminal:
 * Thermal printer, system date and time, system security, buzzer, led lights and pin entry.
 **/

public interface IBaseService extends android.os.IInterface {

    /**
     * Server side of the interface. The proxy inside it marshals each call as the interface token,
     * then the arguments in declaration order, under a fixed transaction code.
     */
    public static abstract class Stub extends android.os.Binder implements jalrarix.sdk4.base.IBaseService {

        /**
         * Client-side proxy: each call is written into a Parcel and sent to the remote binder,
         * the result code is read back from the reply.
         */
        private static final class Proxy implements jalrarix.sdk4.base.IBaseService {
            /**
             * Binder of the remote service. Every method of this proxy sends its transaction
             * through it.
             */
            private android.os.IBinder remote;

            @Override
            public final int printString(java.lang.String printData, int typeface, int offset, boolean isBold, boolean isUnderLine) throws android.os.RemoteException {
                // Parcels come from a shared pool and must be recycled exactly once, which the
                // finally block guarantees.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    // The token must be the first thing written. The service checks it against its
                    // own descriptor before it reads any argument, so a different string makes
                    // every call fail on the remote side.
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeString(printData);
                    data.writeInt(typeface);
                    data.writeInt(offset);
                    // Booleans travel as ints: 1 for true, 0 for false. The service has to read an
                    // int at this position, not a boolean.
                    data.writeInt(((isBold) ? (1) : (0)));
                    data.writeInt(((isUnderLine) ? (1) : (0)));
                    // Each method owns a fixed transaction code, running 26 to 51 in the order the
                    // methods appear here. The service dispatches on this number and reads the
                    // arguments in exactly the order written above, so a changed code or a
                    // reordered write sends the values to the wrong method or field. Flag 0 makes
                    // this a blocking two-way call: the calling thread waits until the service
                    // replies.
                    remote.transact(26, data, reply, 0);
                    // This must come before any other read from the reply. If the service threw,
                    // the exception is rethrown here and no result is read. Otherwise the reply
                    // starts with the int result.
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    // Neither may be used after this point.
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int printStringExt(java.lang.String printData, int printGray, float leftdis, float rightdis, int alignmode, int fontsize, int linespace, boolean Bold, boolean underline, boolean singleLine) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeString(printData);
                    data.writeInt(printGray);
                    // The margins are written as 4-byte floats, between ints. The service must
                    // read them with the matching float reads, or every later field shifts.
                    data.writeFloat(leftdis);
                    data.writeFloat(rightdis);
                    data.writeInt(alignmode);
                    data.writeInt(fontsize);
                    data.writeInt(linespace);
                    data.writeInt(((Bold) ? (1) : (0)));
                    data.writeInt(((underline) ? (1) : (0)));
                    data.writeInt(((singleLine) ? (1) : (0)));
                    remote.transact(27, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int printStringBase(java.lang.String printData, int lineHeight, float size1, float size2, int align, int gray, boolean isForceWrap, boolean isAutoReturn, boolean isUnderLine) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeString(printData);
                    data.writeInt(lineHeight);
                    data.writeFloat(size1);
                    data.writeFloat(size2);
                    data.writeInt(align);
                    data.writeInt(gray);
                    data.writeInt(((isForceWrap) ? (1) : (0)));
                    data.writeInt(((isAutoReturn) ? (1) : (0)));
                    data.writeInt(((isUnderLine) ? (1) : (0)));
                    remote.transact(28, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int printImage(android.graphics.Bitmap bm, int align, int lineSpace) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // A leading 1 or 0 tells the service whether a bitmap follows. The service
                    // must read this flag before it tries to unparcel a Bitmap, so a null bm
                    // travels as a single 0 int.
                    if ((bm != null)) {
                        data.writeInt(1);
                        // Flag 0 writes the bitmap as an argument, not as a return value. The
                        // pixel data goes into the same parcel, so a large image makes the whole
                        // transaction large.
                        bm.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(align);
                    data.writeInt(lineSpace);
                    remote.transact(29, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int printImageBase(android.graphics.Bitmap bm, int imgWidth, int imgHeight, int align, int lineSpace) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    if ((bm != null)) {
                        data.writeInt(1);
                        bm.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Width and height follow the bitmap block, so they come after the presence
                    // flag whether or not a bitmap was sent.
                    data.writeInt(imgWidth);
                    data.writeInt(imgHeight);
                    data.writeInt(align);
                    data.writeInt(lineSpace);
                    remote.transact(30, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int printBarCode(java.lang.String code, int align, boolean isForceWrap) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // The code string is sent as given, and a null string is written as a null
                    // marker rather than rejected.
                    data.writeString(code);
                    data.writeInt(align);
                    data.writeInt(((isForceWrap) ? (1) : (0)));
                    remote.transact(31, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int printBarCodeBase(java.lang.String code, int biHeight, int biWidth, int align, int type) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeString(code);
                    data.writeInt(biHeight);
                    data.writeInt(biWidth);
                    data.writeInt(align);
                    // Height, width, alignment and type are sent as plain ints, in this order,
                    // with no range check on this side.
                    data.writeInt(type);
                    remote.transact(32, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int printQRCode(java.lang.String code) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeString(code);
                    remote.transact(33, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int getDateTime(byte[] date) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // Output array: only its length (-1 for null) is sent, the reply fills it
                    if ((date == null)) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(date.length);
                    }
                    remote.transact(34, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                    // The reply is copied into the caller's own array rather than into a new one,
                    // so the service has to return exactly date.length bytes. For example, an
                    // 8-byte buffer must get 8 bytes back. A different length makes the Parcel
                    // read throw a RuntimeException after the result has already been read.
                    reply.readByteArray(date);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int setDateTime(byte[] date) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // The whole array is sent with its contents, and a null array is written as
                    // length -1. Nothing is read back into it.
                    data.writeByteArray(date);
                    remote.transact(35, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int readSN(byte[] bufSN, int[] length) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // Like getDateTime, only the lengths of the two output arrays are sent, with
                    // -1 standing for null. Their contents are not sent. The service sizes its
                    // reply from these lengths.
                    if ((bufSN == null)) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(bufSN.length);
                    }
                    if ((length == null)) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(length.length);
                    }
                    remote.transact(36, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                    // Output arrays are read back in parameter order, bytes first and then ints,
                    // after the int result. Each one must come back with the length that was sent
                    // for it above.
                    reply.readByteArray(bufSN);
                    reply.readIntArray(length);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int getBatteryLevel(byte[] buf) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    if ((buf == null)) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(buf.length);
                    }
                    remote.transact(37, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                    reply.readByteArray(buf);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int getTamper(byte[] buf, int[] bufValue) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    if ((buf == null)) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(buf.length);
                    }
                    if ((bufValue == null)) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(bufValue.length);
                    }
                    remote.transact(38, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                    reply.readByteArray(buf);
                    reply.readIntArray(bufValue);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int enableTamper(byte[] on, int[] irVolume) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    if ((on == null)) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(on.length);
                    }
                    if ((irVolume == null)) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(irVolume.length);
                    }
                    remote.transact(39, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                    reply.readByteArray(on);
                    reply.readIntArray(irVolume);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int getDevicesVersion(byte[] byVersionLength, int[] byVersion) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    if ((byVersionLength == null)) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(byVersionLength.length);
                    }
                    if ((byVersion == null)) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(byVersion.length);
                    }
                    remote.transact(40, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                    reply.readByteArray(byVersionLength);
                    reply.readIntArray(byVersion);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int getGMStatus(byte[] byGmLength, int[] byValue) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    if ((byGmLength == null)) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(byGmLength.length);
                    }
                    if ((byValue == null)) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(byValue.length);
                    }
                    remote.transact(41, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                    reply.readByteArray(byGmLength);
                    reply.readIntArray(byValue);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int breakOffCommand() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // No arguments are sent, only the token. The int result is still read from the
                    // reply.
                    remote.transact(42, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int writeCallBackData(byte[] cardData, int cardDataLen) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeByteArray(cardData);
                    // The array and the separate length are both sent as given. Nothing here
                    // checks that cardDataLen matches cardData.length, so the two can disagree on
                    // the wire.
                    data.writeInt(cardDataLen);
                    remote.transact(43, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int writeCallBackDataWithCommandID(int commandID, byte[] cardData, int cardDataLen) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // The command id goes before the data, which is the only layout difference
                    // from writeCallBackData. The service reads it first.
                    data.writeInt(commandID);
                    data.writeByteArray(cardData);
                    data.writeInt(cardDataLen);
                    remote.transact(44, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int buzzer() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int retVal = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    remote.transact(45, data, reply, 0);
                    reply.readException();
                    retVal = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return retVal;
            }

            @Override
            public final int buzzerEx(int buzzTimes) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int retVal = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // buzzTimes is passed unchanged. Zero or negative counts are left to the
                    // service.
                    data.writeInt(buzzTimes);
                    remote.transact(46, data, reply, 0);
                    reply.readException();
                    retVal = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return retVal;
            }

            @Override
            public final int led(int ledNum, int workStatus, int delayONTime, int delayOFFTime, int loop) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int retVal = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // All five values are passed to the service unchanged. Ranges and units are
                    // not checked on this side.
                    data.writeInt(ledNum);
                    data.writeInt(workStatus);
                    data.writeInt(delayONTime);
                    data.writeInt(delayOFFTime);
                    data.writeInt(loop);
                    remote.transact(47, data, reply, 0);
                    reply.readException();
                    retVal = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return retVal;
            }

            @Override
            public final int startPinInput(int pinInputMode, java.lang.String pin, int pinBlock, int key, int keyLen, int workingKey, byte[] workingKeyLen, int pinLen, byte[] pinResult, jalrarix.sdk4.base.ICallbackListener cbl) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                // No initial value is needed here: the only return below is reached after readInt
                // has assigned it. Any failure before that propagates as an exception.
                int _result;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeInt(pinInputMode);
                    _data.writeString(pin);
                    _data.writeInt(pinBlock);
                    _data.writeInt(key);
                    _data.writeInt(keyLen);
                    _data.writeInt(workingKey);
                    _data.writeByteArray(workingKeyLen);
                    _data.writeInt(pinLen);
                    // pinResult is sent to the service as input only. Nothing is read back into it
                    // from the reply, so after this call it still holds what the caller put in.
                    _data.writeByteArray(pinResult);
                    // The listener is passed as a binder so the service can call back into this
                    // process. A null listener is sent as a null binder rather than being skipped,
                    // which keeps the field layout fixed.
                    _data.writeStrongBinder((((cbl != null)) ? (cbl.asBinder()) : (null)));
                    remote.transact(48, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final int pinPadRotation() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    remote.transact(49, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int writeSN(byte[] serial, int length) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeByteArray(serial);
                    // The serial bytes and the separate length are sent unchecked against each
                    // other, as in writeCallBackData.
                    data.writeInt(length);
                    remote.transact(50, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public final int dataEnDecrypt(byte[] decData, int type, byte[] decryptedData, int[] decryptedDataLen) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // The input array is written with its contents, followed by the type. After
                    // those come only the lengths of the two output arrays, which are filled from
                    // the reply in the same way as in readSN.
                    data.writeByteArray(decData);
                    data.writeInt(type);
                    if ((decryptedData == null)) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(decryptedData.length);
                    }
                    if ((decryptedDataLen == null)) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(decryptedDataLen.length);
                    }
                    remote.transact(51, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                    reply.readByteArray(decryptedData);
                    reply.readIntArray(decryptedDataLen);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }
        }
    }
}
