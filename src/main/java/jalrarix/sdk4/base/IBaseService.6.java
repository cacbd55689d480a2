package jalrarix.sdk4.base;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote interface of the base service. Each method is one synchronous Binder transaction that may
 * throw RemoteException.
 */
public interface IBaseService extends IInterface {

    /**
     * Binder-side base for this interface. Proxy is the calling side.
     */
    public abstract class Stub extends Binder implements IBaseService {

        /**
         * Client-side proxy. Each method writes its arguments in declaration order, transacts with
         * a fixed code, then reads the result and out-arrays in the same order. Argument order and
         * types form the wire contract with the service and cannot change on one side only.
         */
        private static final class Proxy implements IBaseService {
            @Override
            public final String getSystemSn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The service rejects the call unless this token matches the descriptor it
                    // enforces. Every method here writes the same string.
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // Code 95 must equal the code the service dispatches on for this method. Flag
                    // 0 makes this a two-way call, so the calling thread blocks until the reply
                    // arrives.
                    remote.transact(95, data, reply, 0);
                    // readException must come first. It rethrows an exception reported by the
                    // service and, on success, consumes the no-exception header so the next read
                    // lands on the return value.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels go back to the pool on every path, including when transact or
                    // readException throws. Neither may be used after recycling.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int CardActivation(int opt, int timeout, byte[] outycmand, int[] outycmandLen)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeInt(opt);
                    data.writeInt(timeout);
                    // Out-arrays are not sent by content. Only their length goes out, with -1
                    // standing for null, so the service can allocate a buffer of that size and
                    // fill it. For example, a 256-byte outycmand sends 256 and expects 256 bytes
                    // back.
                    if (outycmand == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(outycmand.length);
                    }
                    if (outycmandLen == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(outycmandLen.length);
                    }
                    remote.transact(94, data, reply, 0);
                    reply.readException();
                    // The result int comes before the out-arrays in the reply. Reading in any
                    // order other than the one the service wrote would misalign every later value.
                    int _result = reply.readInt();
                    // readByteArray copies into the caller's own array and throws if the length in
                    // the reply differs from outycmand.length. Callers must therefore size the
                    // buffer before the call and read the data from that same array afterwards.
                    reply.readByteArray(outycmand);
                    reply.readIntArray(outycmandLen);
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int SDK_ReadData(byte[] buf_in, int[] bufin_len) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    if (buf_in == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(buf_in.length);
                    }
                    if (bufin_len == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(bufin_len.length);
                    }
                    remote.transact(93, data, reply, 0);
                    reply.readException();
                    int _result = reply.readInt();
                    reply.readByteArray(buf_in);
                    reply.readIntArray(bufin_len);
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int SDK_SendData(byte[] tx_buf, int tx_buf_len) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // tx_buf is sent by value, and a null array is written as length -1 so the
                    // service sees null rather than an empty array. tx_buf_len travels separately
                    // and is not checked against tx_buf.length here.
                    data.writeByteArray(tx_buf);
                    data.writeInt(tx_buf_len);
                    remote.transact(92, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int BTPrintESCPOS(byte[] content) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeByteArray(content);
                    remote.transact(91, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int blueToothPrintControl(int option, ICommonCallback callback)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeInt(option);
                    // A null callback is sent as a null binder. Otherwise the service receives the
                    // callback's binder and can call back into this process through it.
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    remote.transact(90, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int Felica_Transmit(byte[] cmd_in, int cmd_in_len, byte[] cmd_out,
                                             int[] cmd_out_len) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // cmd_in goes by value. cmd_out and cmd_out_len only send their sizes and are
                    // filled from the reply as in CardActivation.
                    data.writeByteArray(cmd_in);
                    data.writeInt(cmd_in_len);
                    if (cmd_out == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(cmd_out.length);
                    }
                    if (cmd_out_len == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(cmd_out_len.length);
                    }
                    remote.transact(89, data, reply, 0);
                    reply.readException();
                    int _result = reply.readInt();
                    reply.readByteArray(cmd_out);
                    reply.readIntArray(cmd_out_len);
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int Felica_Open(int timeout, int enableFelica, int enableNfc,
                                         int[] powerInfo, byte[] idm, int[] idm_len) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeInt(timeout);
                    data.writeInt(enableFelica);
                    data.writeInt(enableNfc);
                    // Three out-arrays are sized in this order: powerInfo, idm, idm_len. The reply
                    // is read back in that same order, int, byte, int.
                    if (powerInfo == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(powerInfo.length);
                    }
                    if (idm == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(idm.length);
                    }
                    if (idm_len == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(idm_len.length);
                    }
                    remote.transact(88, data, reply, 0);
                    reply.readException();
                    int _result = reply.readInt();
                    reply.readIntArray(powerInfo);
                    reply.readByteArray(idm);
                    reply.readIntArray(idm_len);
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int L1_Contactless_wupa() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // Code 86 here and 87 for SetGrayLevel below are matched per method, not by
                    // position in this file.
                    remote.transact(86, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int SetGrayLevel(int grayLeval) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeInt(grayLeval);
                    remote.transact(87, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int printPDF417(String data, int modulesize, int errorlevel, int align) throws RemoteException {
                // Named data_ because the parameter data holds the text to print.
                Parcel data_ = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data_.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // A null string is written as null and read back as null by the service, not
                    // as an empty string.
                    data_.writeString(data);
                    data_.writeInt(modulesize);
                    data_.writeInt(errorlevel);
                    data_.writeInt(align);
                    remote.transact(85, data_, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data_.recycle();
                }
            }

            @Override
            public final int printQRCodeByWH(String printdata, String typestyle, int width, int height) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeString(printdata);
                    data.writeString(typestyle);
                    data.writeInt(width);
                    data.writeInt(height);
                    remote.transact(84, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int clearTamperStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    remote.transact(83, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int SDK_Printer_Test() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    remote.transact(82, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int SetKernel(int port, int currency, int sale) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeInt(port);
                    data.writeInt(currency);
                    data.writeInt(sale);
                    remote.transact(81, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int NFCTagWriteBlock(int blockindex, byte[] blockData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeInt(blockindex);
                    // blockData is sent by value here, unlike NFCTagReadBlock, where only its
                    // length goes out.
                    _data.writeByteArray(blockData);
                    remote.transact(80, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final int NFCTagReadBlock(int blockindex, byte[] blockData, int[] len) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeInt(blockindex);
                    // Only the size goes out. The block contents come back into blockData and its
                    // length into len.
                    if (blockData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(blockData.length);
                    }
                    if (len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(len.length);
                    }
                    remote.transact(79, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    _reply.readByteArray(blockData);
                    _reply.readIntArray(len);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final int GetSPLog(int spi, int opt, int[] spstatus, byte[] spdata) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeInt(spi);
                    _data.writeInt(opt);
                    // spstatus is sized before spdata, and the reply is read in that order: int
                    // array first, then byte array.
                    if (spstatus == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(spstatus.length);
                    }
                    if (spdata == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(spdata.length);
                    }
                    remote.transact(78, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    _reply.readIntArray(spstatus);
                    _reply.readByteArray(spdata);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final int ledFlash(int state_green, int state_blue, int state_red, int state_all, int delayms_green, int delayms_blue, int delayms_red) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeInt(state_green);
                    _data.writeInt(state_blue);
                    _data.writeInt(state_red);
                    _data.writeInt(state_all);
                    _data.writeInt(delayms_green);
                    _data.writeInt(delayms_blue);
                    _data.writeInt(delayms_red);
                    remote.transact(77, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final int WriteLogicCardData(byte[] indata, int indata_len, int indataType, byte[] keystr, byte[] rdata, int[] rdata_len) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // indata and keystr go by value. rdata and rdata_len only send their sizes and
                    // are filled from the reply.
                    data.writeByteArray(indata);
                    data.writeInt(indata_len);
                    data.writeInt(indataType);
                    data.writeByteArray(keystr);
                    if (rdata == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(rdata.length);
                    }
                    if (rdata_len == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(rdata_len.length);
                    }

                    remote.transact(76, data, reply, 0);
                    reply.readException();

                    int result = reply.readInt();
                    reply.readByteArray(rdata);
                    reply.readIntArray(rdata_len);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int ReadLogicCardData(int dataArea, int block_Index, byte[] rdata, int[] rdata_len) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeInt(dataArea);
                    data.writeInt(block_Index);
                    // Only the size goes out. The reply fills rdata, then rdata_len.
                    if (rdata == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(rdata.length);
                    }
                    if (rdata_len == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(rdata_len.length);
                    }

                    remote.transact(75, data, reply, 0);
                    reply.readException();

                    int result = reply.readInt();
                    reply.readByteArray(rdata);
                    reply.readIntArray(rdata_len);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int clearPrintDataCache() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");

                    remote.transact(74, data, reply, 0);
                    reply.readException();

                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int printStringWithScaleX(String printdata, int langstyle, float scalex, float scaley, float scalez, int paragraph, int aligns,
                                                   int iszh, boolean isBold, boolean isDoubleHeight, boolean isDoubleWidth) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");

                    data.writeString(printdata);
                    data.writeInt(langstyle);
                    // The three scale factors are written as floats in x, y, z order. Swapping
                    // arguments here would swap them on the service side.
                    data.writeFloat(scalex);
                    data.writeFloat(scaley);
                    data.writeFloat(scalez);
                    data.writeInt(paragraph);
                    data.writeInt(aligns);
                    data.writeInt(iszh);
                    // Booleans travel as ints, 1 for true and 0 for false, and the service must
                    // decode them the same way.
                    data.writeInt(((isBold) ? 1 : 0));
                    data.writeInt(((isDoubleHeight) ? 1 : 0));
                    data.writeInt(((isDoubleWidth) ? 1 : 0));

                    remote.transact(73, data, reply, 0);
                    reply.readException();

                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int print2StringInLine(String printInfo1, String printInfo2, float scalx, int iszh,
                                                int isCnBlod, int isEnBlod, boolean isCnDoubleHeight, boolean isCnDoubleWidth, boolean isEnDoubleHeight) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");

                    data.writeString(printInfo1);
                    data.writeString(printInfo2);
                    data.writeFloat(scalx);
                    data.writeInt(iszh);
                    data.writeInt(isCnBlod);
                    data.writeInt(isEnBlod);
                    // As in printStringWithScaleX, each flag is written as 1 or 0.
                    data.writeInt(((isCnDoubleHeight) ? 1 : 0));
                    data.writeInt(((isCnDoubleWidth) ? 1 : 0));
                    data.writeInt(((isEnDoubleHeight) ? 1 : 0));

                    remote.transact(72, data, reply, 0);
                    reply.readException();

                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public final int EmvLib_GetPrintStatus(byte[] ui8error, int[] ui32errinfoLen) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Declared outside the try so it can be returned after the finally block. The
                // parcels are still recycled before the method returns.
                int result;

                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // Only the size goes out. The reply fills ui8error, then ui32errinfoLen.
                    if (ui8error == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(ui8error.length);
                    }
                    if (ui32errinfoLen == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(ui32errinfoLen.length);
                    }

                    remote.transact(71, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    reply.readByteArray(ui8error);
                    reply.readIntArray(ui32errinfoLen);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public final int SerailDebugPort(int argv, int opt) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeInt(argv);
                    data.writeInt(opt);

                    remote.transact(70, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Every transaction in this proxy goes through this binder. The proxy holds no other
             * state.
             */
            private IBinder remote;

        }

    }

}
