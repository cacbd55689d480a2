package jalrarix.sdk4.base;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBaseService extends IInterface {
	/**
	 * Implementation of AIDL Interface
	 */
	public abstract static class Stub extends Binder implements IBaseService {

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString("jalrarix.sdk4.base.IBaseService");
				return true;
			} else {
				switch (code) {
				case 1: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _result = piccDetect();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 2: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _result = iccDetect();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 3: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte _arg00 = data.readByte();
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					byte[] _arg30;
					if (_arg2 < 0) {
						_arg30 = null;
					} else {
						_arg30 = new byte[_arg2];
					}
					int _arg4 = data.readInt();
					int[] _arg7;
					if (_arg4 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg4];
					}
					String _arg5 = data.readString();
					int _result = readCard(_arg00, _arg0, _arg1, _arg30, _arg7, _arg5);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg30);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 4: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] c = data.createByteArray();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					byte[] _arg31;
					if (_arg2 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg2];
					}
					int _arg4 = data.readInt();
					int[] _arg13;
					if (_arg4 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg4];
					}
					int _result = sendAPDU(_arg0, c, _arg1, _arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 5: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg31;
					if (_arg0 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg0];
					}
					int _arg1 = data.readInt();
					int[] _arg13;
					if (_arg1 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg1];
					}
					int _result = getCardSNFunction(_arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 6: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _result = openCloseCardReader(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 7: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg3Length = data.readInt();
					byte[] _arg3;
					if (_arg3Length < 0) {
						_arg3 = null;
					} else {
						_arg3 = new byte[_arg3Length];
					}
					int _arg4 = data.readInt();
					int[] _arg7;
					if (_arg4 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg4];
					}
					String _arg5_ = data.readString();
					int _result = cardReaderDetact(_arg0, _arg1, _arg2, _arg3, _arg7, _arg5_);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg3);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 8: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg3;
					if (_arg0 < 0) {
						_arg3 = null;
					} else {
						_arg3 = new byte[_arg0];
					}
					int _arg1 = data.readInt();
					int[] _arg7;
					if (_arg1 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg1];
					}
					int _result = readContactlessInfo(_arg3, _arg7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg3);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 9: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _result = test();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 10: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] _arg01 = data.createByteArray();
					int _arg1 = data.readInt();
					int _result = pictureSend(_arg01, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 11: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg31;
					if (_arg0 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg0];
					}
					int _arg1 = data.readInt();
					int[] _arg13;
					if (_arg1 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg1];
					}
					int _result = status(_arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 12: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] _arg02 = data.createByteArray();
					int _arg1 = data.readInt();
					int _result = updateStart(_arg02, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 13: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg31;
					if (_arg0 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg0];
					}
					int _arg1 = data.readInt();
					int[] _arg13;
					if (_arg1 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg1];
					}
					int _result = updateResult(_arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 14: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg31;
					if (_arg0 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg0];
					}
					int _arg1 = data.readInt();
					int[] _arg13;
					if (_arg1 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg1];
					}
					int _result = version(_arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 15: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg31;
					if (_arg0 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg0];
					}
					int _arg1 = data.readInt();
					int[] _arg13;
					if (_arg1 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg1];
					}
					int _result = piccGetCardSN(_arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 16: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _result = idcDetect();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 17: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg03 = data.createByteArray();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					byte[] _arg31;
					if (_arg2 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg2];
					}
					int _arg4 = data.readInt();
					int[] _arg13;
					if (_arg4 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg4];
					}
					int _result = sendApdu(_arg0, _arg03, _arg1, _arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 18: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte _arg08 = data.readByte();
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					byte[] _result000;
					if (_arg2 < 0) {
						_result000 = null;
					} else {
						_result000 = new byte[_arg2];
					}
					int _arg4 = data.readInt();
					int[] _arg41;
					if (_arg4 < 0) {
						_arg41 = null;
					} else {
						_arg41 = new int[_arg4];
					}
					String _arg51 = data.readString();
					int _result = readIDCard(_arg08, _arg0, _arg1, _result000, _arg41, _arg51);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_result000);
					reply.writeIntArray(_arg41);
					return true;
				}
				case 19: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg3Length = data.readInt();
					byte[] _arg3;
					if (_arg3Length < 0) {
						_arg3 = null;
					} else {
						_arg3 = new byte[_arg3Length];
					}
					int _arg4 = data.readInt();
					int[] _arg7;
					if (_arg4 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg4];
					}
					int _result = icsLotPower(_arg0, _arg1, _arg2, _arg3, _arg7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg3);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 20: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _result = openCloseIDCardReader(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 21: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg3Length = data.readInt();
					byte[] _arg3;
					if (_arg3Length < 0) {
						_arg3 = null;
					} else {
						_arg3 = new byte[_arg3Length];
					}
					int _arg4 = data.readInt();
					int[] _arg41;
					if (_arg4 < 0) {
						_arg41 = null;
					} else {
						_arg41 = new int[_arg4];
					}
					String _arg16 = data.readString();
					int _result = iDCardReaderDetact(_arg0, _arg1, _arg2, _arg3, _arg41, _arg16);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg3);
					reply.writeIntArray(_arg41);
					return true;
				}
				case 22: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int[] _arg7;
					if (_arg0 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg0];
					}
					int _result = getPrinterStatus(_arg7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 23: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _result = printInit();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 24: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _result = printPaper(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 25: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _result = printFinish();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 26: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String _arg5 = data.readString();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					boolean _arg3_b = data.readInt() != 0;
					boolean _arg17 = data.readInt() != 0;
					int _result = printString(_arg5, _arg1, _arg2, _arg3_b, _arg17);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 27: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String _arg5 = data.readString();
					int _arg1 = data.readInt();
					float _arg18_f = data.readFloat();
					float _arg19_f = data.readFloat();
					int _arg0 = data.readInt();
					int _arg2 = data.readInt();
					int _arg6 = data.readInt();
					boolean _arg21_b = data.readInt() != 0;
					boolean _arg3_b = data.readInt() != 0;
					boolean _arg22_b = data.readInt() != 0;
					int _result = printStringExt(_arg5, _arg1, _arg18_f, _arg19_f, _arg0, _arg2, _arg6, _arg21_b, _arg3_b, _arg22_b);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 28: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String _arg5 = data.readString();
					int _arg1 = data.readInt();
					float _arg14 = data.readFloat();
					float _arg23 = data.readFloat();
					int _arg0 = data.readInt();
					int _arg2 = data.readInt();
					boolean _arg3_b = data.readInt() != 0;
					boolean _arg21_b = data.readInt() != 0;
					boolean _arg22_b = data.readInt() != 0;
					int _result = printStringBase(_arg5, _arg1, _arg14, _arg23, _arg0, _arg2, _arg3_b, _arg21_b, _arg22_b);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 29: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					Bitmap _arg00;
					if (0 != data.readInt()) {
						_arg00 = Bitmap.CREATOR.createFromParcel(data);
					} else {
						_arg00 = null;
					}
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _result = printImage(_arg00, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 30: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					Bitmap _arg40;
					if (0 != data.readInt()) {
						_arg40 = Bitmap.CREATOR.createFromParcel(data);
					} else {
						_arg40 = null;
					}
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg0 = data.readInt();
					int _arg43 = data.readInt();
					int _result = printImageBase(_arg40, _arg1, _arg2, _arg0, _arg43);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 31: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String _arg5 = data.readString();
					int _arg1 = data.readInt();
					boolean _arg2_b = 0 != data.readInt();
					int _result = printBarCode(_arg5, _arg1, _arg2_b);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 32: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String _arg5 = data.readString();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg0 = data.readInt();
					int _arg6 = data.readInt();
					int _result = printBarCodeBase(_arg5, _arg1, _arg2, _arg0, _arg6);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 33: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String _arg5 = data.readString();
					int _result = printQRCode(_arg5);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 34: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg31;
					if (_arg0 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg0];
					}
					int _result = getDateTime(_arg31);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					return true;
				}
				case 35: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] _arg04 = data.createByteArray();
					int _result = setDateTime(_arg04);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 36: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg31;
					if (_arg0 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg0];
					}
					int _arg1 = data.readInt();
					int[] _arg13;
					if (_arg1 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg1];
					}
					int _result = readSN(_arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 37: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg31;
					if (_arg0 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg0];
					}
					int _result = getBatteryLevel(_arg31);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					return true;
				}
				case 38: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg31;
					if (_arg0 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg0];
					}
					int _arg1 = data.readInt();
					int[] _arg13;
					if (_arg1 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg1];
					}
					int _result = getTamper(_arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 39: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg31;
					if (_arg0 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg0];
					}
					int _arg1 = data.readInt();
					int[] _arg13;
					if (_arg1 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg1];
					}
					int _result = enableTamper(_arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 40: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg31;
					if (_arg0 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg0];
					}
					int _arg1 = data.readInt();
					int[] _arg13;
					if (_arg1 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg1];
					}
					int _result = getDevicesVersion(_arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 41: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg31;
					if (_arg0 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg0];
					}
					int _arg1 = data.readInt();
					int[] _arg13;
					if (_arg1 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg1];
					}
					int _result = getGMStatus(_arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 42: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _result = breakOffCommand();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 43: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] _arg0 = data.createByteArray();
					int _arg1 = data.readInt();
					int _result = writeCallBackData(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 44: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] commandData = data.createByteArray();
					int _arg1 = data.readInt();
					int _result = writeCallBackDataWithCommandID(_arg0, commandData, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 45: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _result = buzzer();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 46: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _result = buzzerEx(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 47: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg6 = data.readInt();
					int _arg4 = data.readInt();
					int _result = led(_arg0, _arg1, _arg2, _arg6, _arg4);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 48: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					String m = data.readString();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg4 = data.readInt();
					int _arg6 = data.readInt();
					byte[] byteData01 = data.createByteArray();
					int intData02 = data.readInt();
					byte[] byteData03 = data.createByteArray();
					ICallbackListener callback = ICallbackListener.Stub.asInterface(data.readStrongBinder());
					int _result = startPinInput(_arg0, m, _arg1, _arg2, _arg4, _arg6, 
							byteData01, intData02, byteData03, callback);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 49: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _result = pinPadRotation();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 50: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] _arg05 = data.createByteArray();
					int _arg1 = data.readInt();
					int _result = writeSN(_arg05, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 51: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] _arg3 = data.createByteArray();
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					byte[] _arg31;
					if (_arg1 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg1];
					}
					int _arg4 = data.readInt();
					int[] _arg7;
					if (_arg4 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg4];
					}
					int _result = dataEnDecrypt(_arg3, _arg0, _arg31, _arg7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 52: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] _arg3 = data.createByteArray();
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					byte[] _arg9;
					if (_arg1 < 0) {
						_arg9 = null;
					} else {
						_arg9 = new byte[_arg1];
					}
					int _arg4 = data.readInt();
					int[] _arg7;
					if (_arg4 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg4];
					}
					int _result = getMac(_arg3, _arg0, _arg9, _arg7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg9);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 53: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					byte[] _arg31;
					if (_arg1 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg1];
					}
					int _result = genereateRandomNum(_arg0, _arg31);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					return true;
				}
				case 54: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					String _arg5 = data.readString();
					int _arg2 = data.readInt();
					int _arg4 = data.readInt();
					byte[] _arg3 = data.createByteArray();
					int _arg6 = data.readInt();
					byte[] _arg21 = data.createByteArray();
					int _arg62 = data.readInt();
					int _arg8 = data.readInt();
					byte[] _arg9;
					if (_arg8 < 0) {
						_arg9 = null;
					} else {
						_arg9 = new byte[_arg8];
					}
					int _arg12 = data.readInt();
					int[] _arg11;
					if (_arg12 < 0) {
						_arg11 = null;
					} else {
						_arg11 = new int[_arg12];
					}
					int _result = dataEnDecryptEx(_arg0, _arg1, _arg5, _arg2, _arg4, 
							_arg3, _arg6, _arg21, _arg62, _arg9, _arg11);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg9);
					reply.writeIntArray(_arg11);
					return true;
				}
				case 56: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String _arg5 = data.readString();
					int _arg0 = data.readInt();
					byte[] _arg3 = data.createByteArray();
					int _arg2 = data.readInt();
					byte[] _arg16 = data.createByteArray();
					int _arg6 = data.readInt();
					int _arg9 = data.readInt();
					byte[] _arg10;
					if (_arg9 < 0) {
						_arg10 = null;
					} else {
						_arg10 = new byte[_arg9];
					}
					int _arg4 = data.readInt();
					int[] _arg7;
					if (_arg4 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg4];
					}
					int _result = getMacEx(_arg5, _arg0, _arg3, _arg2, _arg16, _arg6, _arg10, _arg7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg10);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 55: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte _arg0 = data.readByte();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg3 = data.readInt();
					int _arg4 = data.readInt();
					byte[] _arg5 = data.createByteArray();
					int _arg6 = data.readInt();
					byte[] _arg7 = data.createByteArray();
					int _arg8 = data.readInt();
					int _arg9Length = data.readInt();
					byte[] _arg9;
					if (_arg9Length < 0) {
						_arg9 = null;
					} else {
						_arg9 = new byte[_arg9Length];
					}
					int _arg10Length = data.readInt();
					int[] _arg10;
					if (_arg10Length < 0) {
						_arg10 = null;
					} else {
						_arg10 = new int[_arg10Length];
					}
					int _result = dataEnDecryptDeviceEx(_arg0, _arg1, _arg2, _arg3, 
							_arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg9);
					reply.writeIntArray(_arg10);
					return true;
				}
				case 57: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String _arg5 = data.readString();
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					byte[] _arg3 = data.createByteArray();
					int _arg2 = data.readInt();
					byte[] _arg16 = data.createByteArray();
					int _arg6 = data.readInt();
					int _arg9 = data.readInt();
					byte[] _arg10;
					if (_arg9 < 0) {
						_arg10 = null;
					} else {
						_arg10 = new byte[_arg9];
					}
					int _arg4 = data.readInt();
					int[] _arg7;
					if (_arg4 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg4];
					}
					int _result = getMacWithAlgorithm(_arg5, _arg0, _arg1, _arg3, _arg2, _arg16, _arg6, _arg10, _arg7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg10);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 58: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String _arg5 = data.readString();
					int _result = updatesp(_arg5);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 59: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String[] _result = getStatus();
					reply.writeNoException();
					reply.writeStringArray(_result);
					return true;
				}
				case 60: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					byte[] _arg3 = data.createByteArray();
					int _arg4 = data.readInt();
					byte[] _arg5 = data.createByteArray();
					int _arg6 = data.readInt();
					byte[] _arg31;
					if (_arg6 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg6];
					}
					int _arg8 = data.readInt();
					int[] _arg7;
					if (_arg8 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg8];
					}
					int _result = m1CardKeyAuth(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg31, _arg7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 61: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					byte[] _arg31;
					if (_arg1 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg1];
					}
					int _arg2 = data.readInt();
					int[] _arg13;
					if (_arg2 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg2];
					}
					int _result = m1CardReadBlockData(_arg0, _arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 62: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					byte[] _arg3 = data.createByteArray();
					int _arg2 = data.readInt();
					byte[] _arg31;
					if (_arg2 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg2];
					}
					int _arg4 = data.readInt();
					int[] _arg13;
					if (_arg4 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg4];
					}
					int _result = m1CardWriteBlockData(_arg0, _arg1, _arg3, _arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 63: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg3 = data.readInt();
					int _arg4 = data.readInt();
					byte[] _arg31;
					if (_arg4 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg4];
					}
					int _arg6 = data.readInt();
					int[] _arg13;
					if (_arg6 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg6];
					}
					int _result = m1CardValueOperation(_arg0, _arg1, _arg2, _arg3, _arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 64: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String _arg5 = data.readString();
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					byte[] _arg3 = data.createByteArray();
					int _arg2 = data.readInt();
					byte[] _arg16 = data.createByteArray();
					int _arg6 = data.readInt();
					int _arg9 = data.readInt();
					byte[] _arg10;
					if (_arg9 < 0) {
						_arg10 = null;
					} else {
						_arg10 = new byte[_arg9];
					}
					int _arg4 = data.readInt();
					int[] _arg7;
					if (_arg4 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg4];
					}
					int _result = getMacForIPEK(_arg5, _arg0, _arg1, _arg3, _arg2, _arg16, _arg6, _arg10, _arg7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg10);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 65: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					String _arg5 = data.readString();
					int _arg2 = data.readInt();
					int _arg4 = data.readInt();
					byte[] _arg3 = data.createByteArray();
					int _arg6 = data.readInt();
					byte[] _arg21 = data.createByteArray();
					int _arg63 = data.readInt();
					int _arg8 = data.readInt();
					byte[] _arg9;
					if (_arg8 < 0) {
						_arg9 = null;
					} else {
						_arg9 = new byte[_arg8];
					}
					int _arg12 = data.readInt();
					int[] _arg11;
					if (_arg12 < 0) {
						_arg11 = null;
					} else {
						_arg11 = new int[_arg12];
					}
					int _result = dataEnDecryptForIPEK(_arg0, _arg1, _arg5, _arg2, 
							_arg4, _arg3, _arg6, _arg21, _arg63, _arg9, _arg11);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg9);
					reply.writeIntArray(_arg11);
					return true;
				}
				case 66: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					String m = data.readString();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg4 = data.readInt();
					int _arg6 = data.readInt();
					byte[] byteData01 = data.createByteArray();
					int intData02 = data.readInt();
					byte[] byteData03 = data.createByteArray();
					ICallbackListener callback = ICallbackListener.Stub.asInterface(data.readStrongBinder());
					int _result = startPinInputForIPEK(_arg0, m, _arg1, _arg2, _arg4, _arg6, 
							byteData01, intData02, byteData03, callback);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 67: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte _arg013 = data.readByte();
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					byte[] resultBytes;
					if (_arg2 < 0) {
						resultBytes = null;
					} else {
						resultBytes = new byte[_arg2];
					}
					int _arg4 = data.readInt();
					int[] resultInts;
					if (_arg4 < 0) {
						resultInts = null;
					} else {
						resultInts = new int[_arg4];
					}
					int inputValue = data.readInt();
					int cardIndex = data.readInt();
					int readType = data.readInt();
					int _result = readCardIndex(_arg013, _arg0, _arg1, resultBytes, resultInts, 
							inputValue, cardIndex, readType);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(resultBytes);
					reply.writeIntArray(resultInts);
					return true;
				}
				case 68: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg5 = data.readInt();
					int _arg2 = data.readInt();
					int _arg4 = data.readInt();
					byte[] _arg3 = data.createByteArray();
					int _arg6 = data.readInt();
					byte[] _arg21 = data.createByteArray();
					int _arg64 = data.readInt();
					int _arg8 = data.readInt();
					byte[] _arg9;
					if (_arg8 < 0) {
						_arg9 = null;
					} else {
						_arg9 = new byte[_arg8];
					}
					int _arg12 = data.readInt();
					int[] _arg11;
					if (_arg12 < 0) {
						_arg11 = null;
					} else {
						_arg11 = new int[_arg12];
					}
					int _result = dataEnDecryptExIndex(_arg0, _arg1, _arg5, _arg2, _arg4, 
							_arg3, _arg6, _arg21, _arg64, _arg9, _arg11);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg9);
					reply.writeIntArray(_arg11);
					return true;
				}
				case 69: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg5 = data.readInt();
					byte[] _arg3 = data.createByteArray();
					int _arg2 = data.readInt();
					byte[] _arg16 = data.createByteArray();
					int _arg6 = data.readInt();
					int _arg9 = data.readInt();
					byte[] _arg10;
					if (_arg9 < 0) {
						_arg10 = null;
					} else {
						_arg10 = new byte[_arg9];
					}
					int _arg4 = data.readInt();
					int[] _arg7;
					if (_arg4 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg4];
					}
					int _result = getMacExIndex(_arg0, _arg1, _arg5, _arg3, _arg2, _arg16, _arg6, _arg10, _arg7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg10);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 70: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _result = SerailDebugPort(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 71: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg31;
					if (_arg0 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg0];
					}
					int _arg1 = data.readInt();
					int[] _arg13;
					if (_arg1 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg1];
					}
					int _result = EmvLib_GetPrintStatus(_arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 72: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String _arg5 = data.readString();
					String _arg7_str = data.readString();
					float _arg19_f = data.readFloat();
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					boolean _arg21_b = data.readInt() != 0;
					boolean _arg3_b = data.readInt() != 0;
					boolean _arg22_b = data.readInt() != 0;
					int _result = print2StringInLine(_arg5, _arg7_str, _arg19_f, 
							_arg0, _arg1, _arg2, _arg21_b, _arg3_b, _arg22_b);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 73: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String _arg5 = data.readString();
					int _arg0 = data.readInt();
					float _arg15_f = data.readFloat();
					float _arg27_f = data.readFloat();
					float _arg274_f = data.readFloat();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg6 = data.readInt();
					boolean _arg21_b = data.readInt() != 0;
					boolean _arg3_b = data.readInt() != 0;
					boolean _arg22_b = data.readInt() != 0;
					int _result = printStringWithScaleX(_arg5, _arg0, _arg15_f, _arg27_f, _arg274_f, 
							_arg1, _arg2, _arg6, _arg21_b, _arg3_b, _arg22_b);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 74: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _result = clearPrintDataCache();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 75: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					byte[] _arg3;
					if (_arg2 < 0) {
						_arg3 = null;
					} else {
						_arg3 = new byte[_arg2];
					}
					int _arg4 = data.readInt();
					int[] _arg7;
					if (_arg4 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg4];
					}
					int _result = ReadLogicCardData(_arg0, _arg1, _arg3, _arg7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg3);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 76: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] bytes7 = data.createByteArray();
					int i7 = data.readInt();
					int i8 = data.readInt();
					byte[] bytes8 = data.createByteArray();
					int i9 = data.readInt();
					byte[] bytes9;
					if (i9 < 0) {
						bytes9 = null;
					} else {
						bytes9 = new byte[i9];
					}
					int i10 = data.readInt();
					int[] ints7;
					if (i10 < 0) {
						ints7 = null;
					} else {
						ints7 = new int[i10];
					}
					int _result = WriteLogicCardData(bytes7, i7, i8, bytes8, bytes9, ints7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(bytes9);
					reply.writeIntArray(ints7);
					return true;
				}
				case 77: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg4 = data.readInt();
					int _arg6 = data.readInt();
					int _arg62 = data.readInt();
					int _arg8 = data.readInt();
					int _result = ledFlash(_arg0, _arg1, _arg2, _arg4, _arg6, _arg62, _arg8);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 78: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int[] _arg7;
					if (_arg2 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg2];
					}
					int _arg4 = data.readInt();
					byte[] _arg3;
					if (_arg4 < 0) {
						_arg3 = null;
					} else {
						_arg3 = new byte[_arg4];
					}
					int _result = GetSPLog(_arg0, _arg1, _arg7, _arg3);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeIntArray(_arg7);
					reply.writeByteArray(_arg3);
					return true;
				}
				case 79: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg2 = data.readInt();
					byte[] _arg3;
					if (_arg2 < 0) {
						_arg3 = null;
					} else {
						_arg3 = new byte[_arg2];
					}
					int _arg4 = data.readInt();
					int[] _arg7;
					if (_arg4 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg4];
					}
					int _result = NFCTagReadBlock(_arg0, _arg3, _arg7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg3);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 80: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] binputData = data.createByteArray();
					int _result = NFCTagWriteBlock(_arg0, binputData);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 81: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _result = SetKernel(_arg0, _arg1, _arg2);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 82: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _result = SDK_Printer_Test();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 83: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _result = clearTamperStatus();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 84: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String _arg_1 = data.readString();
					String _arg_2 = data.readString();
					int _arg_3 = data.readInt();
					int _arg_4 = data.readInt();
					int _result = printQRCodeByWH(_arg_1, _arg_2, _arg_3, _arg_4);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 85: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String _arg_1 = data.readString();
					int _arg_2 = data.readInt();
					int _arg_3 = data.readInt();
					int _arg_4 = data.readInt();
					int _result = printPDF417(_arg_1, _arg_2, _arg_3, _arg_4);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 86: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _result = L1_Contactless_wupa();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 87: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg_1 = data.readInt();
					int _result = SetGrayLevel(_arg_1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 88: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg3Length = data.readInt();
					int[] _arg3;
					if (_arg3Length < 0) {
						_arg3 = null;
					} else {
						_arg3 = new int[_arg3Length];
					}
					int _arg4Length = data.readInt();
					byte[] _arg4;
					if (_arg4Length < 0) {
						_arg4 = null;
					} else {
						_arg4 = new byte[_arg4Length];
					}
					int _arg5Length = data.readInt();
					int[] _arg7;
					if (_arg5Length < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg5Length];
					}
					int _result = Felica_Open(_arg0, _arg1, _arg2, _arg3, _arg4, _arg7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeIntArray(_arg3);
					reply.writeByteArray(_arg4);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 89: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] apdu = data.createByteArray();
					int _arg0 = data.readInt();
					int _arg2 = data.readInt();
					byte[] _arg3;
					if (_arg2 < 0) {
						_arg3 = null;
					} else {
						_arg3 = new byte[_arg2];
					}
					int _arg4 = data.readInt();
					int[] _arg7;
					if (_arg4 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg4];
					}
					int _result = Felica_Transmit(apdu, _arg0, _arg3, _arg7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg3);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 90: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					ICommonCallback callback = ICommonCallback.Stub.asInterface(data.readStrongBinder());
					int _result = blueToothPrintControl(_arg0, callback);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 91: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] commanddata_blue = data.createByteArray();
					int _result = BTPrintESCPOS(commanddata_blue);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 92: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] cmd = data.createByteArray();
					int _arg0 = data.readInt();
					int _result = SDK_SendData(cmd, _arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 93: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg31;
					if (_arg0 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg0];
					}
					int _arg1 = data.readInt();
					int[] _arg13;
					if (_arg1 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg1];
					}
					int _result = SDK_ReadData(_arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 94: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					byte[] _arg31;
					if (_arg2 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg2];
					}
					int _arg4 = data.readInt();
					int[] _arg13;
					if (_arg4 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg4];
					}
					int _result = CardActivation(_arg0, _arg1, _arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 95: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String _result = getSystemSn();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case 96: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] _arg3 = data.createByteArray();
					int _arg0 = data.readInt();
					byte[] _arg31;
					if (_arg0 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg0];
					}
					int _arg4 = data.readInt();
					int[] _arg7;
					if (_arg4 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg4];
					}
					int _result = VerifyLogicCardPwd(_arg3, _arg31, _arg7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 97: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					byte[] _arg13;
					if (_arg1 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new byte[_arg1];
					}
					int _result = Get_ClearPrinterMileage(_arg0, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg13);
					return true;
				}
				case 98: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					byte[] _arg31 = data.createByteArray();
					int _arg4 = data.readInt();
					byte[] _arg9 = data.createByteArray();
					int _arg5_ = data.readInt();
					byte[] _arg26;
					if (_arg5_ < 0) {
						_arg26 = null;
					} else {
						_arg26 = new byte[_arg5_];
					}
					int _result = Get_KeySign(_arg0, _arg1, _arg2, _arg31, _arg4, _arg9, _arg26);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg26);
					return true;
				}
				case 99: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg31;
					if (_arg0 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg0];
					}
					int _arg1 = data.readInt();
					int[] _arg13;
					if (_arg1 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg1];
					}
					int _result = getSpID(_arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 100: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _result = printPaper_trade(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 101: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					byte[] _arg_3 = data.createByteArray();
					int _result = DesFire_Auth(_arg0, _arg1, _arg2, _arg_3);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case 102: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg_1 = data.createByteArray();
					int _arg2 = data.readInt();
					byte[] _arg31;
					if (_arg2 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg2];
					}
					int _arg4 = data.readInt();
					int[] _arg13;
					if (_arg4 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg4];
					}
					int _result = DesFire_SelApp(_arg0, _arg_1, _arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 103: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg_1 = data.createByteArray();
					int _arg2 = data.readInt();
					byte[] _arg31;
					if (_arg2 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg2];
					}
					int _arg4 = data.readInt();
					int[] _arg13;
					if (_arg4 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg4];
					}
					int _result = DesFire_DelFile(_arg0, _arg_1, _arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 104: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					byte[] _arg31;
					if (_arg2 < 0) {
						_arg31 = null;
					} else {
						_arg31 = new byte[_arg2];
					}
					int _arg4 = data.readInt();
					int[] _arg13;
					if (_arg4 < 0) {
						_arg13 = null;
					} else {
						_arg13 = new int[_arg4];
					}
					int _result = DesFire_GetCardInfo(_arg0, _arg1, _arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				case 105: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg3 = data.readInt();
					int _arg4 = data.readInt();
					byte[] _arg5;
					if (_arg4 < 0) {
						_arg5 = null;
					} else {
						_arg5 = new byte[_arg4];
					}
					int _arg6 = data.readInt();
					int[] _arg7;
					if (_arg6 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg6];
					}
					int _result = DesFire_ReadFile(_arg0, _arg1, _arg2, _arg3, _arg5, _arg7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg5);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 106: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg3 = data.readInt();
					byte[] _arg4 = data.createByteArray();
					int _arg5Length = data.readInt();
					byte[] _arg5;
					if (_arg5Length < 0) {
						_arg5 = null;
					} else {
						_arg5 = new byte[_arg5Length];
					}
					int _arg6 = data.readInt();
					int[] _arg7;
					if (_arg6 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg6];
					}
					int _result = DesFire_WriteFile(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg5);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 107: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					byte[] _arg3 = data.createByteArray();
					int _arg4Length = data.readInt();
					byte[] _arg4;
					if (_arg4Length < 0) {
						_arg4 = null;
					} else {
						_arg4 = new byte[_arg4Length];
					}
					int _arg5 = data.readInt();
					int[] _arg7;
					if (_arg5 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg5];
					}
					int _result = DesFire_CreatApp(_arg0, _arg1, _arg2, _arg3, _arg4, _arg7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg4);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 108: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					byte[] _arg3 = data.createByteArray();
					byte[] _arg4 = data.createByteArray();
					int _arg5Length = data.readInt();
					byte[] _arg5;
					if (_arg5Length < 0) {
						_arg5 = null;
					} else {
						_arg5 = new byte[_arg5Length];
					}
					int _arg6 = data.readInt();
					int[] _arg7;
					if (_arg6 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg6];
					}
					int _result = DesFire_CreatFile(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg5);
					reply.writeIntArray(_arg7);
					return true;
				}
				case 109: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					byte[] _arg3 = data.createByteArray();
					byte[] _arg4 = data.createByteArray();
					byte[] _arg5 = data.createByteArray();
					byte[] _arg6 = data.createByteArray();
					int _arg7 = data.readInt();
					int _arg8Length = data.readInt();
					byte[] _arg8;
					if (_arg8Length < 0) {
						_arg8 = null;
					} else {
						_arg8 = new byte[_arg8Length];
					}
					int _arg9 = data.readInt();
					int[] _arg10;
					if (_arg9 < 0) {
						_arg10 = null;
					} else {
						_arg10 = new int[_arg9];
					}
					int _result = DesFire_CreatValueFile(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg10);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg8);
					reply.writeIntArray(_arg10);
					return true;
				}
				case 110: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					byte[] _arg3 = data.createByteArray();
					byte[] _arg4 = data.createByteArray();
					byte[] _arg5 = data.createByteArray();
					int _arg6Length = data.readInt();
					byte[] _arg6;
					if (_arg6Length < 0) {
						_arg6 = null;
					} else {
						_arg6 = new byte[_arg6Length];
					}
					int _arg7 = data.readInt();
					int[] _arg8;
					if (_arg7 < 0) {
						_arg8 = null;
					} else {
						_arg8 = new int[_arg7];
					}
					int _result = DesFire_CreatLine_CycleFile(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg8);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg6);
					reply.writeIntArray(_arg8);
					return true;
				}
				case 111: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					byte[] _arg2;
					if (_arg1 < 0) {
						_arg2 = null;
					} else {
						_arg2 = new byte[_arg1];
					}
					int _arg3 = data.readInt();
					int[] _arg5;
					if (_arg3 < 0) {
						_arg5 = null;
					} else {
						_arg5 = new int[_arg3];
					}
					int _result = DesFire_Comfirm_Cancel(_arg0, _arg2, _arg5);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg2);
					reply.writeIntArray(_arg5);
					return true;
				}
				case 112: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					byte[] _arg2 = data.createByteArray();
					int _arg3Length = data.readInt();
					byte[] _arg3;
					if (_arg3Length < 0) {
						_arg3 = null;
					} else {
						_arg3 = new byte[_arg3Length];
					}
					int _arg4 = data.readInt();
					int[] _arg5;
					if (_arg4 < 0) {
						_arg5 = null;
					} else {
						_arg5 = new int[_arg4];
					}
					int _result = DesFire_ValueFileOpr(_arg0, _arg1, _arg2, _arg3, _arg5);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg3);
					reply.writeIntArray(_arg5);
					return true;
				}
				case 113: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] _arg0 = data.createByteArray();
					int _arg1 = data.readInt();
					byte[] _arg2;
					if (_arg1 < 0) {
						_arg2 = null;
					} else {
						_arg2 = new byte[_arg1];
					}
					int _arg3 = data.readInt();
					int[] _arg4;
					if (_arg3 < 0) {
						_arg4 = null;
					} else {
						_arg4 = new int[_arg3];
					}
					int _result = DesFire_ISO7816(_arg0, _arg2, _arg4);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg2);
					reply.writeIntArray(_arg4);
					return true;
				}
				case 114: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg1_data = data.createByteArray();
					int _arg2 = data.readInt();
					byte[] _arg2_data;
					if (_arg2 < 0) {
						_arg2_data = null;
					} else {
						_arg2_data = new byte[_arg2];
					}
					int _result = Logic_I2C(_arg0, _arg1_data, _arg2_data);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg2_data);
					return true;
				}
				case 115: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					printString_TypeFace(data.createByteArray());
					reply.writeNoException();
					return true;
				}
				}
				return super.onTransact(code, data, reply, flags);
			}
		}

	}
}
