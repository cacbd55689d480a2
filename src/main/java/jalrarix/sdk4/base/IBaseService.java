/*
 * Carries method calls between a client and a service over an Android binder, with one transaction
 * code per method, numbered 1 to 115. asInterface picks the route: the stub object itself when the
 * binder is local, otherwise a Proxy that packs each call into a Parcel and blocks on transact. On
 * the service side, onTransact switches on the code and unpacks the arguments in the order the
 * Proxy packed them. It then calls the abstract method that a concrete Stub subclass supplies and
 * writes the outcome into the reply. Array parameters play one of two roles: inputs travel with
 * their contents, while output buffers travel only as a size, are allocated fresh by the stub and
 * are copied back into the caller's arrays afterwards. Each Proxy holds only the remote binder,
 * and every call recycles its two pooled parcels before it returns.
 */
package jalrarix.sdk4.base;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * SDK4.0服务端基础接口类
 *
 * Here you can find all methods that allow accessing to some basic functions of the terminal:
 * Thermal printer, system date and time, system security, buzzer, led lights and pin entry.
 *
 * Binder interface to the base service. Each call is one synchronous transaction with a fixed
 * code, and arguments go into the parcel in a fixed order. The service must use the same codes and
 * read in the same order.
 */
public interface IBaseService extends IInterface {
	/**
	 * Stub extends Binder, so a service can hand out a concrete subclass that implements every
	 * method below, while callers only ever see IBaseService.
	 *
	 * Local side of the binder. asBinder returns this object itself, so a caller in the same
	 * process reaches it directly and no Parcel marshalling happens.
	 */
	public abstract class Stub extends Binder implements IBaseService {

		/**
		 * Attaching this object under the descriptor string is what lets queryLocalInterface on
		 * this binder return it, so asInterface hands in-process callers this very object and no
		 * parcels are built for their calls.
		 */
		public Stub() {
			attachInterface(this, "jalrarix.sdk4.base.IBaseService");
		}

		/**
		 * Cast an IBinder object into an IBaseService interface,
		 * generating a proxy if needed.
		 */
		public static IBaseService asInterface(IBinder obj) {
			// A null binder gives back null rather than a Proxy around nothing, so a caller must
			// check the result before making any call on it.
			if (obj == null) {
				return null;
			}
			// queryLocalInterface returns the object attached by the Stub constructor only when
			// the binder was created in this process; for a binder from another process it returns
			// null and the Proxy route is taken.
			IInterface local = obj.queryLocalInterface("jalrarix.sdk4.base.IBaseService");
			// The instanceof test keeps a local object that shares the descriptor but does not
			// implement this interface from being cast; such an object is reached through a Proxy
			// instead.
			if (local != null && local instanceof IBaseService) {
				return (IBaseService) local;
			}
			// Building a new Proxy on each call is harmless because a Proxy holds nothing but the
			// binder reference, so two proxies over one binder behave the same.
			return new Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// INTERFACE_TRANSACTION is the platform's reserved code for asking which descriptor a
			// binder implements; the reply is the same string that the constructor attaches and
			// that every case enforces.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString("jalrarix.sdk4.base.IBaseService");
				return true;
			} else {
				// Dispatch is by value, so case order does not matter: code 56 sits before 55 and
				// both still route correctly. Every case returns, so only codes with no case reach
				// the fallback after the switch.
				switch (code) {
				// Code 1 takes no arguments: after the token the parcel holds nothing more, and
				// the reply is the no-exception marker followed by one int.
				case 1: {
					// enforceInterface consumes the token the Proxy wrote first and throws
					// SecurityException if it names another interface, so a parcel built for a
					// different binder never reaches the implementation.
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _result = piccDetect();
					// writeNoException must come before the result, because the Proxy's
					// readException consumes this header before it reads the int; writing the int
					// first would make the Proxy misread both.
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 2 has the same shape as code 1. The token check only proves that the parcel
				// targets this interface, not this method, so a Proxy that sent the wrong code
				// would silently run a different method.
				case 2: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _result = iccDetect();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 3 reads a byte, two ints, two buffer sizes and a String, in the order
				// readCard in the Proxy writes them; a change on either side must be mirrored on
				// the other.
				case 3: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					// The byte must be read with readByte before the ints, matching the Proxy's
					// writeByte; reading it any other way would shift every later field.
					byte _arg00 = data.readByte();
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					// _arg2 is not a data value but the size of the caller's byte buffer: a caller
					// passing byte[32] sends 32, and the implementation gets a fresh zero-filled
					// byte[32].
					int _arg2 = data.readInt();
					byte[] _arg30;
					// -1 stands for a null caller buffer, so the implementation receives null; a
					// size of 0 still produces an empty array, so null and empty stay distinct
					// across the call.
					if (_arg2 < 0) {
						_arg30 = null;
					} else {
						_arg30 = new byte[_arg2];
					}
					// The second size is for the int buffer; with a caller int[1] the
					// implementation may store one value in _arg7[0], and that value is what the
					// caller sees afterwards.
					int _arg4 = data.readInt();
					int[] _arg7;
					if (_arg4 < 0) {
						_arg7 = null;
					} else {
						_arg7 = new int[_arg4];
					}
					// The String comes after both sizes because the Proxy writes it last; a null
					// String from the caller reads back as null here.
					String _arg5 = data.readString();
					// The implementation works on the fresh arrays, not the caller's. Its writes
					// reach the caller only because both arrays go into the reply below, and any
					// element it leaves alone goes back as zero and replaces whatever the caller
					// held there.
					int _result = readCard(_arg00, _arg0, _arg1, _arg30, _arg7, _arg5);
					reply.writeNoException();
					reply.writeInt(_result);
					// Byte buffer first, then int buffer, the same order in which the Proxy reads
					// them back; swapping these would make the Proxy read the wrong data.
					reply.writeByteArray(_arg30);
					reply.writeIntArray(_arg7);
					return true;
				}
				// Code 4 mixes both array roles: the command bytes travel with their contents,
				// while the response buffers travel only as sizes.
				case 4: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					// createByteArray returns a new array holding the caller's bytes, or null when
					// the caller sent null, which the Proxy writes as -1.
					byte[] c = data.createByteArray();
					// The explicit length travels beside the array and is not compared with
					// c.length here, so the implementation sees both as sent; a 5-byte command
					// sent with length 3 arrives as c.length 5 and _arg1 equal to 3.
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
					// For a 5-byte command with inlen 5, a 256-byte response buffer and an int[1],
					// the call sees c of length 5, _arg1 equal to 5, a fresh byte[256] and a fresh
					// int[1].
					int _result = sendAPDU(_arg0, c, _arg1, _arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				// Code 5 carries no input values at all: the request is the token plus the two
				// buffer sizes, and the answer is the status plus both filled buffers.
				case 5: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] _arg31;
					// A caller that passes null for the byte buffer causes null to be passed to
					// getCardSNFunction, which then has no array to write into.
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
					// Result, then byte buffer, then int buffer is the reply layout this case
					// shares with the other two-buffer queries in the switch.
					int _result = getCardSNFunction(_arg31, _arg13);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					reply.writeIntArray(_arg13);
					return true;
				}
				// Code 6 carries two plain ints and no buffers, so the reply is only the status
				// int.
				case 6: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _result = openCloseCardReader(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 7 reads three ints, two buffer sizes and a trailing String, the same tail
				// as code 3 but with an int instead of a byte at the head.
				case 7: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					// This int only sizes the byte array that the implementation may fill, for
					// example 64 for a caller byte[64]; none of the caller's bytes are in the
					// parcel.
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
					// Read last, after both sizes, because the Proxy writes para4 after them.
					String _arg5_ = data.readString();
					int _result = cardReaderDetact(_arg0, _arg1, _arg2, _arg3, _arg7, _arg5_);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg3);
					reply.writeIntArray(_arg7);
					return true;
				}
				// Code 8 is the plain two-buffer query: two sizes in, then the status and both
				// buffers out.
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
				// Code 9 has no arguments; the whole exchange is the token in and one int back.
				case 9: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _result = test();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 10 sends contents, not a buffer: the array arrives filled. Because the
				// reply holds only the status, changes the implementation makes to _arg01 never
				// reach the caller.
				case 10: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] _arg01 = data.createByteArray();
					int _arg1 = data.readInt();
					int _result = pictureSend(_arg01, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 11 is a two-buffer query. The caller's existing contents are not sent, only
				// the sizes, so anything in its arrays before the call is overwritten once the
				// reply is copied back.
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
				// Code 12 has the same input layout as code 10, an array then an int, and likewise
				// sends nothing back but the status.
				case 12: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] _arg02 = data.createByteArray();
					int _arg1 = data.readInt();
					int _result = updateStart(_arg02, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 13 is a two-buffer query. A caller with byte[16] and int[1] sends 16 and 1
				// and, after the reply, holds whatever sixteen bytes and one int the
				// implementation left in the fresh arrays.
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
				// Code 14 follows the same two-buffer layout as codes 11 and 13, so its reply is
				// the status, sixteen bytes for a caller byte[16], then the int array.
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
				// Code 15 follows the two-buffer layout; a caller passing null for either buffer
				// sends -1, and the implementation receives null for that one.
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
				// Code 16 has no arguments, like codes 1 and 2.
				case 16: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _result = idcDetect();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 17 uses the same wire layout as code 4 yet dispatches to sendApdu rather
				// than sendAPDU; the code alone decides which of the two runs.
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
				// Code 18 uses exactly the layout of code 3: a byte, two ints, two buffer sizes,
				// then a String.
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
				// Code 19 matches code 7 up to the int buffer size but has no trailing String, so
				// reading stops there.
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
				// Code 20 mirrors code 6: two ints in, status out.
				case 20: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _result = openCloseIDCardReader(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 21 uses the same layout as code 7, including the String read after both
				// sizes.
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
				// Code 22 has a single int buffer and no byte buffer, so the reply carries the
				// status and that int array only.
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
				// Codes 23 and 25 take no arguments; code 24 between them takes one int.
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
				// Code 26 reads a String, two ints and two booleans, and the Proxy writes the
				// booleans as 1 or 0.
				case 26: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String _arg5 = data.readString();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					// A boolean is decoded as any nonzero int, so 1 means true and 0 false, and a
					// stray 2 from some other writer would also read as true.
					boolean _arg3_b = data.readInt() != 0;
					boolean _arg17 = data.readInt() != 0;
					int _result = printString(_arg5, _arg1, _arg2, _arg3_b, _arg17);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 27 reads ten values: a String, an int, two floats, three ints and three
				// booleans.
				case 27: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String _arg5 = data.readString();
					int _arg1 = data.readInt();
					// The floats sit between ints; readFloat must line up with the Proxy's two
					// writeFloat calls, or every later int and boolean shifts.
					float _arg18_f = data.readFloat();
					float _arg19_f = data.readFloat();
					// Local names do not track position here: _arg0 is the fifth value read and is
					// passed as the fifth argument, which is all that matters for the wire order.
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
				// Code 28 reads a String, an int, two floats, two ints and three booleans, one int
				// fewer than code 27.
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
				// Code 29 starts with a presence marker for the Bitmap, followed by two ints.
				case 29: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					Bitmap _arg00;
					// A nonzero marker means a Bitmap follows and Bitmap.CREATOR rebuilds it from
					// the parcel; 0 means the caller passed null, no Bitmap data is present, and
					// printImage receives null.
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
				// Code 30 is code 29 with two more ints after the Bitmap.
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
					// _arg0 is the fourth int read; the four ints reach printImageBase in the
					// order they were read.
					int _arg0 = data.readInt();
					int _arg43 = data.readInt();
					int _result = printImageBase(_arg40, _arg1, _arg2, _arg0, _arg43);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 31 reads a String, an int and a boolean sent as 1 or 0.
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
				// Code 32 reads a String followed by four ints.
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
				// Code 33 carries a single String; a null from the caller arrives as null.
				case 33: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String _arg5 = data.readString();
					int _result = printQRCode(_arg5);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 34 has one byte buffer and no int buffer, so the reply holds the status and
				// then that byte array.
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
				// Code 35 sends bytes with their contents; the reply has no array, so the caller's
				// array is not touched.
				case 35: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] _arg04 = data.createByteArray();
					int _result = setDateTime(_arg04);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 36 uses the two-buffer query layout.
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
				// Code 37 has only a byte buffer, like code 34.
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
				// Code 38 uses the two-buffer query layout.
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
				// Code 39 also treats both arrays as outputs: bytes the caller placed in the first
				// array are not sent, only its size, so the implementation cannot read them.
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
				// Code 40 uses the two-buffer query layout.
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
				// Code 41 uses the two-buffer query layout.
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
				// Code 42 has no arguments.
				case 42: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _result = breakOffCommand();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 43 sends an array with its contents followed by an int; nothing is sent
				// back but the status.
				case 43: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] _arg0 = data.createByteArray();
					int _arg1 = data.readInt();
					int _result = writeCallBackData(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 44 is code 43 with a leading int, read before the array because the Proxy
				// writes it first.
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
				// Code 45 has no arguments; code 46 after it adds one int.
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
				// Code 47 reads five ints; _arg6 and _arg4 are simply the fourth and fifth values
				// and are passed on in that position.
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
				// Code 48 reads an int, a String, four ints, a byte array, an int, a second byte
				// array and a listener binder, in that order.
				case 48: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					String m = data.readString();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					int _arg4 = data.readInt();
					int _arg6 = data.readInt();
					// Both byte arrays are inputs carrying the caller's contents; neither is
					// written into the reply, so the caller's arrays are unchanged by the call.
					byte[] byteData01 = data.createByteArray();
					int intData02 = data.readInt();
					byte[] byteData03 = data.createByteArray();
					// The listener crosses as a strong binder and is wrapped back into an
					// ICallbackListener here; a null listener from the caller travels as a null
					// binder.
					ICallbackListener callback = ICallbackListener.Stub.asInterface(data.readStrongBinder());
					int _result = startPinInput(_arg0, m, _arg1, _arg2, _arg4, _arg6, 
							byteData01, intData02, byteData03, callback);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 49 has no arguments.
				case 49: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _result = pinPadRotation();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 50 sends bytes with their contents plus an int; no array comes back.
				case 50: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] _arg05 = data.createByteArray();
					int _arg1 = data.readInt();
					int _result = writeSN(_arg05, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 51 reads an input byte array and an int, then the two output buffer sizes.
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
				// Code 52 has the same layout as code 51: input bytes, an int, then two buffer
				// sizes.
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
				// Code 53 reads two ints with different roles: the first is passed to the method
				// as a plain value, the second sizes the output array.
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
					// With a first int of 8 and a caller buffer of 16 bytes, genereateRandomNum
					// gets 8 and a fresh byte[16], and all 16 bytes go back to the caller whatever
					// the method does with the 8.
					int _result = genereateRandomNum(_arg0, _arg31);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg31);
					return true;
				}
				// Code 54 reads eleven values: two ints, a String, two ints, bytes and an int,
				// more bytes and an int, then the two output buffer sizes.
				case 54: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					// The String is third, between the second and third ints, because that is
					// where the Proxy writes it.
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
				// Code 56 is matched by value even though it appears before 55. It reads a String,
				// an int, bytes, an int, bytes, an int, then the two output buffer sizes.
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
				// Code 55 begins with a byte, so readByte comes first; the rest follows the shape
				// of code 54 without the String.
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
				// Code 57 is code 56 with one more int after the leading String and int.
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
				// Code 58 carries a single String.
				case 58: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String _arg5 = data.readString();
					int _result = updatesp(_arg5);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 59 takes no arguments and is the only case that replies with a String
				// array; writeStringArray sends its length, -1 for null, followed by each element.
				case 59: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String[] _result = getStatus();
					reply.writeNoException();
					reply.writeStringArray(_result);
					return true;
				}
				// Code 60 reads three ints, a byte array, an int, a second byte array, then the
				// two output buffer sizes.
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
				// Code 61 reads an int and then the two buffer sizes.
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
				// Code 62 reads two ints and then an array with its contents before the buffer
				// sizes; this matches the Proxy writing dataLen before data.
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
				// Code 63 reads four plain ints before the two buffer sizes.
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
				// Code 64 has the same layout as code 57.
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
				// Code 65 has the same layout as code 54, with the String third.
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
				// Code 66 has the same layout as code 48, including the listener binder read last.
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
				// Code 67 reads a byte, two ints, the two buffer sizes, then three more plain
				// ints.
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
					// These three values come after the sizes because the Proxy writes them there;
					// they are ordinary arguments, not sizes.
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
				// Code 68 reads five ints, bytes, an int, bytes, an int, then the two output
				// buffer sizes; unlike codes 54 and 65 there is no String.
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
				// Code 69 reads three ints, bytes, an int, bytes, an int, then the two buffer
				// sizes.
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
				// Code 70 carries two ints.
				case 70: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _result = SerailDebugPort(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 71 uses the two-buffer query layout.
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
				// Code 72 reads two Strings, a float, three ints and three booleans.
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
				// Code 73 reads a String, an int, three floats, three ints and three booleans; it
				// is the only case with three floats in a row.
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
				// Code 74 has no arguments.
				case 74: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _result = clearPrintDataCache();
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 75 reads two ints, then the two buffer sizes.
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
				// Code 76 reads an array with contents, two ints, a second array with contents,
				// then the two buffer sizes.
				case 76: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] _arg0 = data.createByteArray();
					int _arg1 = data.readInt();
					int _arg2 = data.readInt();
					byte[] _arg3 = data.createByteArray();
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
					int _result = WriteLogicCardData(_arg0, _arg1, _arg2, _arg3, _arg5, _arg7);
					reply.writeNoException();
					reply.writeInt(_result);
					reply.writeByteArray(_arg5);
					reply.writeIntArray(_arg7);
					return true;
				}
				// Code 77 reads seven ints and nothing else.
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
				// Code 78 reverses the order used by most two-buffer cases: the int buffer size
				// comes before the byte buffer size, and the reply writes the int array first too.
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
					// Int array before byte array, matching the Proxy's readIntArray then
					// readByteArray.
					reply.writeIntArray(_arg7);
					reply.writeByteArray(_arg3);
					return true;
				}
				// Code 79 reads an int, then the two buffer sizes.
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
				// Code 80 reads an int and then an array with contents; nothing comes back but the
				// status.
				case 80: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					byte[] binputData = data.createByteArray();
					int _result = NFCTagWriteBlock(_arg0, binputData);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 81 reads three ints.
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
				// Code 82 takes no arguments, as do codes 83 and 86.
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
				// Code 84 reads two Strings and two ints.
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
				// Code 85 reads a String and three ints.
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
				// Code 87 reads one int.
				case 87: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg_1 = data.readInt();
					int _result = SetGrayLevel(_arg_1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 88 has three output buffers: an int buffer, a byte buffer and a second int
				// buffer, whose three sizes are read after three plain ints.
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
					// The three arrays go back in the order int, byte, int, the order in which the
					// Proxy reads them.
					reply.writeIntArray(_arg3);
					reply.writeByteArray(_arg4);
					reply.writeIntArray(_arg7);
					return true;
				}
				// Code 89 reads an array with contents first, then an int, then the two buffer
				// sizes.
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
				// Code 90 reads an int and a listener binder, which is wrapped here as an
				// ICommonCallback.
				case 90: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					ICommonCallback callback = ICommonCallback.Stub.asInterface(data.readStrongBinder());
					int _result = blueToothPrintControl(_arg0, callback);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 91 carries one array with its contents.
				case 91: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] commanddata_blue = data.createByteArray();
					int _result = BTPrintESCPOS(commanddata_blue);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 92 reads an array with contents and an int.
				case 92: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					byte[] cmd = data.createByteArray();
					int _arg0 = data.readInt();
					int _result = SDK_SendData(cmd, _arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 93 uses the two-buffer query layout.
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
				// Code 94 reads two ints and then the two buffer sizes.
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
				// Code 95 takes no arguments and replies with a String; with codes 59 and 115 it
				// is one of three cases whose reply has no int status.
				case 95: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					String _result = getSystemSn();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				// Code 96 reads an array with contents, then the sizes of a byte buffer and an int
				// buffer.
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
				// Code 97 reads an int and the size of a single byte buffer.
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
				// Code 98 reads three ints, an array with contents, an int, a second array with
				// contents and the size of one byte buffer; the reply carries only that buffer
				// after the status.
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
				// Code 99 uses the two-buffer query layout.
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
				// Code 100 reads two ints.
				case 100: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					int _arg0 = data.readInt();
					int _arg1 = data.readInt();
					int _result = printPaper_trade(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				// Code 101 reads three ints and an array with contents; no buffer comes back.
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
				// Code 102 reads an int, an array with contents, then two buffer sizes.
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
				// Code 103 has the same layout as code 102.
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
				// Code 104 reads two ints, then two buffer sizes.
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
				// Code 105 reads four plain ints, then two buffer sizes.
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
				// Code 106 reads four ints and an array with contents before the two buffer sizes.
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
				// Code 107 reads three ints and an array with contents before the two buffer
				// sizes.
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
				// Code 108 reads three ints and two arrays with contents before the two buffer
				// sizes.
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
				// Code 109 reads three ints, four arrays with contents and an int before the two
				// buffer sizes; no other case takes as many input arrays.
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
				// Code 110 reads three ints and three arrays with contents before the two buffer
				// sizes.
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
				// Code 111 reads an int and two buffer sizes.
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
				// Code 112 reads two ints and an array with contents before the two buffer sizes.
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
				// Code 113 reads an array with contents, then two buffer sizes.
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
				// Code 114 reads an int, an array with contents and the size of a single byte
				// buffer; the reply carries that buffer but no int buffer.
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
				// Code 115 is the only void method: the reply holds just the no-exception marker,
				// so the Proxy reads nothing after readException.
				case 115: {
					data.enforceInterface("jalrarix.sdk4.base.IBaseService");
					printString_TypeFace(data.createByteArray());
					reply.writeNoException();
					return true;
				}
				}
				// Codes outside 1 to 115 reach Binder's default handling, which answers the
				// platform's reserved codes and otherwise returns false to report the code as
				// unknown.
				return super.onTransact(code, data, reply, flags);
			}
		}

		/**
		 * Client-side proxy that turns each method into one transact call on the remote binder.
		 * Every method keeps the same order: write the token, write the arguments, transact, read
		 * the exception, read the int result, then copy any output arrays back.
		 *
		 * Client-side proxy: sends the card, printer and DESFire calls to the remote service
		 * over binder transactions. Output arrays are sent as their lengths (-1 for null) and
		 * filled from the reply.
		 */
		private static final class Proxy implements IBaseService {
            /**
             * The binder of the service, which may live in another process; only the constructor
             * assigns it, and every method transacts on it.
             */
            private android.os.IBinder remote;
			
            /**
             * The binder is stored as given; asInterface builds a Proxy only for a non-null
             * binder.
             */
            Proxy(android.os.IBinder remote) 
			{
                this.remote = remote;
            }

            @Override
            public final android.os.IBinder asBinder() {
                // Returns the remote binder, not this Proxy, so passing the result to asInterface
                // again yields a new Proxy over the same binder.
                return remote;
            }

            /**
             * Codes 1 to 25 have named constants, and later methods pass the code as a literal.
             * Either way the value must equal the case label in onTransact that reads the same
             * layout.
             */
            private static final int CALL_piccDetect = 1;
            @Override
            public final int piccDetect() throws android.os.RemoteException {
                // Both parcels come from the platform's pool and go back in finally, so they are
                // recycled even when transact or readException throws.
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // Flags 0 makes the transaction synchronous: transact returns only once the
                    // service has written the reply, and a failure of the remote process surfaces
                    // here as a RemoteException.
                    remote.transact(CALL_piccDetect, data, reply, 0);
                    // readException consumes the header written by writeNoException and rethrows a
                    // failure reported by the service, so readInt runs only when the call
                    // succeeded.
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
                    // A wrong constant would not be caught by the token check, which names only
                    // the interface; the call would simply run another method.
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
                    // type is written as a byte because case 3 reads it with readByte before the
                    // two ints.
                    data.writeByte(type);
                    data.writeInt(level);
                    data.writeInt(till);
                    // For a cardtype of length 20 the parcel carries 20 and none of the caller's
                    // bytes; the service fills a fresh byte[20], which comes back in the reply.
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
                    // format is written last, after both sizes, which is where case 3 reads it.
                    data.writeString(format);
                    remote.transact(CALL_readCard, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    // readByteArray copies the returned bytes over the caller's array and expects
                    // the same length. The lengths match because the stub returns the very array
                    // it sized from the number sent above. Elements the service did not set arrive
                    // as zero.
                    reply.readByteArray(cardtype);
                    reply.readIntArray(uid);
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            private static final int CALL_sendAPDU = 4;
            @Override
            public final int sendAPDU(int srcapdu, byte[] indata, int inlen, byte[] outdata, int[] outlen) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // srcapdu comes first and indata second, matching case 4's readInt and then
                    // createByteArray.
                    data.writeInt(srcapdu);
                    // indata travels with its full contents; a null indata is written as -1, and
                    // the service receives null.
                    data.writeByteArray(indata);
                    // inlen goes separately from indata.length, and this side does not compare the
                    // two.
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


            private static final int CALL_getCardSNFunction = 5;
            @Override
            public final int getCardSNFunction(byte[] outdata, int[] outlen) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // Only the sizes leave this process: with byte[10] and int[1] the parcel
                    // carries 10 and 1, and the reply brings back ten bytes and one int.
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


            private static final int CALL_openCloseCardReader = 6;
            @Override
            public final int openCloseCardReader(int level, int period) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // level then period, the order in which case 6 reads them.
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


            private static final int CALL_cardReaderDetact = 7;
            @Override
            public final int cardReaderDetact(int chd, int command, int para1, byte[] para2, int[] para3, String para4) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // Three ints first, then the two buffer sizes, then para4; case 7 reads in
                    // this order.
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
                    // Both arrays are output buffers, so only their sizes go into the request.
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


            private static final int CALL_test = 9;
            @Override
            public final int test() throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // Nothing but the token is written, so the request is as small as a call can
                    // be.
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
                    // para1 is sent with its contents; the reply has no array, so para1 is never
                    // updated by the call.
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
                    // Sizes only; whatever the caller's arrays held before the call is overwritten
                    // by the copies below.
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
                    // para1 travels with its contents and para2 follows; case 12 reads them in
                    // that order.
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
                    // Sizes only; a null para1 is sent as -1 and reaches the service as null.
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
                    // Same request shape as status and updateResult: two sizes and nothing else.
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
                    // sn and len are output buffers; a caller passing byte[10] and int[1] sends 10
                    // and 1.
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
                    // Token only, like piccDetect and iccDetect.
                    remote.transact(CALL_idcDetect, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }



            private static final int CALL_sendApdu = 17;
            @Override
            public final int sendApdu(int srcapdu, byte[] indata, int inlen, byte[] outdata, int[] outlen) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // Layout identical to sendAPDU; only code 17 in place of 4 routes the call to
                    // sendApdu in the service.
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



            private static final int CALL_readIDCard = 18;
            @Override
            public final int readIDCard(byte type, int level, int till, byte[] cardtype, int[] uid, String format) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // Written in the same order as readCard, so case 18 reads it with the same
                    // sequence as case 3.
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



            private static final int CALL_icsLotPower = 19;
            @Override
            public final int icsLotPower(int chd, int command, int para1, byte[] para2, int[] para3) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // Like cardReaderDetact but with no String after the sizes; case 19 stops
                    // reading after the int buffer size.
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
                    // level then period, read in that order by case 20.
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
                    // Same order as cardReaderDetact, including para4 after the sizes.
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



            private static final int CALL_getPrinterStatus = 22;
            @Override
            public final int getPrinterStatus(int[] status) throws android.os.RemoteException {
                android.os.Parcel data  = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // status is an output buffer: only its length is sent, and readIntArray later
                    // copies the service's values over it.
                    if (status == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(status.length);
                    }
                    remote.transact(CALL_getPrinterStatus, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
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
                    // Token only; the reply is just the status.
                    remote.transact(CALL_printInit, data, reply, 0);
                    reply.readException();
                    int _ret = reply.readInt();
                    return _ret;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }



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

            @Override
            public final int printString(java.lang.String printData, int typeface, int offset, boolean isBold, boolean isUnderLine) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                // res starts at 0, but a completed call always overwrites it; if transact or
                // readException throws, the exception leaves the method and this 0 is never
                // returned.
                int res = 0;
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    data.writeString(printData);
                    data.writeInt(typeface);
                    data.writeInt(offset);
                    // Booleans go out as 1 or 0; case 26 treats any nonzero int as true.
                    data.writeInt(((isBold) ? (1) : (0)));
                    data.writeInt(((isUnderLine) ? (1) : (0)));
                    remote.transact(26, data, reply, 0);
                    reply.readException();
                    res = reply.readInt();
                } finally {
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
                    // The two floats go between printGray and alignmode; case 27 reads them with
                    // readFloat at exactly this point.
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
                    // size1 and size2 are floats written after lineHeight, the order case 28
                    // reads.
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
                    // A 1 marker before the Bitmap's parcel form, or a lone 0 for null, tells case
                    // 29 whether to call Bitmap.CREATOR; without it the stub could not tell a
                    // missing Bitmap from Bitmap data.
                    if ((bm != null)) {
                        data.writeInt(1);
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
                    // Same marker scheme as printImage, followed by four ints instead of two.
                    if ((bm != null)) {
                        data.writeInt(1);
                        bm.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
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
                    // code, align, then isForceWrap as 1 or 0, the order case 31 reads.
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
                    // One String and four ints, read by case 32 in this order.
                    data.writeString(code);
                    data.writeInt(biHeight);
                    data.writeInt(biWidth);
                    data.writeInt(align);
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
                    // A null code is written as a null String and arrives as null.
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
                    // For a byte[8] date the request carried 8, and these 8 returned bytes replace
                    // the caller's contents.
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
                    // date is an input here and travels with its full contents, unlike getDateTime
                    // where only the size is sent; nothing is copied back.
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
                    // Two output buffers, sized the same way as in the other two-buffer queries.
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
                    // A single byte buffer and no int buffer; the reply holds the status and then
                    // this array.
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
                    // Both arrays are filled by the service; their prior contents are neither sent
                    // nor kept.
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
                    // on is sent only as a size, so values the caller stores in it never reach the
                    // service, and the reply overwrites them.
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
                    // Output buffers only; the request carries their two sizes.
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
                    // Output buffers only, sized here and filled by case 41.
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
                    // cardData with its contents, then cardDataLen; the two are not compared here.
                    data.writeByteArray(cardData);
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
                    // commandID precedes the array, matching the order case 44 reads.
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
                    // Five ints in the order case 47 reads them.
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
                // _result has no initial value; Java's definite-assignment rule accepts the return
                // below because any path that reaches it has assigned _result, and an exception
                // leaves before the return.
                int _result;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeInt(pinInputMode);
                    // pin goes second, after pinInputMode, where case 48 reads its String.
                    _data.writeString(pin);
                    _data.writeInt(pinBlock);
                    _data.writeInt(key);
                    _data.writeInt(keyLen);
                    _data.writeInt(workingKey);
                    // workingKeyLen travels as a byte array with its contents, which case 48 reads
                    // with createByteArray.
                    _data.writeByteArray(workingKeyLen);
                    _data.writeInt(pinLen);
                    // pinResult is written as input contents, not as a size, and nothing is read
                    // back into it after the call.
                    _data.writeByteArray(pinResult);
                    // The listener is sent as its binder, or null when absent, so the service can
                    // call back into this process through it.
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
                    // serial with its contents, then length; no array returns.
                    data.writeByteArray(serial);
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
                    // decData and type are inputs; the two buffers after them are sent only as
                    // sizes.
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

            @Override
            public final int getMac(byte[] uuid, int keyMap, byte[] macData, int[] macLength) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // uuid is an input with contents; macData and macLength after keyMap are
                    // output buffers sent as sizes.
                    _data.writeByteArray(uuid);
                    _data.writeInt(keyMap);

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

                    remote.transact(52, _data, _reply, 0);
                    _reply.readException();
                    ret = _reply.readInt();
                    _reply.readByteArray(macData);
                    _reply.readIntArray(macLength);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

            @Override
            public final int genereateRandomNum(int desLen, byte[] desData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // desLen is a plain value, and desData's size is sent separately, so a desLen
                    // of 8 with a byte[16] buffer sends both 8 and 16.
                    _data.writeInt(desLen);

                    if (desData == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(desData.length);
                    }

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
                    // data is a String written third, between keyMap and dataType, where case 54
                    // reads it.
                    _data.writeString(data);
                    _data.writeInt(dataType);
                    _data.writeInt(desType);
                    // ivByte and inputData are sent with their contents, each followed by its own
                    // length int.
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

            @Override
            public final int dataEnDecryptDeviceEx(byte keyType, int keyId, int keyMap, int dataType, int desType,
                    byte[] ivByte, int ivLen, byte[] data, int dataLen, byte[] outData, int[] outLen)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // keyType is a byte written before any int; case 55 reads it with readByte
                    // first.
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

            @Override
            public final int getMacEx(String uuid, int keyId, byte[] messageBlock, int messageType, byte[] ivByte,
                    int ivLen, byte[] outData, int[] outLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // uuid is a String here rather than bytes as in getMac, and it leads the
                    // request.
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
                    // algType, placed between keyId and messageBlock, is the only difference from
                    // getMacEx's layout, and it is what case 57 expects.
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

            @Override
            public final String[] getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");

                    remote.transact(59, _data, _reply, 0);
                    _reply.readException();
                    // createStringArray rebuilds the service's array and returns null when the
                    // service returned null.
                    ret = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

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
                    // password is followed by pwdLen and then uId, the order case 60 reads.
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

            @Override
            public final int m1CardReadBlockData(int blkNo, byte[] outData, int[] outLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // blkNo, then the sizes of the two output buffers.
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

            @Override
            public final int m1CardWriteBlockData(int blkNo, int dataLen, byte[] data, byte[] outData, int[] outLen)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    _data.writeInt(blkNo);
                    // dataLen is written before data, the reverse of the array-then-length order
                    // used by writeCallBackData; case 62 reads int, int, array to match.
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

            @Override
            public final int m1CardValueOperation(int handleType, int blkNo, int sourBlkNo, int value, byte[] outData,
                    int[] outLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // Four plain ints before the buffer sizes.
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

            @Override
            public final int getMacForIPEK(String uuid, int keyId, int algType, byte[] messageBlock, int messageType,
                    byte[] ivByte, int ivLen, byte[] outData, int[] outLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // Same layout as getMacWithAlgorithm; only code 64 tells the two apart on the
                    // service side.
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

            @Override
            public final int dataEnDecryptForIPEK(int keyId, int keyMap, String data, int dataType, int desType,
                    byte[] ivByte, int ivLen, byte[] inputData, int inputLen, byte[] outData, int[] outLen)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int ret;
                try {
                    _data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // Same layout as dataEnDecryptEx, with the String third; code 65 selects the
                    // method.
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
                    // messageBlock and outData are both sent with their contents; outData is not
                    // an output buffer here and is not read back.
                    _data.writeByteArray(messageBlock);
                    _data.writeInt(messageType);
                    _data.writeByteArray(outData);
                    // The listener binder goes last, where case 66 reads it.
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

                    // These three ints follow the buffer sizes rather than preceding them; case 67
                    // reads them after the sizes.
                    _data.writeInt(addrTypeLen);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);

                    remote.transact(67, _data, _reply, 0);
                    _reply.readException();
                    ret = _reply.readInt();
                    _reply.readByteArray(addr);
                    _reply.readIntArray(addrType);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return ret;
            }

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
                    // indexBlkNo and indexOffset take the place the String holds in
                    // dataEnDecryptEx, so this request has no String.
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
                    // Three ints, then messageBlock; case 69 reads them in that order.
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

            @Override
            public final String getSystemSn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    remote.transact(95, data, reply, 0);
                    reply.readException();
                    // readString runs before finally recycles the parcel, so the returned String
                    // does not depend on the recycled buffer.
                    return reply.readString();
                } finally {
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
                    // opt and timeout, then the two output buffer sizes.
                    data.writeInt(opt);
                    data.writeInt(timeout);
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
                    int _result = reply.readInt();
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
                    // buf_in is an output buffer here: only its size is sent, and the reply fills
                    // it.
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
                    // tx_buf goes with its contents, then tx_buf_len; nothing comes back but the
                    // status.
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
                    // content is the only argument and travels in full.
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
                    // The callback crosses as a binder, null if absent, and case 90 wraps it as an
                    // ICommonCallback.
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
                    // cmd_in with its contents and cmd_in_len, then the sizes of the two output
                    // buffers.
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
                    // Three output buffers: the sizes of powerInfo, idm and idm_len are written in
                    // this order.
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
                    // Read back as int, byte, int to match the order in which case 88 writes them.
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
                    // Token only; the reply is the status.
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
                // The parcel is named data_ because the String parameter already has the name
                // data.
                Parcel data_ = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data_.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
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
                    // Two Strings, then two ints, as case 84 reads.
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
                    // port, currency and sale in that order for case 81.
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
                    // blockData travels with its contents; nothing is copied back into it.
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
                    // Here blockData is an output buffer, the opposite role from NFCTagWriteBlock,
                    // so only its size is sent.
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
                    // spstatus, an int buffer, has its size written before spdata's, unlike most
                    // two-buffer calls where the byte buffer comes first.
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
                    // Read the int array first, then the byte array, matching case 78's reply.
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
                    // Seven ints in the order case 77 reads them.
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
                    // indata and keystr go with their contents; rdata and rdata_len after them are
                    // output buffers sent as sizes.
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
                    // Two ints, then the sizes of the two output buffers.
                    data.writeInt(dataArea);
                    data.writeInt(block_Index);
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
                    // Three floats in a row after langstyle; case 73 reads them at this position.
                    data.writeFloat(scalex);
                    data.writeFloat(scaley);
                    data.writeFloat(scalez);
                    data.writeInt(paragraph);
                    data.writeInt(aligns);
                    data.writeInt(iszh);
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

                    // Two Strings lead, and case 72 reads both before the float.
                    data.writeString(printInfo1);
                    data.writeString(printInfo2);
                    data.writeFloat(scalx);
                    data.writeInt(iszh);
                    data.writeInt(isCnBlod);
                    data.writeInt(isEnBlod);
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
                int result;

                try {
                    data.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
                    // Output buffers only, sent as sizes.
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
                    // argv then opt, read by case 70 in that order.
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

			@Override
			public final int VerifyLogicCardPwd(byte[] pCardPwd, byte[] pVerifyPwd, int[] pRetries) throws RemoteException {
				final Parcel _req = Parcel.obtain();
				final Parcel _resp = Parcel.obtain();
				int _result;
				try {
					_req.writeInterfaceToken("jalrarix.sdk4.base.IBaseService");
					// pCardPwd goes with its contents; pVerifyPwd and pRetries are output buffers
					// sent only as sizes.
					_req.writeByteArray(pCardPwd);
					if (pVerifyPwd == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pVerifyPwd.length);
					}
					if (pRetries == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(pRetries.length);
					}
					// Flags 0x00 is the same synchronous mode that the other methods write as 0.
					remote.transact(96, _req, _resp, 0x00);
					_resp.readException();
					_result = _resp.readInt();
					_resp.readByteArray(pVerifyPwd);
					_resp.readIntArray(pRetries);
				} finally {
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
					// apduRecv is the one output buffer, and no int buffer accompanies it.
					if (apduRecv == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(apduRecv.length);
					}
					remote.transact(97, _req, _resp, 0x00);
					_resp.readException();
					_result = _resp.readInt();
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
					// pDataIn and pSignIn are inputs with contents; only pDataOut is sized and
					// filled.
					_req.writeByteArray(pDataIn);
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
					// Output buffers only, sent as sizes.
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
					// Two ints for case 100.
					_req.writeInt(feedoutAndCut);
					_req.writeInt(flag);
					remote.transact(100, _req, _resp, 0x00);
					_resp.readException();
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
					// pKey goes with its contents, and nothing comes back but the status.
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
					// pSendData goes with its contents; pRecv and pRecvLen are filled by the
					// service.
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
					// Same layout as DesFire_SelApp; code 103 selects the method.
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
					// Two ints, then two output buffer sizes.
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
					// Four plain ints; DataLen travels as a value and is independent of the size
					// sent for pReadData.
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
					// pData goes with its contents after the four ints; pErrInfo and pErrLen are
					// output buffers.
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
					// pDesfireKey goes with its contents after three ints.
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
					// pFileSize and pKeySetting go with their contents, in that order.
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
					// Four arrays with contents, then LimitedCredit, read by case 109 in exactly
					// this order.
					_req.writeByteArray(LowLimit);
					_req.writeByteArray(HighLimit);
					_req.writeByteArray(limitValue);
					_req.writeByteArray(bLimitCredit);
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
					// Three arrays with contents in the order Permission, size, NumberOfRecord.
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
					// Only cmdMode is an input; both arrays are outputs.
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
					// ValueFileVal goes with its contents after the two ints.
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
					// Apdu with its contents, then two output buffer sizes.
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
					// Send_Buf goes with its contents; Recv_Buf is sent only as a size.
					_req.writeByteArray(Send_Buf);
					if (Recv_Buf == null) {
						_req.writeInt(-1);
					} else {
						_req.writeInt(Recv_Buf.length);
					}
					remote.transact(114, _req, _resp, 0x00);
					_resp.readException();
					_result = _resp.readInt();
					// Only Recv_Buf comes back; this reply has no int buffer.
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
					remote.transact(115, _req, _resp, 0x00);
					// The reply carries no result int, so nothing is read after readException.
					_resp.readException();
				} finally {
					_resp.recycle();
					_req.recycle();
				}
			}
		}

	}

	/**
	 * Sent as code 11; both arrays are output buffers whose sizes go out and whose contents come
	 * back.
	 */
	public int status(byte[] TrdID,int [] TradeLen) throws RemoteException;
	/**读卡器控制接口*/
	public int cardReaderDetact(int cmd, int times, int type, byte[] cardInfo, int []len, String msg) throws RemoteException;
	/**
	 * Code 18: cardInfo and len are filled by the service, while cmd, times, type and msg are
	 * inputs.
	 */
	public int readIDCard(byte cmd, int times, int type, byte[] cardInfo, int []len, String msg) throws RemoteException;
	/**
	 * Code 3, same layout as readIDCard; the byte goes first on the wire.
	 */
	public int readCard(byte cmd, int times, int type, byte[] cardInfo, int []len, String msg) throws RemoteException;
	/**
	 * Code 67: cardInfo and len are output buffers, and the three trailing ints are plain inputs
	 * written after their sizes.
	 */
	public int readCardIndex(byte cmd, int times, int type, byte[] cardInfo, int []len, int keyIndex, int mode, int extra) throws RemoteException;
	/**
	 * Code 75: the byte array is an output buffer filled by the service, and only its size is
	 * sent.
	 */
	public int ReadLogicCardData(int SectorNum, int BlockNum, byte[] Key, int []len) throws RemoteException;
	/**
	 * Code 96: CardSN travels with its contents; CardType and len are output buffers.
	 */
	public int VerifyLogicCardPwd(byte[] CardSN,byte[] CardType,int []len) throws RemoteException;
	/**
	 * Code 76: CardSN and SectorData are inputs with contents; CardType and len are filled by the
	 * service.
	 */
	public int WriteLogicCardData(byte[] CardSN,int SectorNum,int BlockNum,byte[] SectorData,byte[] CardType,int []len) throws RemoteException;
	/**
	 * Code 79: both arrays are output buffers, sent as sizes.
	 */
	public int NFCTagReadBlock(int AddrStart, byte[] wantlen, int []len) throws RemoteException;
	/**
	 * Code 80: the byte array is an input with contents and is not returned.
	 */
	public int NFCTagWriteBlock(int AddrStart, byte[] wantlen) throws RemoteException;
	/**
	 * Code 8: both arrays are output buffers.
	 */
	public int readContactlessInfo(byte[] ATRInfo, int []len) throws RemoteException;
	/**
	 * Code 16: no arguments, status only.
	 */
	public int idcDetect() throws RemoteException;
	/**
	 * Code 2: no arguments, status only.
	 */
	public int iccDetect() throws RemoteException;
	/**
	 * Code 1: no arguments, status only.
	 */
	public int piccDetect() throws RemoteException;
	/**
	 * Code 15: both arrays are output buffers.
	 */
	public int piccGetCardSN(byte[] cardSN, int []len) throws RemoteException;
	/**
	 * Code 94: data and len are output buffers after two plain ints.
	 */
	public int CardActivation(int cardType, int mode, byte[] data, int []len) throws RemoteException;
	/**
	 * Code 4: APDUCmd is sent with its contents; APDURsp and len are output buffers.
	 */
	public int sendAPDU(int CardType, byte[] APDUCmd, int CmdLen, byte[] APDURsp, int []len) throws RemoteException;
	/**
	 * Code 17: same layout as sendAPDU but a separate method on the service side.
	 */
	public int sendApdu(int CardType, byte[] APDUCmd, int CmdLen, byte[] APDURsp, int []len) throws RemoteException;
	/**
	 * Code 43: writeData is an input and is not returned.
	 */
	public int writeCallBackData(byte[] writeData, int writeLen) throws RemoteException;
	/**
	 * Code 44: commandID precedes the input array on the wire.
	 */
	public int writeCallBackDataWithCommandID(int commandID, byte[] writeData, int writeLen) throws RemoteException;
	/**
	 * Code 61: cardData and len are output buffers.
	 */
	public int m1CardReadBlockData(int nBlock, byte[] cardData, int []len) throws RemoteException;
	/**
	 * Code 60: keyData and snr are inputs with contents; snrLen and authStatus are output buffers.
	 */
	public int m1CardKeyAuth(int nBlock, int keyMode, int keySect, byte[] keyData, int len, byte[] snr, byte[] snrLen, int []authStatus)throws RemoteException;
	/**
	 * Code 62: cardDataLen is written before cardData; snrLen and authStatus are output buffers.
	 */
	public int m1CardWriteBlockData(int nBlock, int cardDataLen, byte[] cardData, byte[] snrLen, int []authStatus) throws RemoteException;
	/**
	 * Code 63: four int inputs, then two output buffers.
	 */
	public int m1CardValueOperation(int nBlock, int operateType,int value,int transBlock,byte[] snrLen, int []authStatus) throws RemoteException;
	/**
	 * Code 48: both byte arrays are inputs and neither is copied back; the listener is sent as a
	 * binder.
	 */
	public int startPinInput(int pinLen, String supportPinLen, int timeout_s, int byPassPin, int bypassPinKcv, int bypassPinLen,byte[] data, int mode, byte[] pan, ICallbackListener eventPinListener) throws RemoteException;
	/**
	 * Code 72: two Strings, a float, three ints and three booleans sent as 1 or 0.
	 */
	public int print2StringInLine(String leftStr, String rightStr, float gap, int gapFixed, int gapAuto, int lineHeight, boolean leftBorder, boolean rightBorder, boolean reverseColor) throws RemoteException;
	/**
	 * Code 100: two ints.
	 */
	public int printPaper_trade(int nPixel, int other) throws RemoteException;
	/**
	 * Code 73: three floats follow the String and the int.
	 */
	public int printStringWithScaleX(String str, int alignType, float ScaleX, float ScaleY, float gap, int gapFixed, int gapAuto, int lineHeight, boolean leftBorder, boolean rightBorder, boolean reverseColor) throws RemoteException;
	/**
	 * Code 5: both arrays are output buffers.
	 */
	public int getCardSNFunction(byte[] cardSNFunction, int []len) throws RemoteException;
	/**
	 * Code 13: both arrays are output buffers.
	 */
	public int updateResult(byte[] updateResult, int []len) throws RemoteException;
	/**
	 * Code 58: one String.
	 */
	public int updatesp(String updatefile) throws RemoteException;
	/**
	 * Code 70: two ints.
	 */
	public int SerailDebugPort(int serial, int baudrate) throws RemoteException;
	/**
	 * Code 42: no arguments.
	 */
	public int breakOffCommand() throws RemoteException;
	/**
	 * Code 87: one int.
	 */
	public int SetGrayLevel(int GrayLevel) throws RemoteException;
	/**
	 * Code 84: two Strings, then two ints.
	 */
	public int printQRCodeByWH(String strdata, String text, int width,int height) throws RemoteException;
	/**
	 * Code 23: no arguments.
	 */
	public int printInit() throws RemoteException;
	/**
	 * Code 26: a String, two ints and two booleans sent as 1 or 0.
	 */
	public int printString(String str, int alignType, int paintType, boolean bShowUnderscore, boolean bAlignFixed) throws RemoteException;
	/**
	 * Code 28: a String, an int, two floats, two ints and three booleans.
	 */
	public int printStringBase(String str, int alignType, float ScaleX,float ScaleY, int paintType, int lineHeight, boolean leftBorder,boolean rightBorder, boolean reverseColor) throws RemoteException;
	/**
	 * Code 27: one int more than printStringBase, placed between the floats and the booleans.
	 */
	public int printStringExt(String str, int alignType, float ScaleX, float ScaleY, int paintType, int lineHeight, int wordBetween_GAP_Fix, boolean leftBorder, boolean rightBorder, boolean reverseColor) throws RemoteException;
	/**
	 * Code 24: one int.
	 */
	public int printPaper(int nPixel) throws RemoteException;
	/**
	 * Code 33: one String, which may be null on the wire.
	 */
	public int printQRCode(String str) throws RemoteException;
	/**
	 * Code 85: a String, then three ints.
	 */
	public int printPDF417(String strdata, int rows, int columns, int ecLevel) throws RemoteException;
	/**
	 * Code 31: a String, an int and a boolean.
	 */
	public int printBarCode(String strdata, int width, boolean showText) throws RemoteException;
	/**
	 * Code 32: a String, then four ints.
	 */
	public int printBarCodeBase(String strdata, int nType, int width, int height, int textPos) throws RemoteException;
	/**
	 * Code 29: a null Bitmap is sent as a 0 marker and arrives as null.
	 */
	public int printImage(Bitmap bmpPrint, int mode, int transparent)throws RemoteException;
	/**
	 * Code 30: same Bitmap marker as printImage, then four ints.
	 */
	public int printImageBase(Bitmap bmpPrint, int Width, int Height,
			int mode, int transparent) throws RemoteException;
	/**
	 * Code 25: no arguments.
	 */
	public int printFinish() throws RemoteException;
	/**
	 * Code 22: the int array is an output buffer.
	 */
	public int getPrinterStatus(int []Status) throws RemoteException;
	/**
	 * Code 74: no arguments.
	 */
	public int clearPrintDataCache() throws RemoteException;
	/**
	 * Code 82: no arguments.
	 */
	public int SDK_Printer_Test() throws RemoteException;
	/**
	 * Code 97: the byte array is an output buffer.
	 */
	public int Get_ClearPrinterMileage(int type, byte[] mileage) throws RemoteException;
	/**
	 * Code 115, the only method with no result; the reply carries only the exception header.
	 */
	public void printString_TypeFace(byte[] str) throws RemoteException;
	/**
	 * Code 47: five ints.
	 */
	public int led(int LedNumb, int start_time_on, int start_time_off,int times, int interval_time) throws RemoteException;
	/**
	 * Code 77: seven ints.
	 */
	public int ledFlash(int led, int nTimesOn, int nTimesOff, int times, int minutes, int cycle, int mode)throws RemoteException;
	/**
	 * Code 45: no arguments.
	 */
	public int buzzer() throws RemoteException;
	/**
	 * Code 46: one int.
	 */
	public int buzzerEx(int nKHz) throws RemoteException;
	/**
	 * Code 39: both arrays are output buffers, so the byte array's contents are not sent.
	 */
	public int enableTamper(byte[] bBadWave, int []len) throws RemoteException;
	/**
	 * Code 38: both arrays are output buffers.
	 */
	public int getTamper(byte[] GetTamper, int []len) throws RemoteException;
	/**
	 * Code 83: no arguments.
	 */
	public int clearTamperStatus() throws RemoteException;
	/**
	 * Code 81: three ints.
	 */
	public int SetKernel(int flag, int mark, int CapKey_Cfg) throws RemoteException;
	/**
	 * Code 99: both arrays are output buffers.
	 */
	public int getSpID(byte[] sprateID, int []len) throws RemoteException;
	/**
	 * Code 78: the int array comes before the byte array, and both are output buffers.
	 */
	public int GetSPLog(int type, int offset, int []len, byte[] logData) throws RemoteException;
	/**
	 * Code 52: the first byte array is an input; the second byte array and the int array are
	 * output buffers.
	 */
	public int getMac(byte[] strKey, int baseDate_Len, byte[] bMac_Data,int []bLen) throws RemoteException;
	/**
	 * Code 49: no arguments.
	 */
	public int pinPadRotation() throws RemoteException;
	/**
	 * Code 50: the byte array is an input.
	 */
	public int writeSN(byte[] sn, int len) throws RemoteException;
	/**
	 * Code 36: both arrays are output buffers.
	 */
	public int readSN(byte[] strSn, int []strLen) throws RemoteException;
	/**
	 * Code 95: returns the String from the reply, which may be null.
	 */
	public String getSystemSn() throws RemoteException;
	/**
	 * Code 59: returns the String array from the reply, which may be null.
	 */
	public String[] getStatus() throws RemoteException;
	/**
	 * Code 34: the byte array is an output buffer.
	 */
	public int getDateTime(byte[] dateTime) throws RemoteException;
	/**
	 * Code 35: the byte array is an input with contents.
	 */
	public int setDateTime(byte[] dateTime) throws RemoteException;
	/**
	 * Code 41: both arrays are output buffers.
	 */
	public int getGMStatus(byte[] status, int []len) throws RemoteException;
	/**
	 * Code 9: no arguments.
	 */
	public int test() throws RemoteException;
	/**
	 * Code 56: data and Result are inputs with contents; kcbValue and outMacLen are the output
	 * buffers.
	 */
	public int getMacEx(String indexOfKey, int inType, byte[] data,int inLen, byte[] Result,int IpekOrKey, byte[] kcbValue,int []outMacLen) throws RemoteException;
	/**
	 * Code 54: inData and outLen are inputs with contents; kcbValue and outDataLen are output
	 * buffers.
	 */
	public int dataEnDecryptEx(int type, int encryDecryMode, String indexOfKey,int IpekOrKey, int inLen, byte[] inData, int dataType,byte[] outLen, int outType, byte[] kcbValue, int []outDataLen) throws RemoteException;
	/**
	 * Code 14: both arrays are output buffers.
	 */
	public int version(byte[] strVer, int []len) throws RemoteException;
	/**
	 * Code 12: strPath is an input.
	 */
	public int updateStart(byte[] strPath, int len) throws RemoteException;
	/**
	 * Code 37: nLevel is an output buffer.
	 */
	public int getBatteryLevel(byte[] nLevel) throws RemoteException;
	/**
	 * Code 69: inData and InitData are inputs; macData and outLen are output buffers.
	 */
	public int getMacExIndex(int index, int lMode, int sendMode, byte[] inData, int inLen, byte[] InitData,int type,byte[] macData,int []outLen) throws RemoteException;
	/**
	 * Code 90: the listener is sent as a binder.
	 */
	public int blueToothPrintControl(int type, ICommonCallback l) throws RemoteException;
	/**
	 * Code 91: the array is an input.
	 */
	public int BTPrintESCPOS(byte[] data) throws RemoteException;
	/**
	 * Code 68: inData and initPIN are inputs; kcbValue and outLen are output buffers.
	 */
	public int dataEnDecryptExIndex(int keyIndex, int lMode, int EcryDecryMode, int inLen,int IPEKorKEY, byte[] inData,int type,byte[] initPIN,int padding,byte[] kcbValue,int []outLen) throws RemoteException;
	/**
	 * Code 51: pMaskKey is an input; pRemainKey and outLen are output buffers.
	 */
	public int dataEnDecrypt(byte[] pMaskKey, int pLen, byte[] pRemainKey, int[] outLen) throws RemoteException;
	/**
	 * Code 57: data and InitData are inputs; macData and outLen are output buffers.
	 */
	public int getMacWithAlgorithm(String indexKey, int lMode, int EcryDecryMode,byte[] data, int inLen, byte[] InitData, int type, byte[] macData, int[] outLen) throws RemoteException;
	/**
	 * Code 21: data and len are output buffers, and extra is an input String.
	 */
	public int iDCardReaderDetact(int cmd, int times, int type, byte[] data, int []len, String extra) throws RemoteException;
	/**
	 * Code 6: two ints.
	 */
	public int openCloseCardReader(int nDev, int nCmd) throws RemoteException;
	/**
	 * Code 20: two ints.
	 */
	public int openCloseIDCardReader(int nDev, int nCmd) throws RemoteException;
	/**
	 * Code 114: pCmd is an input and pResp an output buffer, with no int buffer involved.
	 */
	public int Logic_I2C(int cmd, byte[] pCmd, byte[] pResp) throws RemoteException;
	/**
	 * Code 64: macBlock and markKey are inputs; remainKey and outLen are output buffers.
	 */
	public int getMacForIPEK(String indexKey, int encryDecryMode, int type,byte[] macBlock, int inLen, byte[] markKey, int algorithm, byte[] remainKey, int[] outLen) throws RemoteException;
	/**
	 * Code 66: maskKeyData and remainKeyData are both inputs and neither is copied back; the
	 * listener is sent as a binder.
	 */
	public int startPinInputForIPEK(int imeMode, String ipekKeyIndex, int ipekPinLen, int macLen, int maskKey, int keyIndex, byte[] maskKeyData, int tempPinLen, byte[] remainKeyData, ICallbackListener listener) throws RemoteException;
	/**
	 * Code 65: remainKeyData and key are inputs; outData and outLen are output buffers.
	 */
	public int dataEnDecryptForIPEK(int keyType, int pinLen, String ipekKeyIndex, int mode, int keyIndex, byte[] remainKeyData, int remainKeyLen, byte[] key, int padding, byte[] outData, int[] outLen) throws RemoteException;
	/**
	 * Code 53: number is a plain value, and RandomData is an output buffer whose size is sent
	 * separately.
	 */
	public int genereateRandomNum(int number, byte[] RandomData) throws RemoteException;
	/**
	 * Code 98: inData and extra are inputs; sign is the only output buffer.
	 */
	public int Get_KeySign(int keyIndex, int keyType, int mode, byte[] inData, int inLen, byte[] extra, byte[] sign) throws RemoteException;
	/**
	 * Code 55: the leading byte goes out first; DataIn and MackBlock are inputs, while DataOut and
	 * nDataOutLen are output buffers.
	 */
	public int dataEnDecryptDeviceEx(byte cDisKcbIndex, int EcryDecryMode, int IpekOrKey, int keyType, int nDataLen, byte[] DataIn, int Algorithm, byte[] MackBlock, int padding, byte[] DataOut, int []nDataOutLen) throws RemoteException;
	/**
	 * Code 40: both arrays are output buffers.
	 */
	public int getDevicesVersion(byte[] errorCode, int []len) throws RemoteException;
	/**
	 * Code 104: Extra and respLen are output buffers.
	 */
	public int DesFire_GetCardInfo(int type, int ExtraLen, byte[] Extra,int []respLen) throws RemoteException;
	/**
	 * Code 102: AID is an input; Extra and respLen are output buffers.
	 */
	public int DesFire_SelApp(int AID_Len, byte[] AID, byte[] Extra,int []respLen) throws RemoteException;
	/**
	 * Code 101: extra is an input, and no buffer returns.
	 */
	public int DesFire_Auth(int Mode, int KID, int ALG_NO, byte[] extra) throws RemoteException;
	/**
	 * Code 107: cid is an input; fid and respLen are output buffers.
	 */
	public int DesFire_CreatApp(int appMode, int searchMode, int ALG_NO,byte[] cid, byte[] fid, int []respLen) throws RemoteException;
	/**
	 * Code 108: ucReadKey and file_data are inputs; fid and RespLen are output buffers.
	 */
	public int DesFire_CreatFile(int appMode, int file_type, int extra_data,byte[] ucReadKey, byte[] file_data, byte[] fid, int []RespLen) throws RemoteException;
	/**
	 * Code 109: the four byte arrays before limit_value are inputs; fid and RespLen are output
	 * buffers.
	 */
	public int DesFire_CreatValueFile(int appMode, int file_type, int extra_data,byte[] ucReadKey, byte[] file_data, byte[] limit_mode, byte[] KeyIndex,int limit_value, byte[] fid, int []RespLen) throws RemoteException;
	/**
	 * Code 110: three byte arrays are inputs; fid and RespLen are output buffers.
	 */
	public int DesFire_CreatLine_CycleFile(int appMode, int file_type, int extra_data,byte[] ucReadKey, byte[] size, byte[] limit_mode, byte[] fid, int []RespLen) throws RemoteException;
	/**
	 * Code 106: dataBlocks is an input; fid and RespLen are output buffers.
	 */
	public int DesFire_WriteFile(int workType, int mode, int readFile_initData, int dataLen, byte[] dataBlocks, byte[] fid,int []RespLen) throws RemoteException;
	/**
	 * Code 88: cardNum, Extra and respLen are all output buffers.
	 */
	public int Felica_Open(int RequestPacketLen, int mode, int delayTime,int []cardNum, byte[] Extra, int []respLen) throws RemoteException;
	/**
	 * Code 105: Extra and respLen are output buffers after four ints.
	 */
	public int DesFire_ReadFile(int IsoMode, int blockLen, int mode, int fid,byte[] Extra, int []respLen) throws RemoteException;
	/**
	 * Code 113: Cmd is an input; Extra and respLen are output buffers.
	 */
	public int DesFire_ISO7816(byte[] Cmd, byte[] Extra, int []respLen) throws RemoteException;
	/**
	 * Code 89: Cmd is an input; Extra and respLen are output buffers.
	 */
	public int Felica_Transmit(byte[] Cmd, int mode, byte[] Extra, int []respLen) throws RemoteException;
	/**
	 * Code 111: key and RespLen are both output buffers, so key's contents are not sent.
	 */
	public int DesFire_Comfirm_Cancel(int ALG_NO, byte[] key, int []RespLen) throws RemoteException;
	/**
	 * Code 10: data is an input and is not returned.
	 */
	public int pictureSend(byte[] data, int len) throws RemoteException;
	/**
	 * Code 92: data is an input.
	 */
	public int SDK_SendData(byte[] data, int len) throws RemoteException;
	/**
	 * Code 93: both arrays are output buffers.
	 */
	public int SDK_ReadData(byte[] data, int []len) throws RemoteException;
	/**
	 * Code 103: fid is an input; extra and RespLen are output buffers.
	 */
	public int DesFire_DelFile(int app_fid_mode, byte[] fid, byte[] extra, int []RespLen) throws RemoteException;
	/**
	 * Code 112: values is an input; extra and respLen are output buffers.
	 */
	public int DesFire_ValueFileOpr(int type, int ALG_NO, byte[] values,byte[] extra, int []respLen) throws RemoteException;
	/**
	 * Code 71: both arrays are output buffers.
	 */
	public int EmvLib_GetPrintStatus(byte[] pStatus, int []outLen) throws RemoteException;
	/**
	 * Code 86: no arguments.
	 */
	public int L1_Contactless_wupa() throws RemoteException;
	/**
	 * Code 19: cid and respLen are output buffers.
	 */
	public int icsLotPower(int nPort, int appMode, int searchMode, byte[] cid, int []respLen) throws RemoteException;
}
