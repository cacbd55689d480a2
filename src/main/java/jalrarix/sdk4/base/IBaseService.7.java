package jalrarix.sdk4.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to the card, printer and DESFire service. Each method maps to one transaction
 * code.
 */
public interface IBaseService extends IInterface {

    /**
     * Binder base for the service side. Proxy, nested inside it, is the client half that writes
     * each call into a parcel.
     */
    public static abstract class Stub extends Binder implements IBaseService {

		/* Client-side proxy: sends the card, printer and DESFire calls to the remote service
		 * over binder transactions. Output arrays are sent as their lengths (-1 for null) and
		 * filled from the reply. */
		private static final class Proxy implements IBaseService {
			/**
			 * Binder of the remote service. Every method transacts on it.
			 */
			private IBinder remote;

			@Override
			public final int VerifyLogicCardPwd(byte[] pCardPwd, byte[] pVerifyPwd, int[] pRetries) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				int _result;
				try {
					// Every method writes this same descriptor first, and it must equal the one
					// the service side checks.
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					// pCardPwd is input, so its whole contents are written. writeByteArray writes
					// -1 for null, which keeps a null array distinct from an empty one.
					_req.writeByteArray(pCardPwd);
					if (pVerifyPwd == null) {
						// pVerifyPwd is output only. Just its length is written, or -1 when null,
						// and the bytes it already holds are never sent. The service only learns
						// how much room the caller gave.
						_req.writeInt(-1);
					} else {
						_req.writeInt(pVerifyPwd.length);
					}
					if (pRetries == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pRetries.length);
					}
					// Code 96 and the order of the fields written above must match what the
					// service reads for this call. Flags 0 make the call synchronous, so it blocks
					// until the reply arrives. A dead service shows up as a RemoteException.
					remote.transact(96, _req, _resp, 0x00);
					// readException runs before anything else is read. It rethrows an exception
					// the service reported, so on failure _result is never read and the caller's
					// output arrays stay as they were.
					_resp.readException();
					// The int result comes first in the reply, ahead of the output arrays. Reading
					// in any other order would misparse the parcel.
					_result = _resp.readInt();
					// readByteArray copies the reply into the caller's own pVerifyPwd. It throws a
					// RuntimeException if the length in the reply differs from pVerifyPwd.length,
					// so the service must send back exactly as many bytes as the length written
					// above.
					_resp.readByteArray(pVerifyPwd);
					// The int array follows the byte array, the same order in which their lengths
					// were written. Its length check works like the one for byte arrays.
					_resp.readIntArray(pRetries);
				} finally {
					// Both parcels are recycled even when transact or a read throws, and neither
					// may be touched afterwards. Every method here follows the same
					// obtain/try/finally pattern.
					_resp.recycle();
					_req.recycle();
				}
				return _result;
			}

			@Override
			public final int Get_ClearPrinterMileage(int iCmd, byte[] apduRecv) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				int _result;
				try {
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					_req.writeInt(iCmd);
					if (apduRecv == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(apduRecv.length);
					}
					// Each method uses its own code, 96 through 115 in declaration order. A new
					// method needs a code not taken here, and both sides must agree on it.
					remote.transact(97, _req, _resp, 0x00);
					_resp.readException();
					_result = _resp.readInt();
					// apduRecv must be non-null with the exact length the reply carries, or the
					// copy fails.
					_resp.readByteArray(apduRecv);
				} finally {
					_resp.recycle();
					_req.recycle();
				}
				return _result;
			}

			@Override
			public final int Get_KeySign(int iKeyType, int iKeyIndex, int iSignMode, byte[] pDataIn, int iDataLen, byte[] pSignIn, byte[] pDataOut) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				int _result;
				try {
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					_req.writeInt(iKeyType);
					_req.writeInt(iKeyIndex);
					_req.writeInt(iSignMode);
					// pDataIn and pSignIn are inputs sent by content. pDataOut is the only array
					// filled from the reply.
					_req.writeByteArray(pDataIn);
					// iDataLen is sent as its own int after pDataIn, and nothing here compares it
					// with pDataIn.length. Both reach the service exactly as given.
					_req.writeInt(iDataLen);
					_req.writeByteArray(pSignIn);
					if (pDataOut == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pDataOut.length);
					}
					remote.transact(98, _req, _resp, 0x00);
					_resp.readException();
					_result = _resp.readInt();
					_resp.readByteArray(pDataOut);
				} finally {
					_resp.recycle();
					_req.recycle();
				}
				return _result;
			}

			@Override
			public final int getSpID(byte[] pSPID, int[] pLen) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				int _result;
				try {
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					if (pSPID == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pSPID.length);
					}
					if (pLen == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pLen.length);
					}
					remote.transact(99, _req, _resp, 0x00);
					_resp.readException();
					_result = _resp.readInt();
					_resp.readByteArray(pSPID);
					// pLen comes back after pSPID. Both are checked against the lengths the caller
					// supplied.
					_resp.readIntArray(pLen);
				} finally {
					_resp.recycle();
					_req.recycle();
				}
				return _result;
			}

			@Override
			public final int printPaper_trade(int feedoutAndCut, int flag) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				int _result;
				try {
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					_req.writeInt(feedoutAndCut);
					_req.writeInt(flag);
					remote.transact(100, _req, _resp, 0x00);
					_resp.readException();
					// This call has no output arrays, so the reply holds only the exception header
					// and the result.
					_result = _resp.readInt();
				} finally {
					_resp.recycle();
					_req.recycle();
				}
				return _result;
			}

			@Override
			public final int DesFire_Auth(int AuthMode, int KeyNo, int KeyLength, byte[] pKey) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				int _result;
				try {
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					_req.writeInt(AuthMode);
					_req.writeInt(KeyNo);
					_req.writeInt(KeyLength);
					// The key bytes go as given, and KeyLength travels separately as an int. They
					// are not checked against each other here.
					_req.writeByteArray(pKey);
					remote.transact(101, _req, _resp, 0x00);
					_resp.readException();
					_result = _resp.readInt();
				} finally {
					_resp.recycle();
					_req.recycle();
				}
				return _result;
			}

			@Override
			public final int DesFire_SelApp(int appID, byte[] pSendData, byte[] pRecv, int[] pRecvLen) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				int _result;
				try {
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					_req.writeInt(appID);
					// pSendData is input, while pRecv and pRecvLen are output. This layout is
					// shared by DesFire_DelFile under its own code.
					_req.writeByteArray(pSendData);
					if (pRecv == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pRecv.length);
					}
					if (pRecvLen == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pRecvLen.length);
					}
					remote.transact(102, _req, _resp, 0x00);
					_resp.readException();
					_result = _resp.readInt();
					_resp.readByteArray(pRecv);
					_resp.readIntArray(pRecvLen);
				} finally {
					_resp.recycle();
					_req.recycle();
				}
				return _result;
			}

			@Override
			public final int DesFire_DelFile(int appID, byte[] pSendData, byte[] pRecv, int[] pRecvLen) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				int _result;
				try {
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					_req.writeInt(appID);
					_req.writeByteArray(pSendData);
					if (pRecv == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pRecv.length);
					}
					if (pRecvLen == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pRecvLen.length);
					}
					remote.transact(103, _req, _resp, 0x00);
					_resp.readException();
					_result = _resp.readInt();
					_resp.readByteArray(pRecv);
					_resp.readIntArray(pRecvLen);
				} finally {
					_resp.recycle();
					_req.recycle();
				}
				return _result;
			}

			@Override
			public final int DesFire_GetCardInfo(int IdaOrType, int TransmissionMode, byte[] pInfor, int[] pInforLen) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				int _result;
				try {
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					_req.writeInt(IdaOrType);
					_req.writeInt(TransmissionMode);
					if (pInfor == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pInfor.length);
					}
					if (pInforLen == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pInforLen.length);
					}
					remote.transact(104, _req, _resp, 0x00);
					_resp.readException();
					_result = _resp.readInt();
					_resp.readByteArray(pInfor);
					_resp.readIntArray(pInforLen);
				} finally {
					_resp.recycle();
					_req.recycle();
				}
				return _result;
			}

			@Override
			public final int DesFire_ReadFile(int FileNo, int TransmissionMode, int PosOffset, int DataLen, byte[] pReadData, int[] pReadDataLen) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				int _result;
				try {
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					_req.writeInt(FileNo);
					_req.writeInt(TransmissionMode);
					_req.writeInt(PosOffset);
					_req.writeInt(DataLen);
					if (pReadData == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pReadData.length);
					}
					if (pReadDataLen == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pReadDataLen.length);
					}
					remote.transact(105, _req, _resp, 0x00);
					_resp.readException();
					_result = _resp.readInt();
					// pReadData is filled from the reply and must match the returned length
					// exactly. DataLen is passed to the service but does not size this array here.
					_resp.readByteArray(pReadData);
					_resp.readIntArray(pReadDataLen);
				} finally {
					_resp.recycle();
					_req.recycle();
				}
				return _result;
			}

			@Override
			public final int DesFire_WriteFile(int FileNo, int TransmissionMode, int PosOffset, int DataLen, byte[] pData, byte[] pErrInfo, int[] pErrLen) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				int _result;
				try {
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					_req.writeInt(FileNo);
					_req.writeInt(TransmissionMode);
					_req.writeInt(PosOffset);
					_req.writeInt(DataLen);
					// pData is input. pErrInfo and pErrLen, sent as lengths only, are where any
					// error detail is returned.
					_req.writeByteArray(pData);
					if (pErrInfo == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pErrInfo.length);
					}
					if (pErrLen == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pErrLen.length);
					}
					remote.transact(106, _req, _resp, 0x00);
					_resp.readException();
					_result = _resp.readInt();
					_resp.readByteArray(pErrInfo);
					_resp.readIntArray(pErrLen);
				} finally {
					_resp.recycle();
					_req.recycle();
				}
				return _result;
			}

			@Override
			public final int DesFire_CreatApp(int appID, int SetKeySetting, int appkeyVer, byte[] pDesfireKey, byte[] pErrInfo, int[] pErrLen) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				int _result;
				try {
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					_req.writeInt(appID);
					_req.writeInt(SetKeySetting);
					_req.writeInt(appkeyVer);
					_req.writeByteArray(pDesfireKey);
					if (pErrInfo == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pErrInfo.length);
					}
					if (pErrLen == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pErrLen.length);
					}
					remote.transact(107, _req, _resp, 0x00);
					_resp.readException();
					_result = _resp.readInt();
					_resp.readByteArray(pErrInfo);
					_resp.readIntArray(pErrLen);
				} finally {
					_resp.recycle();
					_req.recycle();
				}
				return _result;
			}

			@Override
			public final int DesFire_CreatFile(int iFileType, int FileNo, int Commset, byte[] pFileSize, byte[] pKeySetting, byte[] pErrInfo, int[] pErrLen) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				int _result;
				try {
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					_req.writeInt(iFileType);
					_req.writeInt(FileNo);
					_req.writeInt(Commset);
					// pFileSize and pKeySetting are written in this order, after the three ints.
					// The service must read them the same way.
					_req.writeByteArray(pFileSize);
					_req.writeByteArray(pKeySetting);
					if (pErrInfo == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pErrInfo.length);
					}
					if (pErrLen == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pErrLen.length);
					}
					remote.transact(108, _req, _resp, 0x00);
					_resp.readException();
					_result = _resp.readInt();
					_resp.readByteArray(pErrInfo);
					_resp.readIntArray(pErrLen);
				} finally {
					_resp.recycle();
					_req.recycle();
				}
				return _result;
			}

			@Override
			public final int DesFire_CreatValueFile(int FileNo, int Commset, int Permission, byte[] LowLimit, byte[] HighLimit, byte[] limitValue, byte[] bLimitCredit, int LimitedCredit, byte[] pErrInfo, int[] pErrLen) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				int _result;
				try {
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					_req.writeInt(FileNo);
					_req.writeInt(Commset);
					_req.writeInt(Permission);
					_req.writeByteArray(LowLimit);
					_req.writeByteArray(HighLimit);
					_req.writeByteArray(limitValue);
					_req.writeByteArray(bLimitCredit);
					// LimitedCredit is an int written after the four byte arrays. Swapping it with
					// bLimitCredit would shift every field after it.
					_req.writeInt(LimitedCredit);
					if (pErrInfo == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pErrInfo.length);
					}
					if (pErrLen == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pErrLen.length);
					}
					remote.transact(109, _req, _resp, 0x00);
					_resp.readException();
					_result = _resp.readInt();
					_resp.readByteArray(pErrInfo);
					_resp.readIntArray(pErrLen);
				} finally {
					_resp.recycle();
					_req.recycle();
				}
				return _result;
			}

			@Override
			public final int DesFire_CreatLine_CycleFile(int FileNo, int Commset, int iFileType, byte[] Permission, byte[] size, byte[] NumberOfRecord, byte[] pErrInfo, int[] pErrLen) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				int _result;
				try {
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					_req.writeInt(FileNo);
					_req.writeInt(Commset);
					_req.writeInt(iFileType);
					_req.writeByteArray(Permission);
					_req.writeByteArray(size);
					_req.writeByteArray(NumberOfRecord);
					if (pErrInfo == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pErrInfo.length);
					}
					if (pErrLen == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pErrLen.length);
					}
					remote.transact(110, _req, _resp, 0x00);
					_resp.readException();
					_result = _resp.readInt();
					_resp.readByteArray(pErrInfo);
					_resp.readIntArray(pErrLen);
				} finally {
					_resp.recycle();
					_req.recycle();
				}
				return _result;
			}

			@Override
			public final int DesFire_Comfirm_Cancel(int cmdMode, byte[] pErrInfo, int[] pErrLen) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				int _result;
				try {
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					_req.writeInt(cmdMode);
					if (pErrInfo == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pErrInfo.length);
					}
					if (pErrLen == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pErrLen.length);
					}
					remote.transact(111, _req, _resp, 0x00);
					_resp.readException();
					_result = _resp.readInt();
					_resp.readByteArray(pErrInfo);
					_resp.readIntArray(pErrLen);
				} finally {
					_resp.recycle();
					_req.recycle();
				}
				return _result;
			}

			@Override
			public final int DesFire_ValueFileOpr(int ValueOrLineCycleFileNo, int ValueFileOpr, byte[] ValueFileVal, byte[] pErrInfo, int[] pErrLen) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				int _result;
				try {
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					_req.writeInt(ValueOrLineCycleFileNo);
					_req.writeInt(ValueFileOpr);
					// ValueFileVal is input, and the error buffers behave as in the other DESFire
					// calls.
					_req.writeByteArray(ValueFileVal);
					if (pErrInfo == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pErrInfo.length);
					}
					if (pErrLen == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pErrLen.length);
					}
					remote.transact(112, _req, _resp, 0x00);
					_resp.readException();
					_result = _resp.readInt();
					_resp.readByteArray(pErrInfo);
					_resp.readIntArray(pErrLen);
				} finally {
					_resp.recycle();
					_req.recycle();
				}
				return _result;
			}

			@Override
			public final int DesFire_ISO7816(byte[] Apdu, byte[] pOutbuf, int[] pLeOut) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				int _result;
				try {
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					// Apdu goes out whole. pOutbuf and pLeOut come back sized exactly as the
					// caller made them.
					_req.writeByteArray(Apdu);
					if (pOutbuf == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pOutbuf.length);
					}
					if (pLeOut == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pLeOut.length);
					}
					remote.transact(113, _req, _resp, 0x00);
					_resp.readException();
					_result = _resp.readInt();
					_resp.readByteArray(pOutbuf);
					_resp.readIntArray(pLeOut);
				} finally {
					_resp.recycle();
					_req.recycle();
				}
				return _result;
			}

			@Override
			public final int Logic_I2C(int iCmd, byte[] Send_Buf, byte[] Recv_Buf) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				int _result;
				try {
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					_req.writeInt(iCmd);
					_req.writeByteArray(Send_Buf);
					if (Recv_Buf == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(Recv_Buf.length);
					}
					remote.transact(114, _req, _resp, 0x00);
					_resp.readException();
					_result = _resp.readInt();
					// Recv_Buf is the only output of this call, copied in place from the reply.
					_resp.readByteArray(Recv_Buf);
				} finally {
					_resp.recycle();
					_req.recycle();
				}
				return _result;
			}

			@Override
			public final void printString_TypeFace(byte[] msg_fontSize) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				try {
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					_req.writeByteArray(msg_fontSize);
					// Although the method returns nothing, the call is still synchronous and still
					// reads the exception header, so failures reach the caller.
					remote.transact(115, _req, _resp, 0x00);
					_resp.readException();
				} finally {
					_resp.recycle();
					_req.recycle();
				}
			}

		}

    }

}
