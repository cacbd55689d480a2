/*
 * Exposes one Binder interface whose eight getters each return another service interface as a
 * binder, so a client binds once and reaches the other services through it. On the service side,
 * Stub decodes the transaction code, calls the matching getter on its concrete subclass and writes
 * the result's binder into the reply. On the client side, asInterface returns the local object
 * when it is registered in the same process and otherwise wraps the binder in Proxy, which
 * marshals each call and turns the returned binder back into a typed interface. A static default
 * implementation, settable once, answers a call when transact reports false, and Default is a
 * variant whose methods all return null.
 */
package com.dalvivo.posdigital;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dalvivo.posdigital.beeper.IBeeperService;
import com.dalvivo.posdigital.camera.ICameraService;
import com.dalvivo.posdigital.card.ICardService;
import com.dalvivo.posdigital.info.IInfoService;
import com.dalvivo.posdigital.led.ILedService;
import com.dalvivo.posdigital.mifare.IMifareService;
import com.dalvivo.posdigital.printer.IPrinterService;
import com.dalvivo.posdigital.stat.IStatService;

/**
 * Interface que possui método para obtenção das implementações.
 */
public interface IMainService extends IInterface {
    /**
     * Interface token that both sides write and check. Stub and Proxy repeat it as a literal
     * instead of referencing this constant, so a change must be made at every occurrence, or the
     * enforceInterface checks in onTransact stop matching what Proxy writes.
     */
    String DESCRIPTOR = "com.dalvivo.posdigital.IMainService";

    /**
     * Over IPC each getter throws RemoteException when the transaction fails, and a null result is
     * allowed: Stub writes a null binder when its implementation returns null.
     */
    IPrinterService getPrinter() throws RemoteException;

    ICardService getCard() throws RemoteException;

    IMifareService getMifare() throws RemoteException;

    ILedService getLed() throws RemoteException;

    ICameraService getCamera() throws RemoteException;

    IBeeperService getBeeper() throws RemoteException;

    IInfoService getInfo() throws RemoteException;

    IStatService getStatistic() throws RemoteException;


    /**
     * Service-side base class: a subclass supplies the eight getters, and onTransact routes each
     * incoming transaction code to one of them.
     */
    abstract class Stub extends Binder implements IMainService {
        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION in method order, e.g. getCamera is
         * FIRST_CALL_TRANSACTION + 4. Client and service must use the same numbering, so inserting
         * or reordering a method shifts every code after it.
         */
        static final int TRANSACTION_getPrinter = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getCard = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getMifare = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getLed = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getCamera = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getBeeper = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getInfo = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getStatistic = (IBinder.FIRST_CALL_TRANSACTION + 7);

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface on it returns
            // itself, which is what lets asInterface skip Proxy for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. When the binder holds a local IMainService it returns
         * that object, so calls are plain method calls. Any other binder, for example one from
         * another process, gets wrapped in a new Proxy.
         */
        public static IMainService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("com.dalvivo.posdigital.IMainService");
            // The instanceof test guards the cast: a local interface registered under this
            // descriptor but of another type is treated like a remote binder and wrapped in Proxy.
            return (iInterface == null || !(iInterface instanceof IMainService)) ? new Proxy(obj) : (IMainService) iInterface;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so the object passed to clients is this instance.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case checks the interface token before doing any work, then writes the
            // no-exception header before the binder. Proxy reads in the same order, readException
            // first and readStrongBinder second, so swapping these writes would break parsing on
            // the client.
            switch (code) {
                case TRANSACTION_getPrinter:
                    // enforceInterface rejects data whose leading token is not this descriptor, so
                    // the getter is never reached for a mismatched caller.
                    data.enforceInterface("com.dalvivo.posdigital.IMainService");
                    IPrinterService _result2 = getPrinter();
                    reply.writeNoException();
                    // A null result becomes a null binder in the reply instead of a call on null.
                    reply.writeStrongBinder(_result2 != null ? _result2.asBinder() : null);
                    return true;
                case TRANSACTION_getCard:
                    data.enforceInterface("com.dalvivo.posdigital.IMainService");
                    ICardService _result3 = getCard();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result3 != null ? _result3.asBinder() : null);
                    return true;
                case TRANSACTION_getMifare:
                    data.enforceInterface("com.dalvivo.posdigital.IMainService");
                    IMifareService _result4 = getMifare();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result4 != null ? _result4.asBinder() : null);
                    return true;
                case TRANSACTION_getLed:
                    data.enforceInterface("com.dalvivo.posdigital.IMainService");
                    ILedService _result = getLed();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                case TRANSACTION_getCamera:
                    data.enforceInterface("com.dalvivo.posdigital.IMainService");
                    ICameraService _result6 = getCamera();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result6 != null ? _result6.asBinder() : null);
                    return true;
                case TRANSACTION_getBeeper:
                    data.enforceInterface("com.dalvivo.posdigital.IMainService");
                    IBeeperService _result7 = getBeeper();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result7 != null ? _result7.asBinder() : null);
                    return true;
                case TRANSACTION_getInfo:
                    data.enforceInterface("com.dalvivo.posdigital.IMainService");
                    IInfoService _result8 = getInfo();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result8 != null ? _result8.asBinder() : null);
                    return true;
                case TRANSACTION_getStatistic:
                    data.enforceInterface("com.dalvivo.posdigital.IMainService");
                    IStatService _result9 = getStatistic();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result9 != null ? _result9.asBinder() : null);
                    return true;
                // Answers the descriptor query that the binder framework sends. No token is
                // checked here because such a request carries none.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.dalvivo.posdigital.IMainService");
                    return true;
                default:
                    // Codes not listed above go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMainService {
            /**
             * Static, so it is shared by every Proxy instance. It is written only through
             * setDefaultImpl and read through getDefaultImpl.
             */
            public static IMainService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                // Returns the wrapped remote binder, not the Proxy itself, so passing this object
                // on forwards the original reference.
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.dalvivo.posdigital.IMainService";
            }

            /**
             * Takes two parcels from the pool and writes the token. It then makes a blocking
             * two-way call (flags 0) and, on a normal reply, lets readException rethrow any
             * exception the service reported before reading the binder. The finally block recycles
             * both parcels on every path, including the early return and thrown exceptions.
             */
            public IPrinterService getPrinter() throws RemoteException {
                IPrinterService _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dalvivo.posdigital.IMainService");
                    // The default implementation is used only when transact returns false and a
                    // default has been set. If transact returns false and no default is set, the
                    // code still goes on to read the reply.
                    if (!this.mRemote.transact(Stub.TRANSACTION_getPrinter, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getPrinter();
                        return _result;
                    }
                    _reply.readException();
                    _result = IPrinterService.Stub.asInterface(_reply.readStrongBinder());
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same sequence as getPrinter, using TRANSACTION_getCard and converting the binder
             * with ICardService.Stub.
             */
            public ICardService getCard() throws RemoteException {
                ICardService _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dalvivo.posdigital.IMainService");
                    if (!this.mRemote.transact(Stub.TRANSACTION_getCard, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getCard();
                        return _result;
                    }
                    _reply.readException();
                    _result = ICardService.Stub.asInterface(_reply.readStrongBinder());
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same sequence as getPrinter, using TRANSACTION_getMifare and converting with
             * IMifareService.Stub.
             */
            public IMifareService getMifare() throws RemoteException {
                IMifareService _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dalvivo.posdigital.IMainService");
                    if (!this.mRemote.transact(Stub.TRANSACTION_getMifare, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getMifare();
                        return _result;
                    }
                    _reply.readException();
                    _result = IMifareService.Stub.asInterface(_reply.readStrongBinder());
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same sequence as getPrinter, using TRANSACTION_getLed and converting with
             * ILedService.Stub.
             */
            public ILedService getLed() throws RemoteException {
                ILedService _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dalvivo.posdigital.IMainService");
                    if (!this.mRemote.transact(Stub.TRANSACTION_getLed, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getLed();
                        return _result;
                    }
                    _reply.readException();
                    _result = ILedService.Stub.asInterface(_reply.readStrongBinder());
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same sequence as getPrinter, using TRANSACTION_getCamera and converting with
             * ICameraService.Stub.
             */
            public ICameraService getCamera() throws RemoteException {
                ICameraService _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dalvivo.posdigital.IMainService");
                    if (!this.mRemote.transact(Stub.TRANSACTION_getCamera, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getCamera();
                        return _result;
                    }
                    _reply.readException();
                    _result = ICameraService.Stub.asInterface(_reply.readStrongBinder());
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same sequence as getPrinter, using TRANSACTION_getBeeper and converting with
             * IBeeperService.Stub.
             */
            public IBeeperService getBeeper() throws RemoteException {
                IBeeperService _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dalvivo.posdigital.IMainService");
                    if (!this.mRemote.transact(Stub.TRANSACTION_getBeeper, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getBeeper();
                        return _result;
                    }
                    _reply.readException();
                    _result = IBeeperService.Stub.asInterface(_reply.readStrongBinder());
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same sequence as getPrinter, using TRANSACTION_getInfo and converting with
             * IInfoService.Stub.
             */
            public IInfoService getInfo() throws RemoteException {
                IInfoService _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dalvivo.posdigital.IMainService");
                    if (!this.mRemote.transact(Stub.TRANSACTION_getInfo, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getInfo();
                        return _result;
                    }
                    _reply.readException();
                    _result = IInfoService.Stub.asInterface(_reply.readStrongBinder());
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same sequence as getPrinter, using TRANSACTION_getStatistic and converting with
             * IStatService.Stub.
             */
            public IStatService getStatistic() throws RemoteException {
                IStatService _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dalvivo.posdigital.IMainService");
                    if (!this.mRemote.transact(Stub.TRANSACTION_getStatistic, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getStatistic();
                        return _result;
                    }
                    // Reading the exception header first means a failure in the service's
                    // getStatistic surfaces here as a thrown exception, not as a binder read.
                    _reply.readException();
                    _result = IStatService.Stub.asInterface(_reply.readStrongBinder());
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Settable once. The first call with a non-null impl stores it and returns true, while a
         * null impl returns false and leaves the slot empty, so a later call can still set it.
         * Once set, any further call throws IllegalStateException, even with null. Example:
         * setDefaultImpl(null) gives false, then setDefaultImpl(a) gives true, then
         * setDefaultImpl(b) throws.
         */
        public static boolean setDefaultImpl(IMainService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        /**
         * Returns null until setDefaultImpl has stored an implementation. Every Proxy getter
         * checks this before delegating.
         */
        public static IMainService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Implementation in which every method returns null, asBinder included. Passing an instance to
     * setDefaultImpl makes each Proxy getter return null whenever transact reports false.
     */
    class Default implements IMainService {
        @Override
        public IBinder asBinder() {
            // Not backed by any Binder, so there is no binder to hand out.
            return null;
        }

        @Override
        public IPrinterService getPrinter() throws RemoteException {
            return null;
        }

        @Override
        public ICardService getCard() throws RemoteException {
            return null;
        }

        @Override
        public IMifareService getMifare() throws RemoteException {
            return null;
        }

        @Override
        public ILedService getLed() throws RemoteException {
            return null;
        }

        @Override
        public ICameraService getCamera() throws RemoteException {
            return null;
        }

        @Override
        public IBeeperService getBeeper() throws RemoteException {
            return null;
        }

        @Override
        public IInfoService getInfo() throws RemoteException {
            return null;
        }

        @Override
        public IStatService getStatistic() throws RemoteException {
            return null;
        }
    }
}
