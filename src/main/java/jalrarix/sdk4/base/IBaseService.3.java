package jalrarix.sdk4.base;
import android.os.IInterface;

/**
 * Binder interface for a card, reader and printer service. Every call is one blocking transaction
 * that returns an int status from the remote side.
 */
public interface IBaseService extends IInterface {

    /**
     * Local side of the binder. asBinder returns this object itself, so a caller in the same
     * process reaches it directly and no Parcel marshalling happens.
     */
    public static abstract class Stub extends android.os.Binder implements IBaseService {

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

        /**
         * Client-side proxy that turns each method into one transact call on the remote binder.
         * Every method keeps the same order: write the token, write the arguments, transact, read
         * the exception, read the int result, then copy any output arrays back.
         */
        private static final class Proxy implements IBaseService {

            /**
             * Held for the proxy's whole lifetime. If the remote process dies, transact throws a
             * RemoteException (DeadObjectException) rather than returning a status.
             */
            private android.os.IBinder remote;
			
            Proxy(android.os.IBinder remote) 
			{
                this.remote = remote;
            }

            /**
             * Returns the wrapped remote binder rather than this, so identity checks compare
             * against the object the proxy stands for.
             */
            @Override
            public final android.os.IBinder asBinder() {
                return remote;
            }

            /**
             * Transaction codes are the wire contract: the receiving side dispatches on these
             * numbers. Renumbering one, or giving two methods the same code, sends calls to the
             * wrong handler. The codes run from 1 to 25 with no gaps.
             */
            private static final int CALL_piccDetect = 1;
            @Override
            public final int piccDetect() throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    // The descriptor is written first so the receiving side can check that the
                    // caller speaks this interface. It must match the receiver's descriptor
                    // exactly, character for character.
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // Flags 0 makes this a synchronous call, so the calling thread blocks until
                    // the remote side replies. A call that waits on card or printer hardware can
                    // hold the thread for that long.
                    remote.transact(CALL_piccDetect, data, reply, 0);
                    // readException must come before reading the result. It rethrows any exception
                    // the remote side wrote into the reply. Without it, the exception header would
                    // be read as the return value.
                    reply.readException();
                    int _ret = reply.readInt();
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            private static final int CALL_iccDetect = 2;
            @Override
            public final int iccDetect() throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    remote.transact(CALL_iccDetect, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            private static final int CALL_readCard = 3;
            @Override
            public final int readCard(byte type, int level, int till, byte[] cardtype, int[] uid, String format) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeByte(type);
                    data.writeInt(level);
                    data.writeInt(till);
                    // For an output array only its length is sent, never its contents, and -1
                    // stands for null. The remote side sizes its reply from this length, so the
                    // caller must pass an array already as large as the data it expects back.
                    if (cardtype == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(cardtype.length);
                    }
                    if (uid == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(uid.length);
                    }
                    // writeString accepts null, and the reading side gets null back.
                    data.writeString(format);
                    remote.transact(CALL_readCard, data, reply, 0);
                    reply.readException();
                    // Results are read in the same order the remote side wrote them: the int
                    // status first, then the byte array, then the int array. Swapping two reads
                    // shifts every value after them.
                    int _ret = reply.readInt();
                    // readByteArray copies into the caller's array in place. It throws if the
                    // length in the reply differs from cardtype.length, so the remote side must
                    // reply with the same length it received. For example, a 16-byte cardtype
                    // needs a 16-byte array in the reply.
                    reply.readByteArray(cardtype);
                    // The same length rule applies to int arrays. A 1-element uid needs exactly
                    // one int in the reply.
                    reply.readIntArray(uid);
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            /**
             * This code is separate from sendApdu (17) even though the name is close and the
             * parameters are the same. The two calls reach different handlers on the remote side.
             */
            private static final int CALL_sendAPDU = 4;
            @Override
            public final int sendAPDU(int srcapdu, byte[] indata, int inlen, byte[] outdata, int[] outlen) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeInt(srcapdu);
                    // indata is an input, so its full contents are sent. writeByteArray writes -1
                    // for null.
                    data.writeByteArray(indata);
                    // inlen travels as its own int and is not checked here against indata.length.
                    // For example, a 5-byte indata with inlen 3 still sends all 5 bytes plus the
                    // 3.
                    data.writeInt(inlen);
                    if (outdata == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(outdata.length);
                    }
                    if (outlen == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(outlen.length);
                    }
                    remote.transact(CALL_sendAPDU, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    reply.readByteArray(outdata);
                    reply.readIntArray(outlen);
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            /**
             * Both arguments are output only, so the request carries nothing but their two
             * lengths.
             */
            private static final int CALL_getCardSNFunction = 5;
            @Override
            public final int getCardSNFunction(byte[] outdata, int[] outlen) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    if (outdata == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(outdata.length);
                    }
                    if (outlen == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(outlen.length);
                    }
                    remote.transact(CALL_getCardSNFunction, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    reply.readByteArray(outdata);
                    reply.readIntArray(outlen);
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            /**
             * level and period are sent as plain ints with no range check here. Any limits are
             * applied by the remote side.
             */
            private static final int CALL_openCloseCardReader = 6;
            @Override
            public final int openCloseCardReader(int level, int period) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeInt(level);
                    data.writeInt(period);
                    remote.transact(CALL_openCloseCardReader, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            /**
             * chd, command and para1 are inputs. para2 and para3 are output buffers filled in
             * place. para4 is an input string and may be null.
             */
            private static final int CALL_cardReaderDetact = 7;
            @Override
            public final int cardReaderDetact(int chd, int command, int para1, byte[] para2, int[] para3, String para4) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeInt(chd);
                    data.writeInt(command);
                    data.writeInt(para1);
                    if (para2 == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(para2.length);
                    }
                    if (para3 == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(para3.length);
                    }
                    data.writeString(para4);
                    remote.transact(CALL_cardReaderDetact, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    // The reply must echo para2.length and para3.length, or these reads throw.
                    reply.readByteArray(para2);
                    reply.readIntArray(para3);
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            private static final int CALL_readContactlessInfo = 8;
            @Override
            public final int readContactlessInfo(byte[] para1, int[] para2) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    if (para1 == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(para1.length);
                    }
                    if (para2 == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(para2.length);
                    }
                    remote.transact(CALL_readContactlessInfo, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    reply.readByteArray(para1);
                    reply.readIntArray(para2);
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            /**
             * Takes no arguments. The reply holds only the status int after the exception header.
             */
            private static final int CALL_test = 9;
            @Override
            public final int test() throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    remote.transact(CALL_test, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            private static final int CALL_pictureSend = 10;
            @Override
            public final int pictureSend(byte[] para1, int para2) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // para1 is input only. Its bytes are sent, and nothing is copied back into it
                    // after the call.
                    data.writeByteArray(para1);
                    data.writeInt(para2);
                    remote.transact(CALL_pictureSend, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            private static final int CALL_status = 11;
            @Override
            public final int status(byte[] para1, int[] para2) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    if (para1 == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(para1.length);
                    }
                    if (para2 == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(para2.length);
                    }
                    remote.transact(CALL_status, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    reply.readByteArray(para1);
                    reply.readIntArray(para2);
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }



            private static final int CALL_updateStart = 12;
            @Override
            public final int updateStart(byte[] para1, int para2) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // The same input-only layout as pictureSend, but code 12, so the remote side
                    // treats it as a separate operation.
                    data.writeByteArray(para1);
                    data.writeInt(para2);
                    remote.transact(CALL_updateStart, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }



            private static final int CALL_updateResult = 13;
            @Override
            public final int updateResult(byte[] para1, int[] para2) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    if (para1 == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(para1.length);
                    }
                    if (para2 == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(para2.length);
                    }
                    remote.transact(CALL_updateResult, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    // para1 and para2 are overwritten in place with the remote side's data. Their
                    // earlier contents are never sent.
                    reply.readByteArray(para1);
                    reply.readIntArray(para2);
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }



            private static final int CALL_version = 14;
            @Override
            public final int version(byte[] para1, int[] para2) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    if (para1 == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(para1.length);
                    }
                    if (para2 == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(para2.length);
                    }
                    remote.transact(CALL_version, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    reply.readByteArray(para1);
                    reply.readIntArray(para2);
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }



            private static final int CALL_piccGetCardSN = 15;
            @Override
            public final int piccGetCardSN(byte[] sn, int[] len) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    if (sn == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(sn.length);
                    }
                    if (len == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(len.length);
                    }
                    remote.transact(CALL_piccGetCardSN, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    // sn is filled in place. The reply must carry exactly sn.length bytes, or this
                    // read throws.
                    reply.readByteArray(sn);
                    reply.readIntArray(len);
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }



            private static final int CALL_idcDetect = 16;
            @Override
            public final int idcDetect() throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    remote.transact(CALL_idcDetect, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }



            /**
             * The same layout as sendAPDU (4) but a distinct code, so the two calls are handled
             * separately on the remote side.
             */
            private static final int CALL_sendApdu = 17;
            @Override
            public final int sendApdu(int srcapdu, byte[] indata, int inlen, byte[] outdata, int[] outlen) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeInt(srcapdu);
                    data.writeByteArray(indata);
                    data.writeInt(inlen);
                    if (outdata == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(outdata.length);
                    }
                    if (outlen == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(outlen.length);
                    }
                    remote.transact(CALL_sendApdu, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    reply.readByteArray(outdata);
                    reply.readIntArray(outlen);
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }



            /**
             * The same argument layout as readCard but a distinct code (18 versus 3), so the
             * remote side handles it on its own path.
             */
            private static final int CALL_readIDCard = 18;
            @Override
            public final int readIDCard(byte type, int level, int till, byte[] cardtype, int[] uid, String format) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeByte(type);
                    data.writeInt(level);
                    data.writeInt(till);
                    if (cardtype == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(cardtype.length);
                    }
                    if (uid == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(uid.length);
                    }
                    data.writeString(format);
                    remote.transact(CALL_readIDCard, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    reply.readByteArray(cardtype);
                    reply.readIntArray(uid);
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }



            /**
             * Like cardReaderDetact, but without the trailing string. The remote side must read
             * exactly three ints and two lengths, in this order.
             */
            private static final int CALL_icsLotPower = 19;
            @Override
            public final int icsLotPower(int chd, int command, int para1, byte[] para2, int[] para3) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeInt(chd);
                    data.writeInt(command);
                    data.writeInt(para1);
                    if (para2 == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(para2.length);
                    }
                    if (para3 == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(para3.length);
                    }
                    remote.transact(CALL_icsLotPower, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    reply.readByteArray(para2);
                    reply.readIntArray(para3);
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }



            private static final int CALL_openCloseIDCardReader = 20;
            @Override
            public final int openCloseIDCardReader(int level, int period) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeInt(level);
                    data.writeInt(period);
                    remote.transact(CALL_openCloseIDCardReader, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }



            private static final int CALL_iDCardReaderDetact = 21;
            @Override
            public final int iDCardReaderDetact(int chd, int command, int para1, byte[] para2, int[] para3, String para4) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeInt(chd);
                    data.writeInt(command);
                    data.writeInt(para1);
                    if (para2 == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(para2.length);
                    }
                    if (para3 == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(para3.length);
                    }
                    data.writeString(para4);
                    remote.transact(CALL_iDCardReaderDetact, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    reply.readByteArray(para2);
                    reply.readIntArray(para3);
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }



            /**
             * Only one output array here, so the reply carries the status int followed by a single
             * int array, with no byte array.
             */
            private static final int CALL_getPrinterStatus = 22;
            @Override
            public final int getPrinterStatus(int[] status) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    if (status == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(status.length);
                    }
                    remote.transact(CALL_getPrinterStatus, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    // status is filled in place. It must have the same length that was sent above,
                    // or Parcel throws.
                    reply.readIntArray(status);
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }



            private static final int CALL_printInit = 23;
            @Override
            public final int printInit() throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    remote.transact(CALL_printInit, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }



            /**
             * pixel is sent as given, with no range check here. A zero or negative value reaches
             * the remote side unchanged.
             */
            private static final int CALL_printPaper = 24;
            @Override
            public final int printPaper(int pixel) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeInt(pixel);
                    remote.transact(CALL_printPaper, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }



            private static final int CALL_printFinish = 25;
            @Override
            public final int printFinish() throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    remote.transact(CALL_printFinish, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }




        }


    }

}
