/*
 * Defines a Binder interface for device-level operations and both ends of its wire protocol: Stub
 * is extended by the service, and Proxy is handed to callers in other processes. A Proxy method
 * writes the interface token and the arguments into a pooled Parcel and calls transact with a
 * fixed code. Stub.onTransact switches on that code, checks the token, reads the arguments in the
 * same order, calls the implementation and writes back a no-exception marker followed by the
 * result. Nullable results are preceded by an int flag, 1 or 0, which the Proxy reads before
 * deciding whether to rebuild the object. asInterface decides whether a caller gets the local
 * object or a Proxy.
 */
package com.brirara.apiservice.aidl.device;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.pinpad.KAPId;

import java.util.List;

/**
 * Every method can throw RemoteException when it runs through a Proxy and the remote call fails.
 */
public interface UDeviceManager extends IInterface {

    /**
     * Service side: a subclass implements the seven methods, and incoming transactions are
     * dispatched to them by onTransact.
     */
    public static abstract class Stub extends Binder implements UDeviceManager {

        /**
         * The token each Proxy writes first and each Stub case enforces; both ends must use the
         * same text or every call fails the token check.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.device.UDeviceManager";

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it, so
            // callers in the same process skip marshalling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result = false;

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers a descriptor query with the token text, without checking any token
                    // in data.
                    reply.writeString(DESCRIPTOR);
                    result = true;
                    break;
                }

                case TRANSACTION_getDeviceInfo: {
                    // Throws SecurityException if the first value in data is not this DESCRIPTOR,
                    // before any argument is read or any method runs.
                    data.enforceInterface(DESCRIPTOR);
                    DeviceInfo deviceInfo = getDeviceInfo();
                    // The no-exception marker must come before the result, because the Proxy calls
                    // readException before it reads anything else.
                    reply.writeNoException();
                    // A null result is sent as the single int 0; otherwise 1 is followed by the 23
                    // DeviceInfo values, which matches the flag check in the Proxy.
                    if (deviceInfo != null) {
                        reply.writeInt(1);
                        deviceInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    result = true;
                    break;
                }

                case TRANSACTION_reboot: {
                    data.enforceInterface(DESCRIPTOR);
                    reboot();
                    reply.writeNoException();
                    result = true;
                    break;
                }

                case TRANSACTION_updateSystemDatetime: {
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean result is sent as 1 or 0 and read back in the Proxy as true for
                    // any nonzero int.
                    int success = updateSystemDatetime(data.readString()) ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(success);
                    result = true;
                    break;
                }
                case TRANSACTION_getSystemModulesVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the list written by writeStringList in the Proxy; a list sent as null
                    // arrives here as null.
                    Bundle versionBundle = getSystemModulesVersion(data.createStringArrayList());
                    reply.writeNoException();
                    if (versionBundle != null) {
                        reply.writeInt(1);
                        versionBundle.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    result = true;
                    break;
                }

                case TRANSACTION_getTUSN: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int is read before the byte array because the Proxy writes mode first
                    // and then body; swapping either side breaks the call.
                    int type = data.readInt();
                    byte[] datas = data.createByteArray();
                    TusnData tusnData = getTUSN(type,datas);
                    reply.writeNoException();
                    if (tusnData != null) {
                        reply.writeInt(1);
                        tusnData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    result = true;
                    break;
                }

                case TRANSACTION_getAppKapIdList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<KAPId> kapIdLIst = getAppKapIdList();
                    reply.writeNoException();
                    // The list is written without a leading presence flag; writeTypedList writes
                    // -1 for a null list, which createTypedArrayList on the Proxy side turns back
                    // into null.
                    reply.writeTypedList(kapIdLIst);
                    result = true;
                    break;
                }

                case TRANSACTION_shutdown: {
                    data.enforceInterface(DESCRIPTOR);
                    shutdown();
                    reply.writeNoException();
                    result = true;
                    break;
                }

                default:
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return result;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process
         * and implements this interface, and otherwise a new Proxy around the binder.
         */
        public static UDeviceManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            // Finds the object registered by the Stub constructor only in its own process; for a
            // remote binder this returns null, and the Proxy branch is taken.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof UDeviceManager) {
                return (UDeviceManager) iInterface;
            } else {
                return new Proxy(binder);
            }
        }

        /**
         * Client side: each method sends one synchronous transaction through the wrapped binder
         * and decodes the reply in the order the matching Stub case writes it.
         */
        private static class Proxy implements UDeviceManager {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public DeviceInfo getDeviceInfo() throws RemoteException {
                // Both parcels come from the framework pool and are returned to it in the finally
                // block, even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DeviceInfo deviceInfo = null;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 make this a blocking call that waits for the reply, rather than a
                    // one-way call.
                    mRemote.transact(TRANSACTION_getDeviceInfo, data, reply, 0);
                    // Rethrows an exception that the service side recorded in the reply; otherwise
                    // it consumes the no-exception marker so the result can be read next.
                    reply.readException();
                    // Rebuilds the object only when the flag is nonzero, so a null result from the
                    // service stays null here.
                    if (reply.readInt() != 0) {
                        deviceInfo = DeviceInfo.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return deviceInfo;
            }

            @Override
            public void reboot() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_reboot, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean updateSystemDatetime(String newDatetime) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean success = false;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(newDatetime);
                    mRemote.transact(TRANSACTION_updateSystemDatetime, data, reply, 0);;
                    reply.readException();
                    // Any nonzero int counts as success; the Stub writes only 1 or 0.
                    success = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return success;
            }

            @Override
            public Bundle getSystemModulesVersion(List<String> appPackageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Bundle versionBundle = null;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeStringList accepts null and marks it so that the Stub side reads null
                    // back.
                    data.writeStringList(appPackageName);
                    mRemote.transact(TRANSACTION_getSystemModulesVersion, data, reply, 0);;
                    reply.readException();
                    if (reply.readInt() != 0) {
                        versionBundle = Bundle.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return versionBundle;
            }

            @Override
            public TusnData getTUSN(int mode,byte[] body) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                TusnData model = null;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Order must match the Stub case: mode first, then body.
                    data.writeInt(mode);
                    data.writeByteArray(body);
                    mRemote.transact(TRANSACTION_getTUSN, data, reply, 0);;
                    reply.readException();
                    if (reply.readInt() != 0) {
                        model = TusnData.CREATOR.createFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return model;
            }

            @Override
            public List<KAPId> getAppKapIdList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<KAPId> appKapIdList = null;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getAppKapIdList, data, reply, 0);;
                    reply.readException();
                    // Reads the list written by writeTypedList; it gives null if the service
                    // returned a null list and an empty list for an empty one.
                    appKapIdList = reply.createTypedArrayList(KAPId.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return appKapIdList;
            }

            @Override
            public void shutdown() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Although nothing is returned, the call still blocks for a reply so that a
                    // remote exception can be rethrown here.
                    mRemote.transact(TRANSACTION_shutdown, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION in declaration order; Proxy and Stub
         * share these constants, so renumbering them on only one end makes a call run a different
         * method.
         */
        static final int TRANSACTION_getDeviceInfo = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_reboot = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_updateSystemDatetime = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getSystemModulesVersion = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getTUSN = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getAppKapIdList = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_shutdown = IBinder.FIRST_CALL_TRANSACTION + 6;
    }

    /**
     * Returns null when the implementation returns null, both locally and through the null flag
     * across processes.
     */
    DeviceInfo getDeviceInfo() throws RemoteException;

    void reboot() throws RemoteException;

    /**
     * The text is passed through unchanged; the returned boolean is whatever the implementation
     * reports.
     */
    boolean updateSystemDatetime(String newDatetime) throws RemoteException;

    Bundle getSystemModulesVersion(List<String> appPackageName) throws RemoteException;

    /**
     * body may be null; it is written and read as a byte array in order after mode.
     */
    TusnData getTUSN(int mode,byte[] body) throws RemoteException;

    List<KAPId> getAppKapIdList() throws RemoteException;

    void shutdown() throws RemoteException;
}
