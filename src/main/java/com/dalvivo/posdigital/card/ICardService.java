/*
 * Lets a client start card searches in a service running in another process, and stop them. Each
 * search sends a timeout as a long and the client's ICardCallback binder; the general search also
 * sends an array of search types between those two. The receiving Stub rebuilds the callback with
 * ICardCallback.Stub.asInterface and passes every value to its subclass. Every method returns
 * void, so results can only come back through that callback. stopAllReaders carries nothing but
 * the interface token. A Proxy falls back to a default implementation, stored once per process,
 * only when the remote side does not handle a code.
 */
package com.dalvivo.posdigital.card;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Esta interface é responsável por cancelar e realizar leituras dos cartões.
 */
public interface ICardService extends IInterface {
    /**
     * Head token of every request; enforceInterface compares it before any search or stop method
     * runs, and INTERFACE_TRANSACTION queries get it back as the reply.
     */
    String DESCRIPTOR = "com.dalvivo.posdigital.card.ICardService";

    /**
     * Este método lê cartões de tarja.
     * @param timeout Tempo máximo de leitura.
     * @param callback Callback de resposta.
     * @throws RemoteException
     */
    void searchMag(long timeout, ICardCallback callback) throws RemoteException;

    /**
     * Este método lê cartões com chip.
     * @param timeout Tempo máximo de leitura.
     * @param callback Callback de resposta.
     * @throws RemoteException
     */
    void searchChip(long timeout, ICardCallback callback) throws RemoteException;

    /**
     * Este método lê cartões de aproximação.
     * @param timeout Tempo máximo de leitura.
     * @param callback Callback de resposta.
     * @throws RemoteException
     */
    void searchNFC(long timeout, ICardCallback callback) throws RemoteException;

    /**
     * Este método lê cartões de tarja, chip ou aproximação, de acordo com as definições de busca.
     * @param timeout Tempo máximo de leitura.
     * @param searchTypes Tipos de busca.
     * @param callback Callback de resposta.
     * @throws RemoteException
     */
    void search(long timeout, String[] searchTypes, ICardCallback callback) throws RemoteException;

    /**
     * Este método cancela uma leitura em andamento.
     * @throws RemoteException
     */
    void stopAllReaders() throws RemoteException;

    abstract class Stub extends Binder implements ICardService {
        /**
         * Codes 1 to 5 follow declaration order. A new method needs a new code in both Stub and
         * Proxy, in both processes: an unknown code reaches Binder.onTransact, and the caller's
         * transact then returns false.
         */
        static final int TRANSACTION_searchMag = 1;
        static final int TRANSACTION_searchChip = 2;
        static final int TRANSACTION_searchNFC = 3;
        static final int TRANSACTION_search = 4;
        static final int TRANSACTION_stopAllReaders = 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A same-process service comes back as itself, so its methods
         * receive the caller's own objects. Any other binder is wrapped in a Proxy.
         */
        public static ICardService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface query = iBinder.queryLocalInterface(DESCRIPTOR);
            return (query == null || !(query instanceof ICardService))
                    ? new ICardService.Stub.Proxy(iBinder)
                    : (ICardService) query;
        }

        /**
         * Each case checks the token, reads its fields in the Proxy's write order, runs the method
         * and then writes the no-exception marker; a method that throws never reaches that marker.
         */
        public boolean onTransact(int transactionCode, Parcel parcelData, Parcel parcelReply, int flags)
                throws RemoteException {
            if (transactionCode != INTERFACE_TRANSACTION) {
                switch (transactionCode) {
                    case TRANSACTION_searchMag:
                        parcelData.enforceInterface(DESCRIPTOR);
                        // Reads the long timeout, then the callback binder; asInterface turns a
                        // null binder into a null callback and a binder from this process into the
                        // original object.
                        this.searchMag(parcelData.readLong(), ICardCallback.Stub.asInterface(parcelData.readStrongBinder()));
                        parcelReply.writeNoException();
                        return true;
                    case TRANSACTION_searchChip:
                        parcelData.enforceInterface(DESCRIPTOR);
                        this.searchChip(parcelData.readLong(), ICardCallback.Stub.asInterface(parcelData.readStrongBinder()));
                        parcelReply.writeNoException();
                        return true;
                    case TRANSACTION_searchNFC:
                        parcelData.enforceInterface(DESCRIPTOR);
                        this.searchNFC(parcelData.readLong(), ICardCallback.Stub.asInterface(parcelData.readStrongBinder()));
                        parcelReply.writeNoException();
                        return true;
                    case TRANSACTION_search:
                        parcelData.enforceInterface(DESCRIPTOR);
                        // Field order is timeout, string array, callback, as in Proxy.search;
                        // createStringArray builds a new array, so a remote caller never sees
                        // changes the service makes to it.
                        this.search(parcelData.readLong(), parcelData.createStringArray(), ICardCallback.Stub.asInterface(parcelData.readStrongBinder()));
                        parcelReply.writeNoException();
                        return true;
                    case TRANSACTION_stopAllReaders:
                        parcelData.enforceInterface(DESCRIPTOR);
                        // No arguments are read; the reply holds only the no-exception marker.
                        this.stopAllReaders();
                        parcelReply.writeNoException();
                        return true;
                    default:
                        return super.onTransact(transactionCode, parcelData, parcelReply, flags);
                }
            } else {
                parcelReply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Example: setDefaultImpl(a) returns true and stores a. A later setDefaultImpl(null)
         * throws, because the stored-value check comes before the null check. Before anything is
         * stored, setDefaultImpl(null) returns false.
         */
        public static boolean setDefaultImpl(ICardService iCardService) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iCardService != null) {
                Proxy.sDefaultImpl = iCardService;
                return true;
            } else {
                return false;
            }
        }

        public static ICardService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Every method obtains two pooled parcels, writes the token and then its arguments, sends
         * them with flags 0 so the thread waits for the reply, and recycles both parcels in
         * finally.
         */
        private static class Proxy implements ICardService {
            /**
             * Shared by all proxies of this interface in the process; used only when transact
             * reports the code as unhandled.
             */
            public static ICardService sDefaultImpl;
            /**
             * Binder of the service in the other process; asBinder returns it, so passing this
             * proxy on forwards the same remote object.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void searchMag(long timeout, ICardCallback callback) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    parcelData.writeLong(timeout);
                    // A null callback goes out as a null binder rather than failing here; the
                    // service then receives null as its callback.
                    parcelData.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // If the remote handled the code, or no fallback exists, readException
                    // rethrows any exception the service recorded; otherwise the fallback's
                    // searchMag runs locally with the same timeout and callback.
                    if (this.mRemote.transact(Stub.TRANSACTION_searchMag, parcelData, parcelReply, 0)
                            || Stub.getDefaultImpl() == null) {
                        parcelReply.readException();
                    } else {
                        Stub.getDefaultImpl().searchMag(timeout, callback);
                    }
                } finally {
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }

            @Override
            public void searchChip(long timeout, ICardCallback callback) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    parcelData.writeLong(timeout);
                    parcelData.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Same write order and fallback rule as searchMag, under code 2.
                    if (this.mRemote.transact(Stub.TRANSACTION_searchChip, parcelData, parcelReply, 0)
                            || Stub.getDefaultImpl() == null) {
                        parcelReply.readException();
                    } else {
                        Stub.getDefaultImpl().searchChip(timeout, callback);
                    }
                } finally {
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }

            @Override
            public void searchNFC(long timeout, ICardCallback callback) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    parcelData.writeLong(timeout);
                    parcelData.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Same write order and fallback rule as searchMag, under code 3.
                    if (this.mRemote.transact(Stub.TRANSACTION_searchNFC, parcelData, parcelReply, 0)
                            || Stub.getDefaultImpl() == null) {
                        parcelReply.readException();
                    } else {
                        Stub.getDefaultImpl().searchNFC(timeout, callback);
                    }
                } finally {
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }

            @Override
            public void search(long timeout, String[] searchTypes, ICardCallback callback) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    parcelData.writeLong(timeout);
                    // Written between the timeout and the callback to match the read order in
                    // onTransact; writing it anywhere else would make the receiver misread every
                    // later field.
                    parcelData.writeStringArray(searchTypes);
                    parcelData.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    if (this.mRemote.transact(Stub.TRANSACTION_search, parcelData, parcelReply, 0)
                            || Stub.getDefaultImpl() == null) {
                        parcelReply.readException();
                    } else {
                        // The fallback receives the caller's own array and callback objects, not
                        // copies.
                        Stub.getDefaultImpl().search(timeout, searchTypes, callback);
                    }
                } finally {
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }

            @Override
            public void stopAllReaders() throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    // Blocks until the remote stopAllReaders returns; readException then rethrows
                    // any exception it reported.
                    if (this.mRemote.transact(Stub.TRANSACTION_stopAllReaders, parcelData, parcelReply, 0)
                            || Stub.getDefaultImpl() == null) {
                        parcelReply.readException();
                    } else {
                        Stub.getDefaultImpl().stopAllReaders();
                    }
                } finally {
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }
        }
    }

    /**
     * No-op service: each search and stopAllReaders returns without touching the callback, so a
     * client falling back to it receives no card, message or error.
     */
    class Default implements ICardService {
        @Override
        public void searchMag(long timeout, ICardCallback callback) throws RemoteException {
        }

        @Override
        public void searchChip(long timeout, ICardCallback callback) throws RemoteException {
        }

        @Override
        public void searchNFC(long timeout, ICardCallback callback) throws RemoteException {
        }

        @Override
        public void search(long timeout, String[] searchTypes, ICardCallback callback) throws RemoteException {
        }

        @Override
        public void stopAllReaders() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
