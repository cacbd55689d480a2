/*
 * Lets a card service report back to its client across processes with a card result, a text
 * message or an error. The holder of the callback's binder uses a Proxy, which writes the
 * interface token and the argument into a Parcel and sends it by transaction code. The client's
 * Stub checks the token, rebuilds the argument and runs its own onCard, onMessage or onError. A
 * CardResponse travels as a presence flag followed by its parcel form, so a null result arrives as
 * null. Stub.asInterface, the once-only default implementation and the blocking reply handling
 * follow the same pattern as the camera interfaces.
 */
package com.dalvivo.posdigital.card;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Esta interface é responsável por realizar o callback do resultado das chamadas aos leitores de cartão.
 */
public interface ICardCallback extends IInterface {
    /**
     * Checked by enforceInterface at the start of every handled transaction and returned for
     * INTERFACE_TRANSACTION queries.
     */
    String DESCRIPTOR = "com.dalvivo.posdigital.card.ICardCallback";

    /**
     * A leitura retornou.
     * @param response Resposta da leitura do cartão, pode ser NULL.
     * @throws RemoteException
     */
    void onCard(CardResponse response) throws RemoteException;

    /**
     * Ocorreu algum erro enquanto lia uma informação.
     * @param error Mensagem de erro.
     * @throws RemoteException
     */
    void onError(String error) throws RemoteException;

    /**
     * Serviço está enviando uma mensagem sobre a sessão atual.
     * @param message Mensagem
     * @throws RemoteException
     */
    void onMessage(String message) throws RemoteException;

    abstract class Stub extends Binder implements ICardCallback {
        /**
         * The numbering follows neither the declaration order nor the switch order; only the
         * values matter, and the peer process must use the same ones.
         */
        static final int TRANSACTION_onCard = 1;
        static final int TRANSACTION_onMessage = 2;
        static final int TRANSACTION_onError = 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out. A local ICardCallback is used directly, so onCard gets the very
         * CardResponse object. Otherwise a Proxy parcels every call.
         */
        public static ICardCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface query = iBinder.queryLocalInterface(DESCRIPTOR);
            return (query == null || !(query instanceof ICardCallback))
                    ? new ICardCallback.Stub.Proxy(iBinder)
                    : (ICardCallback) query;
        }

        /**
         * The switch matches by value, so the order of its cases does not matter; each case reads
         * exactly the fields its Proxy method wrote, in the same order.
         */
        public boolean onTransact(int transactionCode, Parcel parcelData, Parcel parcelReply, int flags)
                throws RemoteException {
            if (transactionCode != INTERFACE_TRANSACTION) {
                switch (transactionCode) {
                    case TRANSACTION_onError:
                        parcelData.enforceInterface(DESCRIPTOR);
                        this.onError(parcelData.readString());
                        parcelReply.writeNoException();
                        return true;
                    case TRANSACTION_onCard:
                        parcelData.enforceInterface(DESCRIPTOR);
                        // Reads the presence flag first. 0 means the sender had null and nothing
                        // more follows. Any other value means a CardResponse follows, and CREATOR
                        // rebuilds it from the same parcel. Skipping the flag would shift every
                        // later read by one int.
                        CardResponse cardResponse = parcelData.readInt() != 0 ? CardResponse.CREATOR.createFromParcel(parcelData) : null;
                        this.onCard(cardResponse);
                        parcelReply.writeNoException();
                        return true;
                    case TRANSACTION_onMessage:
                        parcelData.enforceInterface(DESCRIPTOR);
                        this.onMessage(parcelData.readString());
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
         * Same once-only rule: the first non-null value is stored and gives true, null while unset
         * gives false, and any call after a value is stored throws.
         */
        public static boolean setDefaultImpl(ICardCallback iCardCallback) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iCardCallback != null) {
                Proxy.sDefaultImpl = iCardCallback;
                return true;
            } else {
                return false;
            }
        }

        public static ICardCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ICardCallback {

            /**
             * Process-wide fallback, consulted only when transact returns false.
             */
            public static ICardCallback sDefaultImpl;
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
            public void onCard(CardResponse response) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 followed by the response's own parcel form, or 0 alone for null,
                    // matching the flag check in onTransact.
                    if (response != null) {
                        parcelData.writeInt(1);
                        response.writeToParcel(parcelData, 0);
                    } else {
                        parcelData.writeInt(0);
                    }

                    // If the remote did not handle the code and a fallback is set, the fallback
                    // gets the original response object, not a parcelled copy; otherwise
                    // readException rethrows any remote exception.
                    if (this.mRemote.transact(Stub.TRANSACTION_onCard, parcelData, parcelReply, 0)
                            || Stub.getDefaultImpl() == null) {
                        parcelReply.readException();
                    } else {
                        Stub.getDefaultImpl().onCard(response);
                    }
                } finally {
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }

            @Override
            public void onMessage(String message) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    // A null message is written as a null string and reaches the remote onMessage
                    // as null.
                    parcelData.writeString(message);
                    if (this.mRemote.transact(Stub.TRANSACTION_onMessage, parcelData, parcelReply, 0)
                            || Stub.getDefaultImpl() == null) {
                        parcelReply.readException();
                    } else {
                        Stub.getDefaultImpl().onMessage(message);
                    }

                } finally {
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }

            @Override
            public void onError(String error) throws RemoteException {
                Parcel parcelData = Parcel.obtain();
                Parcel parcelReply = Parcel.obtain();
                try {
                    parcelData.writeInterfaceToken(DESCRIPTOR);
                    parcelData.writeString(error);
                    // Same fallback rule as onCard; the error text is the only payload after the
                    // token.
                    if (this.mRemote.transact(Stub.TRANSACTION_onError, parcelData, parcelReply, 0)
                            || Stub.getDefaultImpl() == null) {
                        parcelReply.readException();
                    } else {
                        Stub.getDefaultImpl().onError(error);
                    }
                } finally {
                    // Recycling happens in finally, so the parcels go back to the pool even when
                    // the remote side throws.
                    parcelReply.recycle();
                    parcelData.recycle();
                }
            }
        }
    }

    /**
     * No-op callback; asBinder returns null, so when it is passed to an ICardService proxy the
     * service receives a null callback.
     */
    class Default implements ICardCallback {
        @Override
        public void onCard(CardResponse response) throws RemoteException {
        }

        @Override
        public void onMessage(String message) throws RemoteException {
        }

        @Override
        public void onError(String error) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
