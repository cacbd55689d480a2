/*
 * Declares the printer service and its Binder plumbing. A client adds text, barcodes, QR codes and
 * images to the printer cache, then calls print or printAndRemovePaper with an IPrinterCallback
 * that receives the outcome. The service side extends Stub, whose onTransact unpacks each
 * transaction code's arguments and calls the matching method. Clients obtain a Proxy from
 * Stub.asInterface, which writes the arguments in the same order. Default implements every method
 * as a no-op and can serve as the fallback that setDefaultImpl registers for all proxies.
 */
package com.dalvivo.posdigital.printer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Printing service.
 *
 * It allows you to do the printout of images, qrcodes, texts and bitmaps.
 *
 */
public interface IPrinterService extends IInterface {

	/**
	 * Every Proxy call writes this as the interface token and onTransact checks it with
	 * enforceInterface, so both processes must carry the same string.
	 */
	String DESCRIPTOR = "com.dalvivo.posdigital.printer.IPrinterService";

	/**
	 * Get printer status.
	 *
	 * @return status.
	 * @throws RemoteException Error sending message
	 */
	int getStatus() throws RemoteException;

	/**
	 * Set print density.
	 *
	 * @param x Gray level used for printout
	 * @throws RemoteException Error sending message
	 */
	void setGray(int x) throws RemoteException;

	/**
	 * Add text to the printer cache.
	 *
	 * @param align Align format. 
	 * @param text Text to print.
	 * @throws RemoteException Error sending message
	 */
	void addText(int align, String text) throws RemoteException;

	/**
	 * Add barcode on printer cache.
	 *
	 * @param align Align format.
	 * @param data Barcode data.
	 * @throws RemoteException Error sending message
	 */
	void addBarCode(int align, String data) throws RemoteException;

	/**
	 * Add QRCode on printer cache,
	 *
	 * @param align Align format.（0：LEFT, 1:CENTER, 2: RIGHT）
	 * @param width QRCode width 
	 * @param data QRCode data.
	 * @throws RemoteException Error sending message
	 */
	void addQrCode(int align, int width, String data) throws RemoteException;

	/**
	 * Add a bitmap to the print cache.
     *
	 * @param align Align format.
	 * @param bitmap Bitmap to be printed.
	 * @throws RemoteException Error sending message
	 */
	void addImageBitmap(int align, Bitmap bitmap) throws RemoteException;

	/**
	 * Add byte array to the print cache.
	 *
	 * @param align Align format.
	 * @param byteArray Byte array to be printed .
	 * @throws RemoteException Error sending message
	 */
	void addImageByteArray(int align, byte[] byteArray) throws RemoteException;

	/**
	 * Define the print font format.
	 *
	 * @param format Font Format.
	 * @throws RemoteException Error sending message
	 */
	void defineFontFormat(int format) throws RemoteException;

	/**
	 * Initialize printer, preparing to print;
	 *
	 * @throws RemoteException Error sending message
	 */
	void init() throws RemoteException;

	/**
	 * Start printing.
	 *
	 * @param printerCallBack The listener of the print result.
	 * @throws RemoteException Error sending message
	 */
	void print(IPrinterCallback printerCallBack) throws RemoteException;

	/**
	 * Start printing and remove the paper.
	 *
	 * @param printerCallBack The listener of the print result.
	 * @throws RemoteException Error sending message
	 */
	void printAndRemovePaper(IPrinterCallback printerCallBack) throws RemoteException;

	public static class Default implements IPrinterService {
		@Override
		public int getStatus() throws RemoteException {
			// Zero equals PrinterStatus.OK, so a caller served by Default sees a ready printer
			// while every add and print call does nothing.
			return 0;
		}

		@Override
		public void setGray(int x) throws RemoteException {
		}

		@Override
		public void addText(int align, String text) throws RemoteException {
		}

		@Override
		public void addBarCode(int align, String data) throws RemoteException {
		}

		@Override
		public void addQrCode(int align, int width, String data) throws RemoteException {
		}

		@Override
		public void addImageBitmap(int align, Bitmap bitmap) throws RemoteException {
		}

		@Override
		public void addImageByteArray(int align, byte[] byteArray) throws RemoteException {
		}

		@Override
		public void defineFontFormat(int format) throws RemoteException {
		}

		@Override
		public void init() throws RemoteException {
		}

		@Override
		public void print(IPrinterCallback printerCallBack) throws RemoteException {
		}

		@Override
		public void printAndRemovePaper(IPrinterCallback printerCallBack) throws RemoteException {
		}

		@Override
		public IBinder asBinder() {
			return null;
		}
	}

	public abstract static class Stub extends Binder implements IPrinterService {
		/**
		 * Each number pairs a Proxy method with its onTransact case, so both sides must change
		 * together. The sequence starts at 1, the value of IBinder.FIRST_CALL_TRANSACTION.
		 */
		static final int TRANSACTION_getStatus = 1;
		static final int TRANSACTION_setGray = 2;
		static final int TRANSACTION_addText = 3;
		static final int TRANSACTION_addBarCode = 4;
		static final int TRANSACTION_addQrCode = 5;
		static final int TRANSACTION_addImageBitmap = 6;
		static final int TRANSACTION_addImageByteArray = 7;
		static final int TRANSACTION_defineFontFormat = 8;
		static final int TRANSACTION_init = 9;
		static final int TRANSACTION_print = 10;
		static final int TRANSACTION_printAndRemovePaper = 11;

		public Stub() {
			// Registering under DESCRIPTOR lets asInterface hand same-process callers this object
			// directly, with no parceling.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IPrinterService asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			} else {
				IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
				// A local hit is returned as is, so in-process calls run directly with no Parcel
				// copying. Any other binder, including one whose local object is not an
				// IPrinterService, is wrapped in a new Proxy.
				return iInterface != null && iInterface instanceof IPrinterService ? (IPrinterService) iInterface : new Proxy(iBinder);
			}
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			int status;
			// Each case reads the arguments in exactly the order the matching Proxy method wrote
			// them after the token; a mismatch would shift every later field. Unknown codes fall
			// to Binder.onTransact.
			switch (code) {
			default: {
				return super.onTransact(code, data, reply, flags);
			}
			case TRANSACTION_printAndRemovePaper: {
				data.enforceInterface(DESCRIPTOR);
				// The callback arrives as a raw binder. asInterface turns it into a Proxy back to
				// the caller, or into null when the client sent no binder, for example when it
				// passed a Default whose asBinder is null.
				this.printAndRemovePaper(IPrinterCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_print: {
				data.enforceInterface(DESCRIPTOR);
				this.print(IPrinterCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_init: {
				data.enforceInterface(DESCRIPTOR);
				this.init();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_defineFontFormat: {
				data.enforceInterface(DESCRIPTOR);
				this.defineFontFormat(data.readInt());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addImageByteArray: {
				data.enforceInterface(DESCRIPTOR);
				// createByteArray rebuilds the array that writeByteArray produced, and gives null
				// when null was sent.
				this.addImageByteArray(data.readInt(), data.createByteArray());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addImageBitmap: {
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates arguments left to right, so align is read first and then the
				// presence flag: 1 means a flattened Bitmap follows, and 0 yields null.
				this.addImageBitmap(data.readInt(),
						data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addQrCode: {
				data.enforceInterface(DESCRIPTOR);
				// Left-to-right evaluation maps the first int to align and the second to width, so
				// addQrCode(1, 200, s) arrives as align 1 and width 200.
				this.addQrCode(data.readInt(), data.readInt(), data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addBarCode: {
				data.enforceInterface(DESCRIPTOR);
				this.addBarCode(data.readInt(), data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addText: {
				data.enforceInterface(DESCRIPTOR);
				this.addText(data.readInt(), data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setGray: {
				data.enforceInterface(DESCRIPTOR);
				this.setGray(data.readInt());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getStatus: {
				data.enforceInterface(DESCRIPTOR);
				status = this.getStatus();
				// The exception header goes before the status int because the Proxy calls
				// readException before readInt.
				reply.writeNoException();
				reply.writeInt(status);
				return true;
			}
			case INTERFACE_TRANSACTION: {
				// This is the Binder framework's descriptor query; it carries no interface token,
				// so no enforceInterface check is made.
				reply.writeString(DESCRIPTOR);
				return true;
			}
			}
		}
		private static class Proxy implements IPrinterService {
			/**
			 * Shared by every service Proxy in the process, and set at most once through
			 * setDefaultImpl.
			 */
			public static IPrinterService sDefaultImpl;
			private IBinder mRemote;

			Proxy(IBinder iBinder) {
				this.mRemote = iBinder;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			@Override
			public int getStatus() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					boolean status = this.mRemote.transact(TRANSACTION_getStatus, data, reply, 0);
					// A true result or a missing fallback leads to reading the remote status. Only
					// a false result with a registered fallback calls getStatus on that fallback,
					// and its value is returned instead.
					if (status || Stub.getDefaultImpl() == null) {
						reply.readException();
						return reply.readInt();
					}
					return Stub.getDefaultImpl().getStatus();
				} finally {
					// This runs after the status int was read, so the value is already copied out
					// when the reply is recycled. Both parcels return to the pool on every exit,
					// thrown or not.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setGray(int x) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(x);
					boolean status = this.mRemote.transact(TRANSACTION_setGray, data, reply, 0);
					if (status || Stub.getDefaultImpl() == null) {
						reply.readException();
						return;
					}
					Stub.getDefaultImpl().setGray(x);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void addText(int align, String text) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The fields follow the token as align, then text, which is the order the
					// addText case reads them.
					data.writeInt(align);
					data.writeString(text);
					boolean status = this.mRemote.transact(TRANSACTION_addText, data, reply, 0);
					if (status || Stub.getDefaultImpl() == null) {
						reply.readException();
						return;
					}
					Stub.getDefaultImpl().addText(align, text);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void addBarCode(int align, String data) throws RemoteException {
				Parcel dataParcel = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					dataParcel.writeInterfaceToken(DESCRIPTOR);
					dataParcel.writeInt(align);
					dataParcel.writeString(data);
					boolean status = this.mRemote.transact(TRANSACTION_addBarCode, dataParcel, reply, 0);
					if (status || Stub.getDefaultImpl() == null) {
						reply.readException();
						return;
					}
					Stub.getDefaultImpl().addBarCode(align, data);
				} finally {
					reply.recycle();
					dataParcel.recycle();
				}
			}

			@Override
			public void addQrCode(int align, int width, String data) throws RemoteException {
				Parcel dataParcel = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					dataParcel.writeInterfaceToken(DESCRIPTOR);
					dataParcel.writeInt(align);
					dataParcel.writeInt(width);
					dataParcel.writeString(data);
					boolean status = this.mRemote.transact(TRANSACTION_addQrCode, dataParcel, reply, 0);
					if (status || Stub.getDefaultImpl() == null) {
						reply.readException();
						return;
					}
					Stub.getDefaultImpl().addQrCode(align, width, data);
				} finally {
					reply.recycle();
					dataParcel.recycle();
				}
			}

			@Override
			public void addImageBitmap(int align, Bitmap bitmap) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(align);
					if (bitmap != null) {
						data.writeInt(1);
						// writeToParcel flattens the bitmap into the same parcel right after the
						// flag, and the Stub rebuilds it with Bitmap.CREATOR.
						bitmap.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					boolean status = this.mRemote.transact(TRANSACTION_addImageBitmap, data, reply, 0);
					if (status || Stub.getDefaultImpl() == null) {
						reply.readException();
						return;
					}
					Stub.getDefaultImpl().addImageBitmap(align, bitmap);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void addImageByteArray(int align, byte[] byteArray) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(align);
					// writeByteArray records the length before the bytes, which lets
					// createByteArray on the Stub size its copy.
					data.writeByteArray(byteArray);
					boolean status = this.mRemote.transact(TRANSACTION_addImageByteArray, data, reply, 0);
					if (status || Stub.getDefaultImpl() == null) {
						reply.readException();
						return;
					}
					Stub.getDefaultImpl().addImageByteArray(align, byteArray);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void defineFontFormat(int format) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(format);
					boolean status = this.mRemote.transact(TRANSACTION_defineFontFormat, data, reply, 0);
					if (status || Stub.getDefaultImpl() == null) {
						reply.readException();
						return;
					}
					Stub.getDefaultImpl().defineFontFormat(format);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void init() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					boolean status = this.mRemote.transact(TRANSACTION_init, data, reply, 0);
					if (status || Stub.getDefaultImpl() == null) {
						reply.readException();
						return;
					}
					Stub.getDefaultImpl().init();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void print(IPrinterCallback printerCallBack) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Only the callback's binder is sent. A Stub-based callback goes as itself, so
					// the service can call back into this process, while a null callback or a
					// callback without a binder becomes a null binder.
					data.writeStrongBinder(printerCallBack != null ? printerCallBack.asBinder() : null);
					boolean status = this.mRemote.transact(TRANSACTION_print, data, reply, 0);
					if (status || Stub.getDefaultImpl() == null) {
						reply.readException();
						return;
					}
					// The fallback receives the original callback object, not a binder, because no
					// parcel is involved.
					Stub.getDefaultImpl().print(printerCallBack);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void printAndRemovePaper(IPrinterCallback printerCallBack) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder(printerCallBack != null ? printerCallBack.asBinder() : null);
					boolean status = this.mRemote.transact(TRANSACTION_printAndRemovePaper, data, reply, 0);
					if (status || Stub.getDefaultImpl() == null) {
						reply.readException();
						return;
					}
					Stub.getDefaultImpl().printAndRemovePaper(printerCallBack);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
		}

		/**
		 * Registration happens once: a null argument returns false and sets nothing, and the first
		 * non-null value is stored and returns true. Every call after that throws
		 * IllegalStateException, even with null.
		 */
		public static boolean setDefaultImpl(IPrinterService iPrinterService) {
			if (Proxy.sDefaultImpl == null) {
				if (iPrinterService != null) {
					Proxy.sDefaultImpl = iPrinterService;
					return true;
				}
			} else {
				throw new IllegalStateException("setDefaultImpl() called twice");
			}
			return false;
		}


		/**
		 * Returns null until setDefaultImpl succeeds; every Proxy method checks this before taking
		 * the fallback path.
		 */
		public static IPrinterService getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}
	}

}
