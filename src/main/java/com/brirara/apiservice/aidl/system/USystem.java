/*
 * Defines a Binder interface with sixteen methods that take no arguments and each return an
 * IBinder handle, plus the Stub and Proxy classes that carry those calls between processes. A
 * client passes a service's IBinder to Stub.asInterface. If the service lives in the same process,
 * it gets back the service object itself; otherwise it gets a Proxy. Each Proxy method writes the
 * interface token into a Parcel, sends a fixed transaction code, then reads an exception header
 * and a binder. On the service side, Stub.onTransact checks the token, calls the matching abstract
 * method, and writes the header and binder in that same order.
 */
package com.brirara.apiservice.aidl.system;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Implementations return the handles; a null return reaches the client as null, because
 * writeStrongBinder and readStrongBinder pass null through.
 */
public interface USystem extends IInterface {
    IBinder getUsb() throws RemoteException;

    IBinder getSetting() throws RemoteException;

    IBinder getProcess() throws RemoteException;

    IBinder getStorage() throws RemoteException;

    IBinder getKeyChain() throws RemoteException;

    IBinder getTelephony() throws RemoteException;

    IBinder getFam() throws RemoteException;

    IBinder getApplication() throws RemoteException;

    IBinder getInputManager() throws RemoteException;

    IBinder getKeyboard() throws RemoteException;

    IBinder getLocation() throws RemoteException;

    IBinder getNfc() throws RemoteException;

    IBinder getStatusBar() throws RemoteException;

    IBinder getSystemProperty() throws RemoteException;

    IBinder getDataPersist() throws RemoteException;

    IBinder getEthernet() throws RemoteException;

    /**
     * Subclasses supply the sixteen getters; this base class turns incoming transactions into
     * calls on them and also serves as the local object that asInterface finds.
     */
    abstract class Stub extends Binder implements USystem {
        /**
         * Every Proxy call writes this interface token, and every handled case checks it with
         * enforceInterface; if the two sides differ on this exact string, enforceInterface throws
         * a SecurityException.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.USystem";
        /**
         * Transaction codes 1 to 16, one per getter; Proxy and onTransact must agree on each
         * number, so renumbering breaks any caller built with other numbers.
         */
        static final int TRANSACTION_getUsb = 1;
        static final int TRANSACTION_getSetting = 2;
        static final int TRANSACTION_getProcess = 3;
        static final int TRANSACTION_getStorage = 4;
        static final int TRANSACTION_getKeyChain = 5;
        static final int TRANSACTION_getTelephony = 6;
        static final int TRANSACTION_getFam = 7;
        static final int TRANSACTION_getApplication = 8;
        static final int TRANSACTION_getInputManager = 9;
        static final int TRANSACTION_getKeyboard = 10;
        static final int TRANSACTION_getLocation = 11;
        static final int TRANSACTION_getNfc = 12;
        static final int TRANSACTION_getStatusBar = 13;
        static final int TRANSACTION_getSystemProperty = 14;
        static final int TRANSACTION_getDataPersist = 15;
        static final int TRANSACTION_getEthernet = 16;

        /**
         * attachInterface records this object under DESCRIPTOR, so queryLocalInterface on it
         * returns the object itself; that is what lets asInterface skip the Proxy within one
         * process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local Stub when the binder belongs to this process,
         * and otherwise a Proxy; a new Proxy is created on every such call.
         */
        public static USystem asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                // The instanceof test covers a local object registered under this descriptor that
                // does not implement USystem; in that case the code falls back to a Proxy.
                return (iInterface != null && iInterface instanceof USystem) ? (USystem) iInterface : new Proxy(iBinder);
            }
        }

        /**
         * The Stub is its own binder, so writing it with writeStrongBinder hands out this very
         * object.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on a binder thread of the service process for each incoming call; returning true
         * marks the code as handled, and whatever reply holds at that point goes back to the
         * caller.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without checking a token, since the
                // caller is asking which interface this is.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                // Each handled case keeps the same order: verify the token, call the
                // implementation, write the no-exception header, then the binder. The header must
                // come before the binder because Proxy reads them in that order; if the
                // implementation throws, neither is written here.
                case TRANSACTION_getUsb: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getUsb();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }

                // Code 2 follows the same sequence as code 1 and delegates to getSetting.
                case TRANSACTION_getSetting: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getSetting();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }

                case TRANSACTION_getProcess: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getProcess();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }

                case TRANSACTION_getStorage: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getStorage();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }

                // Code 5 delegates to getKeyChain; the data Parcel holds nothing after the token,
                // so nothing more is read from it.
                case TRANSACTION_getKeyChain: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getKeyChain();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }

                case TRANSACTION_getTelephony: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getTelephony();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }

                case TRANSACTION_getFam: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getFam();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }

                case TRANSACTION_getApplication: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getApplication();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }

                // Code 9; the binder written here is exactly what the Proxy's getInputManager
                // returns.
                case TRANSACTION_getInputManager: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getInputManager();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }

                case TRANSACTION_getKeyboard: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getKeyboard();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }

                case TRANSACTION_getLocation: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getLocation();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }

                case TRANSACTION_getNfc: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getNfc();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }

                // Code 13 delegates to getStatusBar with the same header-then-binder reply.
                case TRANSACTION_getStatusBar: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getStatusBar();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }

                case TRANSACTION_getSystemProperty: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getSystemProperty();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }

                case TRANSACTION_getDataPersist: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getDataPersist();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }

                // Last handled code; any code above 16 falls to the default branch.
                case TRANSACTION_getEthernet: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = this.getEthernet();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }

                // Codes not listed here, including any sent by a client with a different
                // numbering, go to Binder.onTransact, which handles the framework's own codes and
                // returns false for the rest.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side: each getter turns a local call into one blocking transaction on mRemote and
         * returns whatever binder the service wrote.
         */
        private static class Proxy implements USystem {
            /**
             * Binder of the remote service, set once in the constructor; all sixteen getters send
             * through it.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            /**
             * Returns the wrapped remote binder, not this Proxy, so the binder can be passed on
             * and wrapped again with asInterface.
             */
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Reports the descriptor locally, without a transaction.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Pattern for all sixteen getters: two pooled Parcels, then the token, transact,
             * readException and readStrongBinder, with both Parcels recycled in finally.
             */
            @Override
            public IBinder getUsb() throws RemoteException {
                // Parcel.obtain takes a Parcel from a shared pool, so each one must be recycled
                // exactly once, which the finally block does.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call: the thread blocks until the service's
                    // onTransact returns and the reply is filled. A dead service makes transact
                    // throw a DeadObjectException, a RemoteException, which propagates after the
                    // finally block runs.
                    mRemote.transact(TRANSACTION_getUsb, data, reply, 0);
                    // Rethrows on this thread any exception the service wrote into the reply
                    // header; on a normal reply it consumes the no-exception header, so the next
                    // read lands on the binder.
                    reply.readException();
                    // The binder is read before recycling because the reply's contents are gone
                    // once it returns to the pool; a null written by the service reads back as
                    // null.
                    _result = reply.readStrongBinder();
                } finally {
                    // Both Parcels are recycled even when transact or readException throws, so a
                    // failed call still returns them to the pool.
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            /**
             * Sends code 2 with only the token as payload; same sequence and cleanup as getUsb.
             */
            @Override
            public IBinder getSetting() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getSetting, data, reply, 0);
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            /**
             * Code 3; same flow, returning the binder that the service's getProcess produced.
             */
            @Override
            public IBinder getProcess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getProcess, data, reply, 0);
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            /**
             * Code 4; _data and _reply play the same roles as data and reply in the other getters.
             */
            @Override
            public IBinder getStorage() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getStorage, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 5; a RemoteException from transact or readException skips the return but still
             * recycles both Parcels.
             */
            @Override
            public IBinder getKeyChain() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getKeyChain, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Code 6; the calling thread blocks for the full round trip to the service.
             */
            @Override
            public IBinder getTelephony() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getTelephony, data, reply, 0);
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            /**
             * Code 7; the call carries no arguments beyond the token.
             */
            @Override
            public IBinder getFam() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getFam, data, reply, 0);
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            /**
             * Code 8; same token, transact, header and binder reads as the other getters.
             */
            @Override
            public IBinder getApplication() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getApplication, data, reply, 0);
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            /**
             * Code 9; the returned binder comes from the service's getInputManager through
             * onTransact's matching case.
             */
            @Override
            public IBinder getInputManager() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getInputManager, data, reply, 0);
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            /**
             * Code 10; a null binder written by the service comes back as null here.
             */
            @Override
            public IBinder getKeyboard() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getKeyboard, data, reply, 0);
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            /**
             * Code 11; the number must stay equal to the one onTransact matches for getLocation.
             */
            @Override
            public IBinder getLocation() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getLocation, data, reply, 0);
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            /**
             * Code 12; nothing is cached, so each call is a new transaction.
             */
            @Override
            public IBinder getNfc() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getNfc, data, reply, 0);
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            /**
             * Code 13; same two-Parcel pattern, with both returned to the pool in finally.
             */
            @Override
            public IBinder getStatusBar() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getStatusBar, data, reply, 0);
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            /**
             * Code 14; any exception recorded by the service is rethrown by readException before
             * the binder read.
             */
            @Override
            public IBinder getSystemProperty() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getSystemProperty, data, reply, 0);
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            /**
             * Code 15; _result keeps the binder reference after the Parcels are recycled.
             */
            @Override
            public IBinder getDataPersist() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getDataPersist, data, reply, 0);
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            /**
             * Code 16, the highest code defined; onTransact's last case answers it.
             */
            @Override
            public IBinder getEthernet() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getEthernet, data, reply, 0);
                    reply.readException();
                    _result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }
        }
    }
}
