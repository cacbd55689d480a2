/*
 * Declares a Binder interface with one remote call that asks a service to update a key from a
 * source key id, an algorithm, key bytes, a check value and further options, and returns an int
 * result. Callers turn an IBinder into this interface with asInterface, which returns the local
 * Stub when the binder lives in the same process and otherwise wraps it in Proxy. Proxy writes the
 * ten arguments into a Parcel in a fixed order and transacts, and Stub.onTransact reads them back
 * in that same order before calling the implementation, so both sides must change together.
 */
package br.com.alvonia.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFactoryInterface extends IInterface {

   int updateKeyWithAlgorithm(int dstKeyId, int srcKeyId, int algorithm, byte[] keyData, byte[] kcv, boolean isTdesKey,
                           int checkMode, byte[] decipherKey, String extLib, int keyType) throws RemoteException;

   /**
    * Local-side IPC implementation stub class.
    */
   public static abstract class Stub extends Binder implements IFactoryInterface {
      /**
       * The Proxy writes this as the interface token and enforceInterface checks it on arrival, so
       * a Parcel carrying a different token is rejected before any argument is read.
       */
      private static final java.lang.String DESCRIPTOR = "br.com.alvonia.service.IFactoryInterface";
      /**
       * Construct the stub at attach it to the interface.
       */
      public Stub() {
         // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find this
         // object when caller and service share a process.
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Cast an IBinder object into an br.com.alvonia.service.IFactoryInterface interface,
       * generating a proxy if needed.
       */
      public static IFactoryInterface asInterface(android.os.IBinder obj) {
         if ((obj == null)) {
            return null;
         }
         android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
         // A same-process caller gets the Stub itself, so calls skip parceling entirely.
         if (((iin != null) && (iin instanceof IFactoryInterface))) {
            return ((IFactoryInterface) iin);
         }
         return new Stub.Proxy(obj);
      }

      public android.os.IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
         switch (code) {
            // Answers the framework's descriptor query without invoking the implementation.
            case INTERFACE_TRANSACTION: {
               reply.writeString(DESCRIPTOR);
               return true;
            }
            case TRANSACTION_updateKeyWithAlgorithm: {
               data.enforceInterface(DESCRIPTOR);
               int _arg0 = data.readInt();
               int _arg1 = data.readInt();
               int _arg2 = data.readInt();
               byte[] _arg3 = data.createByteArray();
               byte[] _arg4 = data.createByteArray();
               // The boolean travels as an int, so any nonzero value reads as true, matching the 1
               // or 0 the Proxy writes.
               boolean _arg5 = (0 != data.readInt());
               int _arg6 = data.readInt();
               byte[] _arg7 = data.createByteArray();
               String _arg8 = data.readString();
               int _arg9 = data.readInt();
               int _result = updateKeyWithAlgorithm(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9);
               // The no-exception header must come before the result because the Proxy calls
               // readException before readInt.
               reply.writeNoException();
               reply.writeInt(_result);
               return true;
            }
         }
         // Unknown codes fall through to Binder's default handling.
         return super.onTransact(code, data, reply, flags);
      }

      private static final class Proxy implements IFactoryInterface {
         private android.os.IBinder mRemote;

         Proxy(android.os.IBinder remote) {
            mRemote = remote;
         }

         public android.os.IBinder asBinder() {
            return mRemote;
         }

         /**
          * Updates Key With Algorithm
          */
         @Override
         public int updateKeyWithAlgorithm(int dstKeyId, int srcKeyId, int algorithm, byte[] keyData, byte[] kcv, boolean isTdesKey, int checkMode, byte[] decipherKey, String extLib, int keyType) throws RemoteException {

            // Both parcels come from the pool and are recycled in finally, even when transact
            // throws.
            android.os.Parcel data = android.os.Parcel.obtain();
            android.os.Parcel reply = android.os.Parcel.obtain();
            int _result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeInt(dstKeyId);
               data.writeInt(srcKeyId);
               data.writeInt(algorithm);
               data.writeByteArray(keyData);
               data.writeByteArray(kcv);
               data.writeInt(((isTdesKey) ? (1) : (0)));
               data.writeInt(checkMode);
               data.writeByteArray(decipherKey);
               data.writeString(extLib);
               data.writeInt(keyType);
               mRemote.transact(Stub.TRANSACTION_updateKeyWithAlgorithm, data, reply, 0);
               // Rethrows an exception the service side wrote into the reply before the result is
               // read.
               reply.readException();
               _result = reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }
            return _result;
         }
      }

      /**
       * The Proxy and the Stub switch must use the same code, and this one is the first user
       * transaction code.
       */
      static final int TRANSACTION_updateKeyWithAlgorithm = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
   }

}
