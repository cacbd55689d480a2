/*
 * Binder contract for asking a remote service to install or uninstall modules and for reading its
 * last error list. Stub.asInterface gives callers a Proxy when the service is in another process.
 * The Proxy writes the token, a presence flag and Bundle for params, and the listener's binder,
 * then calls transact. The Stub's onTransact reads the same fields in the same order, rebuilds the
 * listener with OnResultListener.Stub.asInterface so the service can call back across processes,
 * and runs the implementation. install and uninstall return nothing in the reply; the listener is
 * the only channel they are given for a result.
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
 *  提供给TMS的功能安装使用
 */
public interface UTMS extends IInterface {

    /**
     *  安装TMS功能
     * @param params  TMS安装模块相关参数
     * @param listener TMS 模块安装结果反馈
     */
    void install(Bundle params, OnResultListener listener) throws RemoteException;

    /**
     * 卸载TMS功能
     * @param params  TMS卸载模块相关参数
     * @param listener TMS 模块卸载结果反馈
     */
    void uninstall(Bundle params, OnResultListener listener) throws RemoteException;

    /**
     * 获取最后错误信息
     * @return  错误信息队列
     * @throws RemoteException
     */
    List<Bundle> getLastErrorDescription() throws RemoteException;

    /**
     * Service side: subclasses implement the three methods, and the constructor attaches this
     * object under DESCRIPTOR for same-process lookup.
     */
    abstract class Stub extends Binder implements UTMS {

        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.tms.UTMS";
        /**
         * Codes follow declaration order: install at FIRST_CALL_TRANSACTION, then uninstall and
         * getLastErrorDescription at +1 and +2. A peer that numbers them otherwise cannot talk to
         * this one.
         */
        static final int TRANSACTION_install = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_uninstall = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getLastErrorDescription = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.brirara.apiservice.aidl.tms.UTMS interface,
         * generating a proxy if needed.
         */
        public static UTMS asInterface(IBinder obj) {
            // A null binder gives null, a local UTMS is returned directly, and anything else is
            // wrapped in a Proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof UTMS))) {
                return ((UTMS) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_install: {
                    // enforceInterface checks the token the Proxy wrote first and throws if it
                    // names another interface.
                    data.enforceInterface(DESCRIPTOR);
                    Bundle params = null;
                    // Presence flag: 0 means the caller passed null and no Bundle follows. For
                    // example, Proxy.install(null, l) writes 0 and then the binder, so this branch
                    // is skipped and the next read is the binder.
                    if (data.readInt() != 0) {
                        params = Bundle.CREATOR.createFromParcel(data);
                    }
                    // A null listener arrives as a null binder and asInterface turns it into null,
                    // so install can receive null here.
                    OnResultListener listener = OnResultListener.Stub.asInterface(data.readStrongBinder());
                    // Runs on the binder thread and the reply is written only after it returns, so
                    // a slow install keeps the client's transact blocked.
                    this.install(params, listener);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_uninstall: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle params = null;
                    if (data.readInt() != 0) {
                        params = Bundle.CREATOR.createFromParcel(data);
                    }
                    OnResultListener listener = OnResultListener.Stub.asInterface(data.readStrongBinder());
                    this.uninstall(params, listener);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_getLastErrorDescription: {
                    data.enforceInterface(DESCRIPTOR);
                    List<Bundle> errorMsgList = this.getLastErrorDescription();
                    // The exception header must come before the list, since Proxy calls
                    // readException before createTypedArrayList.
                    reply.writeNoException();
                    reply.writeTypedList(errorMsgList);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UTMS {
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

            public void install(Bundle params, OnResultListener listener) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the flag the Stub checks before parsing a Bundle; a 1 is followed by
                    // the Bundle's contents.
                    if ((params != null)) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Passes the listener as a binder so the service can invoke it in this
                    // process; null sends a null binder.
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    // Flags 0 make this synchronous: the thread waits for the service's install to
                    // return, and readException rethrows any exception the service reported.
                    this.mRemote.transact(UTMS.Stub.TRANSACTION_install, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void uninstall(Bundle params, OnResultListener listener) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((params != null)) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    this.mRemote.transact(UTMS.Stub.TRANSACTION_uninstall, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<Bundle> getLastErrorDescription() throws RemoteException {
                List<Bundle> errorMsgList;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(UTMS.Stub.TRANSACTION_getLastErrorDescription, _data, _reply, 0);
                    _reply.readException();
                    // The list is copied out of the reply before finally recycles it; if transact
                    // or readException throws, nothing is returned and the exception propagates.
                    errorMsgList = _reply.createTypedArrayList(Bundle.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return errorMsgList;
            }

        }
    }
}
