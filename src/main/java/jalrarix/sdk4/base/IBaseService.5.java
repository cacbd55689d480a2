package jalrarix.sdk4.base;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the base service. Each call is one synchronous transaction with a fixed
 * code, and arguments go into the parcel in a fixed order. The service must use the same codes and
 * read in the same order.
 */
public interface IBaseService extends IInterface {

    /**
     * Binder stub for this interface. Only the client-side proxy is shown here.
     */
    abstract class Stub extends Binder implements IBaseService {

        /**
         * Client-side proxy that marshals calls to the remote service.
         */
        private static final class Proxy implements IBaseService {
            /**
             * Binder for the remote service. Every call below sends its transaction through it.
             */
            private IBinder remote;

            /**
             * Computes a MAC into macData and macLength. Only the lengths of the two out-arrays
             * are sent. The service fills them, and the reply is copied back into the caller's own
             * arrays.
             */
            @Override
            public final int getMac(byte[] uuid, int keyMap, byte[] macData, int[] macLength) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    // The token must be written first. The service checks it against its
                    // descriptor before reading anything else. If this string differs from the
                    // Stub's descriptor, every call is rejected.
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeByteArray(uuid);
                    _data.writeInt(keyMap);

                    // Out-array convention used throughout: -1 means null, otherwise the array's
                    // length. The contents are not sent. For example, an 8-byte macData writes 8,
                    // and the service is expected to reply with exactly 8 bytes.
                    if (macData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(macData.length);
                    }

                    if (macLength == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(macLength.length);
                    }

                    // Code 52 selects getMac on the service side, so renumbering breaks the
                    // pairing. Flags 0 is a normal two-way call, so this blocks until the service
                    // replies.
                    remote.transact(52, _data, _reply, 0);
                    // This must come before any result is read. It rethrows a failure reported by
                    // the service, and only after it does the reply hold the return value and
                    // out-arrays.
                    _reply.readException();
                    ret = _reply.readInt();
                    // Parcel.readByteArray(byte[]) copies into the existing array and throws a
                    // RuntimeException when the reply's length differs from the array's length.
                    // Callers must size macData to what the service returns.
                    _reply.readByteArray(macData);
                    // Same rule for the int out-array. A 1-element macLength needs a 1-element
                    // array in the reply.
                    _reply.readIntArray(macLength);
                } finally {
                    // Both parcels go back to the pool on every path, including when transact or
                    // readException throws. Neither may be used after this point.
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            /**
             * Fills desData with output from the service. desLen is sent as a value of its own,
             * separate from desData.length, and the two are not checked against each other here.
             */
            @Override
            public final int genereateRandomNum(int desLen, byte[] desData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeInt(desLen);

                    if (desData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(desData.length);
                    }

                    // Code 53. The write order above (desLen, then desData's length) is what the
                    // service reads.
                    remote.transact(53, _data, _reply, 0);
                    _reply.readException();
                    ret = _reply.readInt();
                    _reply.readByteArray(desData);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            /**
             * Sends both a String and a byte array of input, plus their own length fields. The
             * result comes back in outData, with outLen copied back the same way.
             */
            @Override
            public final int dataEnDecryptEx(int keyId, int keyMap, String data, int dataType, int desType,
                    byte[] ivByte, int ivLen, byte[] inputData, int inputLen, byte[] outData, int[] outLen)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeInt(keyId);
                    _data.writeInt(keyMap);
                    // writeString carries null distinctly from an empty string, so the service can
                    // tell which one was passed.
                    _data.writeString(data);
                    _data.writeInt(dataType);
                    _data.writeInt(desType);
                    // A null ivByte is written as length -1, not as an empty array.
                    _data.writeByteArray(ivByte);
                    _data.writeInt(ivLen);
                    _data.writeByteArray(inputData);
                    _data.writeInt(inputLen);

                    if (outData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outData.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    remote.transact(54, _data, _reply, 0);
                    _reply.readException();
                    ret = _reply.readInt();
                    _reply.readByteArray(outData);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            /**
             * keyType goes as a single byte through writeByte. The service must read a byte at
             * this position, or every later field shifts.
             */
            @Override
            public final int dataEnDecryptDeviceEx(byte keyType, int keyId, int keyMap, int dataType, int desType,
                    byte[] ivByte, int ivLen, byte[] data, int dataLen, byte[] outData, int[] outLen)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeByte(keyType);
                    _data.writeInt(keyId);
                    _data.writeInt(keyMap);
                    _data.writeInt(dataType);
                    _data.writeInt(desType);
                    _data.writeByteArray(ivByte);
                    _data.writeInt(ivLen);
                    _data.writeByteArray(data);
                    _data.writeInt(dataLen);

                    if (outData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outData.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    remote.transact(55, _data, _reply, 0);
                    _reply.readException();
                    ret = _reply.readInt();
                    _reply.readByteArray(outData);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            /**
             * MAC call keyed by a String uuid, unlike getMac, which takes the uuid as bytes. The
             * out-arrays follow the length-only convention.
             */
            @Override
            public final int getMacEx(String uuid, int keyId, byte[] messageBlock, int messageType, byte[] ivByte,
                    int ivLen, byte[] outData, int[] outLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeString(uuid);
                    _data.writeInt(keyId);
                    _data.writeByteArray(messageBlock);
                    _data.writeInt(messageType);
                    _data.writeByteArray(ivByte);
                    _data.writeInt(ivLen);

                    if (outData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outData.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    remote.transact(56, _data, _reply, 0);
                    _reply.readException();
                    ret = _reply.readInt();
                    _reply.readByteArray(outData);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            /**
             * Same layout as getMacEx, with algType inserted after keyId. Code 57 keeps it apart
             * from the call without algType.
             */
            @Override
            public final int getMacWithAlgorithm(String uuid, int keyId, int algType, byte[] messageBlock,
                    int messageType, byte[] ivByte, int ivLen, byte[] outData, int[] outLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeString(uuid);
                    _data.writeInt(keyId);
                    _data.writeInt(algType);
                    _data.writeByteArray(messageBlock);
                    _data.writeInt(messageType);
                    _data.writeByteArray(ivByte);
                    _data.writeInt(ivLen);

                    if (outData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outData.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    remote.transact(57, _data, _reply, 0);
                    _reply.readException();
                    ret = _reply.readInt();
                    _reply.readByteArray(outData);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            /**
             * Sends a single string and returns only the service's int result.
             */
            @Override
            public final int updatesp(String abc) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeString(abc);

                    remote.transact(58, _data, _reply, 0);
                    _reply.readException();
                    ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            /**
             * Takes no arguments beyond the interface token.
             */
            @Override
            public final String[] getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");

                    remote.transact(59, _data, _reply, 0);
                    _reply.readException();
                    // createStringArray allocates a new array from the reply, so nothing needs to
                    // be pre-sized here. A negative count in the reply yields null, so callers
                    // must handle a null result.
                    ret = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            /**
             * Sends the key bytes and uId as full arrays. Only outData and outLen use the
             * length-only convention.
             */
            @Override
            public final int m1CardKeyAuth(int secNo, int blkNo, int keyType, byte[] password, int pwdLen, byte[] uId,
                    byte[] outData, int[] outLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeInt(secNo);
                    _data.writeInt(blkNo);
                    _data.writeInt(keyType);
                    _data.writeByteArray(password);
                    _data.writeInt(pwdLen);
                    _data.writeByteArray(uId);

                    if (outData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outData.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    remote.transact(60, _data, _reply, 0);
                    _reply.readException();
                    ret = _reply.readInt();
                    _reply.readByteArray(outData);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            /**
             * Reads the given block into outData and outLen. Both must be sized to match the reply
             * exactly.
             */
            @Override
            public final int m1CardReadBlockData(int blkNo, byte[] outData, int[] outLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeInt(blkNo);

                    if (outData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outData.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    remote.transact(61, _data, _reply, 0);
                    _reply.readException();
                    ret = _reply.readInt();
                    _reply.readByteArray(outData);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            /**
             * dataLen is sent beside data and is not derived from data.length here. A mismatch
             * between them passes through unchanged.
             */
            @Override
            public final int m1CardWriteBlockData(int blkNo, int dataLen, byte[] data, byte[] outData, int[] outLen)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeInt(blkNo);
                    _data.writeInt(dataLen);
                    _data.writeByteArray(data);

                    if (outData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outData.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    remote.transact(62, _data, _reply, 0);
                    _reply.readException();
                    ret = _reply.readInt();
                    _reply.readByteArray(outData);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            /**
             * Sends four ints and gets the result back through the out-arrays. sourBlkNo is
             * written after blkNo, and the service reads them in that order.
             */
            @Override
            public final int m1CardValueOperation(int handleType, int blkNo, int sourBlkNo, int value, byte[] outData,
                    int[] outLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeInt(handleType);
                    _data.writeInt(blkNo);
                    _data.writeInt(sourBlkNo);
                    _data.writeInt(value);

                    if (outData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outData.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    remote.transact(63, _data, _reply, 0);
                    _reply.readException();
                    ret = _reply.readInt();
                    _reply.readByteArray(outData);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            /**
             * Same argument layout as getMacWithAlgorithm but on code 64, so the service routes it
             * separately.
             */
            @Override
            public final int getMacForIPEK(String uuid, int keyId, int algType, byte[] messageBlock, int messageType,
                    byte[] ivByte, int ivLen, byte[] outData, int[] outLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeString(uuid);
                    _data.writeInt(keyId);
                    _data.writeInt(algType);
                    _data.writeByteArray(messageBlock);
                    _data.writeInt(messageType);
                    _data.writeByteArray(ivByte);
                    _data.writeInt(ivLen);

                    if (outData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outData.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    remote.transact(64, _data, _reply, 0);
                    _reply.readException();
                    ret = _reply.readInt();
                    _reply.readByteArray(outData);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            /**
             * Same argument layout as dataEnDecryptEx but on code 65.
             */
            @Override
            public final int dataEnDecryptForIPEK(int keyId, int keyMap, String data, int dataType, int desType,
                    byte[] ivByte, int ivLen, byte[] inputData, int inputLen, byte[] outData, int[] outLen)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeInt(keyId);
                    _data.writeInt(keyMap);
                    _data.writeString(data);
                    _data.writeInt(dataType);
                    _data.writeInt(desType);
                    _data.writeByteArray(ivByte);
                    _data.writeInt(ivLen);
                    _data.writeByteArray(inputData);
                    _data.writeInt(inputLen);

                    if (outData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outData.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    remote.transact(65, _data, _reply, 0);
                    _reply.readException();
                    ret = _reply.readInt();
                    _reply.readByteArray(outData);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            /**
             * Unlike the other calls, nothing is read back into outData. Only the int result
             * returns here.
             */
            @Override
            public final int startPinInputForIPEK(int timeout, String defaultMsg, int maxPinLen, int minPinLen,
                    int keyMap, int keyId, byte[] messageBlock, int messageType, byte[] outData, ICallbackListener callbackListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeInt(timeout);
                    _data.writeString(defaultMsg);
                    _data.writeInt(maxPinLen);
                    _data.writeInt(minPinLen);
                    _data.writeInt(keyMap);
                    _data.writeInt(keyId);
                    _data.writeByteArray(messageBlock);
                    _data.writeInt(messageType);
                    // outData is written in full, contents included, rather than as a length, so
                    // the service receives a copy of what the caller passed.
                    _data.writeByteArray(outData);
                    // A null listener is sent as a null binder. Otherwise the service gets the
                    // listener's binder and can call back on it after this call returns.
                    _data.writeStrongBinder((callbackListener != null) ? callbackListener.asBinder() : null);

                    remote.transact(66, _data, _reply, 0);
                    _reply.readException();
                    ret = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            /**
             * addr and addrType are out-arrays whose lengths sit between indexBlkNo and
             * addrTypeLen. This is the only call where out-array lengths are not the last fields
             * written.
             */
            @Override
            public final int readCardIndex(byte readMode, int blkNo, int indexBlkNo, byte[] addr, int[] addrType,
                    int addrTypeLen, int keyType, int keyIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeByte(readMode);
                    _data.writeInt(blkNo);
                    _data.writeInt(indexBlkNo);

                    if (addr == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(addr.length);
                    }

                    if (addrType == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(addrType.length);
                    }

                    // addrTypeLen is written after addrType's length and is independent of it.
                    _data.writeInt(addrTypeLen);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);

                    remote.transact(67, _data, _reply, 0);
                    _reply.readException();
                    ret = _reply.readInt();
                    // Results are copied into addr and addrType under the same exact-length rule
                    // as above.
                    _reply.readByteArray(addr);
                    _reply.readIntArray(addrType);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            /**
             * Here data comes before desType, which differs from dataEnDecryptEx's order. Each
             * method's order must match its own service handler.
             */
            @Override
            public final int dataEnDecryptExIndex(int keyId, int keyMap, int indexBlkNo, int indexOffset, int dataType,
                    byte[] data, int desType, byte[] ivByte, int ivLen, byte[] outData, int[] outLen)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeInt(keyId);
                    _data.writeInt(keyMap);
                    _data.writeInt(indexBlkNo);
                    _data.writeInt(indexOffset);
                    _data.writeInt(dataType);
                    _data.writeByteArray(data);
                    _data.writeInt(desType);
                    _data.writeByteArray(ivByte);
                    _data.writeInt(ivLen);

                    if (outData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outData.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    remote.transact(68, _data, _reply, 0);
                    _reply.readException();
                    ret = _reply.readInt();
                    _reply.readByteArray(outData);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            /**
             * Index variant of the MAC call. It takes keyMap and indexBlkNo instead of a uuid, and
             * its out-arrays use the length-only convention.
             */
            @Override
            public final int getMacExIndex(int keyId, int keyMap, int indexBlkNo,
                    byte[] messageBlock, int messageType, byte[] ivByte, int ivLen, byte[] outData, int[] outLen)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeInt(keyId);
                    _data.writeInt(keyMap);
                    _data.writeInt(indexBlkNo);
                    _data.writeByteArray(messageBlock);
                    _data.writeInt(messageType);
                    _data.writeByteArray(ivByte);
                    _data.writeInt(ivLen);

                    if (outData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outData.length);
                    }

                    if (outLen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(outLen.length);
                    }

                    remote.transact(69, _data, _reply, 0);
                    _reply.readException();
                    ret = _reply.readInt();
                    _reply.readByteArray(outData);
                    _reply.readIntArray(outLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }
        }
    }
}
