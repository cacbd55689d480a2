/*
 * Defines the Binder contract for a statistics service that takes eighteen calls, each carrying
 * one IStatCallback and returning nothing, so any data has to come back through the callback or
 * some other channel. On the client side, Stub.asInterface hands out either the in-process service
 * object or a Proxy that packs the callback into a Parcel and sends it with a fixed transaction
 * code. On the service side, a subclass of Stub receives that Parcel in onTransact, checks the
 * interface token, unpacks the callback and runs the matching method. A fallback object set once
 * through setDefaultImpl is shared by all proxies and takes a call whenever the remote side does
 * not accept its code.
 */
package com.dalvivo.posdigital.stat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Extending IInterface makes every implementation expose asBinder, which Parcel.writeStrongBinder
 * needs when an instance is passed to another process.
 */
public interface IStatService extends IInterface {

    /**
     * Sent as the interface token at the head of every request Parcel and checked by
     * enforceInterface on arrival. Both processes must use exactly this string or every call fails
     * its token check.
     */
    String DESCRIPTOR = "com.dalvivo.posdigital.stat.IStatService";

    /**
     * Each method in this group takes only the callback and returns void. A caller therefore
     * learns nothing from the call itself beyond a possible RemoteException.
     */
    void getPaperStatus(IStatCallback iStatCallback) throws RemoteException;
    void getAllAppPaperStatus(IStatCallback iStatCallback) throws RemoteException;

    /**
     * Like the Paper pair, each Mag query comes in an own and an AllApp form. Each also has a Fail
     * form, giving four methods.
     */
    void getMagStatus(IStatCallback iStatCallback) throws RemoteException;
    void getAllAppMagStatus(IStatCallback iStatCallback) throws RemoteException;
    void getMagStatusFail(IStatCallback iStatCallback) throws RemoteException;
    void getAllAppMagStatusFail(IStatCallback iStatCallback) throws RemoteException;

    /**
     * Chip mirrors the four-method Mag layout, and its transaction codes run 7 to 10.
     */
    void getChipStatus(IStatCallback iStatCallback) throws RemoteException;
    void getAllAppChipStatus(IStatCallback iStatCallback) throws RemoteException;
    void getChipStatusFail(IStatCallback iStatCallback) throws RemoteException;
    void getAllAppChipStatusFail(IStatCallback iStatCallback) throws RemoteException;

    /**
     * Nfc repeats the same four-method pattern, and its transaction codes run 11 to 14.
     */
    void getNfcStatus(IStatCallback iStatCallback) throws RemoteException;
    void getAllAppNfcStatus(IStatCallback iStatCallback) throws RemoteException;
    void getNfcStatusFail(IStatCallback iStatCallback) throws RemoteException;
    void getAllAppNfcStatusFail(IStatCallback iStatCallback) throws RemoteException;

    /**
     * Mifare has only the plain and Fail forms, with no AllApp counterparts.
     */
    void getMifareStatus(IStatCallback iStatCallback) throws  RemoteException;
    void getMifareStatusFail(IStatCallback iStatCallback) throws  RemoteException;

    /**
     * Carried with transaction code 17. On the wire it has the same single-callback shape as every
     * other method here.
     */
    void getAllStatisticsByApp(IStatCallback iStatCallback) throws RemoteException;

    /**
     * The last method declared, so it gets the highest transaction code, 18.
     */
    void getAllStatisticsDifferenceByApp(IStatCallback iStatCallback) throws RemoteException;

    /**
     * A service subclasses this abstract class and implements the eighteen methods. The Binder
     * base class delivers incoming calls from other processes to onTransact, while callers in the
     * same process reach the subclass directly through asInterface.
     */
    abstract class Stub extends Binder implements IStatService {

        /**
         * The codes follow declaration order, starting at IBinder.FIRST_CALL_TRANSACTION, which is
         * 1. Client and service compare only these integers, so inserting or reordering a method
         * shifts every later code, and a peer built with the old numbering would run the wrong
         * method.
         */
        static final int TRANSACTION_getPaperStatus = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_getAllAppPaperStatus = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getMagStatus = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getAllAppMagStatus = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getMagStatusFail = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getAllAppMagStatusFail = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getChipStatus = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getAllAppChipStatus = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getChipStatusFail = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getAllAppChipStatusFail = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getNfcStatus = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_getAllAppNfcStatus = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_getNfcStatusFail = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getAllAppNfcStatusFail = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_getMifareStatus = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_getMifareStatusFail = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_getAllStatisticsByApp = (IBinder.FIRST_CALL_TRANSACTION + 16);
        /**
         * Worked value: FIRST_CALL_TRANSACTION (1) plus 17 gives 18, the largest code this service
         * answers. Codes above 18 fall to the default branch of onTransact.
         */
        static final int TRANSACTION_getAllStatisticsDifferenceByApp = (IBinder.FIRST_CALL_TRANSACTION + 17);


        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface return it
            // for callers in the same process. Without it, asInterface would wrap even a local
            // service in a Proxy and send every call through a Parcel.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IStatService interface,
         * generating a proxy if needed.
         */
        public static IStatService asInterface(IBinder obj) {
            // A null binder, for example from a service connection that has not delivered one,
            // yields null instead of a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // This returns a non-null value only when obj is a Binder in this process that was
            // registered with the same descriptor, as the Stub constructor does.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check keeps a local object registered under this descriptor, but of
            // another type, from being cast wrongly. Such an object falls through to the Proxy
            // path instead.
            if (((iin != null) && (iin instanceof IStatService))) {
                return ((IStatService) iin);
            }
            // A new Proxy is made on every call for a remote binder. Two asInterface calls on the
            // same binder return distinct Proxy objects that share one mRemote.
            return new IStatService.Stub.Proxy(obj);
        }

        /**
         * This may succeed only once per process. A second call throws even if it passes the same
         * object. A null argument returns false and leaves the slot empty, so a later non-null
         * call can still succeed.
         */
        public static boolean setDefaultImpl(IStatService impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * This may return null until setDefaultImpl has succeeded. Every Proxy method checks for
         * null before delegating.
         */
        public static IStatService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * The stub is itself the Binder, so handing this to writeStrongBinder or a service
         * connection exposes the service object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * This runs only for calls that arrive through Binder, on a Binder thread of the service
         * process, not for in-process callers holding the stub directly. Returning true tells the
         * caller's transact that the code was handled. Returning false, which the superclass does
         * for codes it does not know, makes transact return false in the Proxy.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This answers the framework's descriptor query, the one behind
                // IBinder.getInterfaceDescriptor on a remote binder, without any token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getPaperStatus: {
                    // This throws SecurityException if the Parcel's token does not equal
                    // DESCRIPTOR, so the method is never reached with data written for another
                    // interface. It also moves the read position past the token, which the next
                    // read needs.
                    data.enforceInterface(DESCRIPTOR);
                    IStatCallback _arg0;
                    // The fields are read in the order the Proxy wrote them: token first, then the
                    // callback binder. A callback sent as null is handed on as whatever
                    // asInterface makes of a null binder.
                    _arg0 = IStatCallback.Stub.asInterface(data.readStrongBinder());
                    // If the implementation throws, execution never reaches writeNoException.
                    // Binder then reports the failure to the caller instead of the empty success
                    // reply.
                    this.getPaperStatus(_arg0);
                    // This writes the "no exception" marker that the Proxy's readException
                    // consumes. It is the only content of a successful reply, since every method
                    // returns void.
                    reply.writeNoException();
                    return true;
                }
                // Code 2 follows the same unpack-and-dispatch steps as code 1. Only the target
                // method differs, and the same holds for each case below.
                case TRANSACTION_getAllAppPaperStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    IStatCallback _arg0;
                    _arg0 = IStatCallback.Stub.asInterface(data.readStrongBinder());
                    this.getAllAppPaperStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMagStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    IStatCallback _arg0;
                    _arg0 = IStatCallback.Stub.asInterface(data.readStrongBinder());
                    this.getMagStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAllAppMagStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    IStatCallback _arg0;
                    _arg0 = IStatCallback.Stub.asInterface(data.readStrongBinder());
                    this.getAllAppMagStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 5, the first of the Fail variants. Nothing extra travels with it; the
                // method name alone tells the service which tally is wanted.
                case TRANSACTION_getMagStatusFail: {
                    data.enforceInterface(DESCRIPTOR);
                    IStatCallback _arg0;
                    _arg0 = IStatCallback.Stub.asInterface(data.readStrongBinder());
                    this.getMagStatusFail(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAllAppMagStatusFail: {
                    data.enforceInterface(DESCRIPTOR);
                    IStatCallback _arg0;
                    _arg0 = IStatCallback.Stub.asInterface(data.readStrongBinder());
                    this.getAllAppMagStatusFail(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getChipStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    IStatCallback _arg0;
                    _arg0 = IStatCallback.Stub.asInterface(data.readStrongBinder());
                    this.getChipStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAllAppChipStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    IStatCallback _arg0;
                    _arg0 = IStatCallback.Stub.asInterface(data.readStrongBinder());
                    this.getAllAppChipStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getChipStatusFail: {
                    data.enforceInterface(DESCRIPTOR);
                    IStatCallback _arg0;
                    _arg0 = IStatCallback.Stub.asInterface(data.readStrongBinder());
                    this.getChipStatusFail(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAllAppChipStatusFail: {
                    data.enforceInterface(DESCRIPTOR);
                    IStatCallback _arg0;
                    _arg0 = IStatCallback.Stub.asInterface(data.readStrongBinder());
                    this.getAllAppChipStatusFail(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNfcStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    IStatCallback _arg0;
                    _arg0 = IStatCallback.Stub.asInterface(data.readStrongBinder());
                    this.getNfcStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAllAppNfcStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    IStatCallback _arg0;
                    _arg0 = IStatCallback.Stub.asInterface(data.readStrongBinder());
                    this.getAllAppNfcStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getNfcStatusFail: {
                    data.enforceInterface(DESCRIPTOR);
                    IStatCallback _arg0;
                    _arg0 = IStatCallback.Stub.asInterface(data.readStrongBinder());
                    this.getNfcStatusFail(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAllAppNfcStatusFail: {
                    data.enforceInterface(DESCRIPTOR);
                    IStatCallback _arg0;
                    _arg0 = IStatCallback.Stub.asInterface(data.readStrongBinder());
                    this.getAllAppNfcStatusFail(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 15. The service's getMifareStatus receives the callback exactly as the
                // other cases do.
                case TRANSACTION_getMifareStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    IStatCallback _arg0;
                    _arg0 = IStatCallback.Stub.asInterface(data.readStrongBinder());
                    this.getMifareStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMifareStatusFail: {
                    data.enforceInterface(DESCRIPTOR);
                    IStatCallback _arg0;
                    _arg0 = IStatCallback.Stub.asInterface(data.readStrongBinder());
                    this.getMifareStatusFail(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAllStatisticsByApp: {
                    data.enforceInterface(DESCRIPTOR);
                    IStatCallback _arg0;
                    _arg0 = IStatCallback.Stub.asInterface(data.readStrongBinder());
                    this.getAllStatisticsByApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 18, the highest handled. Adding a method means a new constant, a new case
                // here and a new Proxy method, all using the same number.
                case TRANSACTION_getAllStatisticsDifferenceByApp: {
                    data.enforceInterface(DESCRIPTOR);
                    IStatCallback _arg0;
                    _arg0 = IStatCallback.Stub.asInterface(data.readStrongBinder());
                    this.getAllStatisticsDifferenceByApp(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // This covers framework codes such as dump and ping as well as unknown numbers.
                // For an unknown code the superclass returns false, which the Proxy sees as an
                // unhandled call.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * This is the client-side half. It turns each interface call into one synchronous transact
         * on the remote binder and turns the reply back into either a normal return or a rethrown
         * exception.
         */
        private static class Proxy implements IStatService {

            /**
             * Static, so the single fallback set through Stub.setDefaultImpl is shared by every
             * Proxy in the process. It is consulted only when transact returns false.
             */
            public static IStatService sDefaultImpl;
            /**
             * This is the service binder this Proxy wraps. It is set once in the constructor and
             * used by every call.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * This returns the remote binder rather than the Proxy. Writing this Proxy into a
             * Parcel therefore forwards the original service binder, not a new one.
             */
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * This answers from the local constant without a round trip, unlike asking the remote
             * binder, which would send INTERFACE_TRANSACTION.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void getPaperStatus(IStatCallback iStatCallback) throws RemoteException {
                // Both Parcels come from the platform pool. They must be recycled exactly once,
                // which the finally block does on every path, including a RemoteException from
                // transact.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be written first, because the service's enforceInterface
                    // reads it before anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is written as a null binder rather than failing here. A
                    // non-null one goes as its binder, so the service can call back into this
                    // process.
                    _data.writeStrongBinder(((iStatCallback != null)) ? (iStatCallback.asBinder()) : (null));
                    // Flags 0 make this a blocking two-way call. The thread waits until the
                    // service's onTransact has finished the case for code 1 and filled the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getPaperStatus, _data, _reply, (0));
                    // Falling back needs both an unhandled code (false) and a registered default.
                    // If either is missing, the method goes on to readException on whatever reply
                    // came back.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getPaperStatus(iStatCallback);
                        // This returns early so the reply, which the remote side did not fill, is
                        // not parsed. The finally block still recycles both Parcels.
                        return;
                    }
                    // This rethrows an exception the service recorded in the reply. After a normal
                    // writeNoException it returns silently.
                    _reply.readException();
                } finally {
                    // The Parcels go back to the pool and must not be touched after this, so the
                    // method reads nothing from them later.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getAllAppPaperStatus(IStatCallback iStatCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((iStatCallback != null)) ? (iStatCallback.asBinder()) : (null));
                    // Code 2. If the service process has died, transact throws a RemoteException
                    // such as DeadObjectException, and the fallback branch is not reached.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAllAppPaperStatus, _data, _reply, (0));
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getAllAppPaperStatus(iStatCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getMagStatus(IStatCallback iStatCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((iStatCallback != null)) ? (iStatCallback.asBinder()) : (null));
                    // Code 3 is dispatched to the case for TRANSACTION_getMagStatus in the remote
                    // onTransact, which makes the matching call on the service.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMagStatus, _data, _reply, (0));
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getMagStatus(iStatCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getAllAppMagStatus(IStatCallback iStatCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((iStatCallback != null)) ? (iStatCallback.asBinder()) : (null));
                    // Code 4. The literal 0 here is the same synchronous flag that the other
                    // methods wrap in parentheses.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAllAppMagStatus, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getAllAppMagStatus(iStatCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getMagStatusFail(IStatCallback iStatCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((iStatCallback != null)) ? (iStatCallback.asBinder()) : (null));
                    // Code 5. As in every method here, the fallback gets the caller's original
                    // callback object, not the binder taken from it.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMagStatusFail, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getMagStatusFail(iStatCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getAllAppMagStatusFail(IStatCallback iStatCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((iStatCallback != null)) ? (iStatCallback.asBinder()) : (null));
                    // Code 6. A fallback taken here runs on the calling thread, with no Binder
                    // hop.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAllAppMagStatusFail, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getAllAppMagStatusFail(iStatCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getChipStatus(IStatCallback iStatCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((iStatCallback != null)) ? (iStatCallback.asBinder()) : (null));
                    // Code 7 opens the Chip group. The steps are identical to those for codes 1 to
                    // 6.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getChipStatus, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getChipStatus(iStatCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getAllAppChipStatus(IStatCallback iStatCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((iStatCallback != null)) ? (iStatCallback.asBinder()) : (null));
                    // Code 8. The reply Parcel stays empty apart from the exception marker,
                    // because no return value is defined.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAllAppChipStatus, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getAllAppChipStatus(iStatCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getChipStatusFail(IStatCallback iStatCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((iStatCallback != null)) ? (iStatCallback.asBinder()) : (null));
                    // Code 9. An exception thrown by the fallback propagates out of this method
                    // after the finally block recycles both Parcels.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getChipStatusFail, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getChipStatusFail(iStatCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getAllAppChipStatusFail(IStatCallback iStatCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((iStatCallback != null)) ? (iStatCallback.asBinder()) : (null));
                    // Code 10 closes the Chip group.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAllAppChipStatusFail, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getAllAppChipStatusFail(iStatCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getNfcStatus(IStatCallback iStatCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((iStatCallback != null)) ? (iStatCallback.asBinder()) : (null));
                    // Code 11. The call blocks until the service has finished getNfcStatus, so
                    // calling it from a latency-sensitive thread waits on the remote work.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getNfcStatus, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getNfcStatus(iStatCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getAllAppNfcStatus(IStatCallback iStatCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((iStatCallback != null)) ? (iStatCallback.asBinder()) : (null));
                    // Code 12. The interface token written just above is what the service checks
                    // before unpacking anything.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAllAppNfcStatus, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getAllAppNfcStatus(iStatCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getNfcStatusFail(IStatCallback iStatCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((iStatCallback != null)) ? (iStatCallback.asBinder()) : (null));
                    // Code 13. If the service runs a different numbering, this code may reach
                    // another method there, or none, which would trigger the fallback.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getNfcStatusFail, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getNfcStatusFail(iStatCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getAllAppNfcStatusFail(IStatCallback iStatCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((iStatCallback != null)) ? (iStatCallback.asBinder()) : (null));
                    // Code 14 closes the Nfc group.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAllAppNfcStatusFail, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getAllAppNfcStatusFail(iStatCallback);
                        return;
                    }
                        _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getMifareStatus(IStatCallback iStatCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((iStatCallback != null)) ? (iStatCallback.asBinder()) : (null));
                    // Code 15. It has no AllApp counterpart, so the next code, 16, belongs to the
                    // Fail variant directly.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMifareStatus, _data, _reply, (0));
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getMifareStatus(iStatCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getMifareStatusFail(IStatCallback iStatCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((iStatCallback != null)) ? (iStatCallback.asBinder()) : (null));
                    // Code 16. The service receives only the callback binder and the token, so
                    // nothing else travels with this request.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMifareStatusFail, _data, _reply, (0));
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getMifareStatusFail(iStatCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getAllStatisticsByApp(IStatCallback iStatCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((iStatCallback != null)) ? (iStatCallback.asBinder()) : (null));
                    // Code 17. Like every Proxy method, this holds no per-call state beyond its
                    // two local Parcels, so concurrent callers do not share buffers.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAllStatisticsByApp, _data, _reply, (0));
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getAllStatisticsByApp(iStatCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getAllStatisticsDifferenceByApp(IStatCallback iStatCallback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((iStatCallback != null)) ? (iStatCallback.asBinder()) : (null));
                    // Code 18, the last transaction. Its fallback and exception handling are the
                    // same as for code 1.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getAllStatisticsDifferenceByApp, _data, _reply, (0));
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getAllStatisticsDifferenceByApp(iStatCallback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation of IStatService.
     */
    class Default implements IStatService {

        /**
         * No Binder object backs this class, so asBinder has nothing to return. A Proxy falling
         * back to a Default calls its methods directly and never asks for its binder.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        /**
         * The callback is ignored. A call routed here through setDefaultImpl completes with no
         * callback invocation and no exception.
         */
        @Override
        public void getPaperStatus(IStatCallback iStatCallback) throws RemoteException {
        }

        @Override
        public void getAllAppPaperStatus(IStatCallback iStatCallback) throws RemoteException {
        }

        @Override
        public void getMagStatus(IStatCallback iStatCallback) throws RemoteException {
        }

        @Override
        public void getAllAppMagStatus(IStatCallback iStatCallback) throws RemoteException {
        }

        @Override
        public void getMagStatusFail(IStatCallback iStatCallback) throws RemoteException {
        }

        @Override
        public void getAllAppMagStatusFail(IStatCallback iStatCallback) throws RemoteException {
        }

        /**
         * As with every Default method, nothing happens, so a client falling back here for the
         * Chip group sees the call succeed with no data.
         */
        @Override
        public void getChipStatus(IStatCallback iStatCallback) throws RemoteException {
        }

        @Override
        public void getAllAppChipStatus(IStatCallback iStatCallback) throws RemoteException {
        }

        @Override
        public void getChipStatusFail(IStatCallback iStatCallback) throws RemoteException {
        }

        @Override
        public void getAllAppChipStatusFail(IStatCallback iStatCallback) throws RemoteException {
        }

        @Override
        public void getNfcStatus(IStatCallback iStatCallback) throws RemoteException {
        }

        @Override
        public void getAllAppNfcStatus(IStatCallback iStatCallback) throws RemoteException {
        }

        @Override
        public void getNfcStatusFail(IStatCallback iStatCallback) throws RemoteException {
        }

        @Override
        public void getAllAppNfcStatusFail(IStatCallback iStatCallback) throws RemoteException {
        }

        /**
         * The empty body makes an unhandled code 15 look like a normal return to the caller once a
         * Default is registered.
         */
        @Override
        public void getMifareStatus(IStatCallback iStatCallback) throws RemoteException {
        }

        @Override
        public void getMifareStatusFail(IStatCallback iStatCallback) throws RemoteException {
        }

        @Override
        public void getAllStatisticsByApp(IStatCallback iStatCallback) throws RemoteException {
        }

        /**
         * This is the last no-op. Any new interface method must be added here as well, or this
         * class no longer compiles.
         */
        @Override
        public void getAllStatisticsDifferenceByApp(IStatCallback iStatCallback) throws RemoteException {
        }
    }
}
