/*
 * Binder callback through which an install result comes back to the caller: onSuccess carries
 * nothing, onError carries a list of Bundles. A caller holding only an IBinder gets an
 * OnResultListener from Stub.asInterface. When the object lives in another process that is a
 * Proxy, which writes the interface token and arguments into a Parcel and calls transact. The
 * receiving Stub reads them back in the same order in onTransact and calls its own implementation,
 * so both ends must share the descriptor and the transaction codes.
 */
package com.brirara.apiservice.aidl.tms;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * 提供给TMS完成功能开发调用返回结果的回调接口，TMS资源安装完成后调用此接口返回安装结果状态。
 */
public interface OnResultListener extends IInterface {

    /**
     * TMS 模块安装成功回调函数
     */
    void onSuccess() throws RemoteException;

    /**
     * TMS 模块安装失败回调函数
     *
     * @param errorMsgList 错误信息队列
     */
    void onError(List<Bundle> errorMsgList) throws RemoteException;

    /**
     * Implementations extend this class; the constructor registers the object under DESCRIPTOR so
     * queryLocalInterface finds it when caller and callee share a process.
     */
    abstract class Stub extends Binder implements OnResultListener {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.tms.OnResultListener";
        /**
         * Codes are positional: onSuccess is FIRST_CALL_TRANSACTION and onError the next one, and
         * both ends must number them alike.
         */
        static final int TRANSACTION_onSuccess = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static OnResultListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process object is returned as is, so calls on it skip parceling entirely.
            if (((iin != null) && (iin instanceof OnResultListener))) {
                return ((OnResultListener) iin);
            }
            return new OnResultListener.Stub.Proxy(obj);
        }


        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the list the way Proxy.onError wrote it with writeTypedList; a null
                    // list arrives as null.
                    this.onError(data.createTypedArrayList(Bundle.CREATOR));
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        private static class Proxy implements OnResultListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous, so the caller waits for the remote
                    // onSuccess to return; readException then rethrows any exception recorded in
                    // the reply.
                    this.mRemote.transact(OnResultListener.Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(List<Bundle> errorMsgList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(errorMsgList);
                    this.mRemote.transact(OnResultListener.Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}
