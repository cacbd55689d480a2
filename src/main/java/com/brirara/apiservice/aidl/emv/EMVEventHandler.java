/*
 * Defines a Binder interface of twelve callbacks, with Stub as the receiving side and Proxy as the
 * sending side. A caller turns an IBinder into an EMVEventHandler through Stub.asInterface and
 * gets either the local object or a Proxy. Each Proxy method writes the interface token and its
 * arguments into a Parcel and calls transact. That call blocks until the peer's Stub.onTransact
 * has read the same fields in the same order and run the implementation. Only onVerifyOfflinePin
 * carries data back, copying the result from the reply into the object the caller passed.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method declares RemoteException because a Proxy call can fail in the transport, while a
 * local implementation is called directly with no marshalling.
 */
public interface EMVEventHandler extends IInterface {

    void onInitEMV() throws RemoteException;

    void onWaitCard(int timeout) throws RemoteException;

    void onCardChecked(int cardType) throws RemoteException;

    void onAppSelect(boolean reselect, List<CandidateAID> list) throws RemoteException;

    void onFinalSelect(FinalData finalData) throws RemoteException;

    void onReadRecord(CardRecord cardRecord) throws RemoteException;

    void onCardHolderVerify(CVMMethod cvmMethod) throws RemoteException;

    void onOnlineProcess(TransData transData) throws RemoteException;

    void onEndProcess(int result, TransData transData) throws RemoteException;

    /**
     * The last argument is an output. Across Binder the implementation fills a fresh object
     * created by the stub, and its fields are then copied into the caller's instance.
     */
    void onVerifyOfflinePin(int retry, byte[] module, CAPublicKey caPublicKey, OfflinePinVerifyResult offlinePinVerifyResult) throws RemoteException;

    void onObtainData(int flag, byte[] tagList) throws RemoteException;

    void onSendOut(int flag, byte[] transDataBytes) throws RemoteException;

    /**
     * Implementations extend this class. It both receives transactions through onTransact and,
     * through asInterface, builds proxies for binders in other processes.
     */
    abstract class Stub extends Binder implements EMVEventHandler {

        /**
         * Written at the head of every request and checked by enforceInterface, and also the key
         * for attachInterface and queryLocalInterface, so both processes must use exactly this
         * string.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.emv.EMVEventHandler";

        /**
         * The codes are offsets from FIRST_CALL_TRANSACTION shared by Proxy and onTransact. A peer
         * that numbers the methods differently would dispatch calls to the wrong method, so a new
         * method needs the next unused offset.
         */
        static final int TRANSACTION_onInitEMV = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onWaitCard = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onCardChecked = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onAppSelect = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onFinalSelect = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onReadRecord = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onCardHolderVerify = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onOnlineProcess = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onEndProcess = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onVerifyOfflinePin = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onObtainData = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onSendOut = IBinder.FIRST_CALL_TRANSACTION + 11;

        /**
         * Used when the binder lives in another process. Each method takes two pooled parcels,
         * writes the token and arguments, transacts, rethrows any remote exception, and recycles
         * both parcels.
         */
        private static class Proxy implements EMVEventHandler {
            /**
             * The peer's binder; every transaction goes through it, and asBinder hands it out
             * unchanged.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onInitEMV() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous, so this thread waits until the peer's
                    // onTransact returns and the reply is filled.
                    mRemote.transact(Stub.TRANSACTION_onInitEMV, data, reply, 0);
                    // Reads the status header written by writeNoException, or rethrows an
                    // exception the peer wrote in its place.
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onWaitCard(int timeout) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(timeout);
                    mRemote.transact(Stub.TRANSACTION_onWaitCard, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onCardChecked(int cardType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(cardType);
                    mRemote.transact(Stub.TRANSACTION_onCardChecked, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onAppSelect(boolean reselect, List<CandidateAID> candidates) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean travels as an int; onTransact turns it back with != 0, so only 0
                    // means false.
                    data.writeInt(reselect ? 1 : 0);
                    // Writes the element count and then each element; a null list arrives as null
                    // from createTypedArrayList on the other side.
                    data.writeTypedList(candidates);
                    mRemote.transact(Stub.TRANSACTION_onAppSelect, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onFinalSelect(FinalData finalData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Presence marker: 1 followed by the object's fields, or a lone 0 for null.
                    // onTransact reads this int first, and on 0 it passes null without calling the
                    // CREATOR.
                    if (finalData != null) {
                        data.writeInt(1);
                        finalData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    mRemote.transact(Stub.TRANSACTION_onFinalSelect, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onReadRecord(CardRecord cardRecord) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (cardRecord != null) {
                        data.writeInt(1);
                        cardRecord.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    mRemote.transact(Stub.TRANSACTION_onReadRecord, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onCardHolderVerify(CVMMethod cvmMethod) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (cvmMethod != null) {
                        data.writeInt(1);
                        cvmMethod.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    mRemote.transact(Stub.TRANSACTION_onCardHolderVerify, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onOnlineProcess(TransData transData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (transData != null) {
                        data.writeInt(1);
                        transData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    mRemote.transact(Stub.TRANSACTION_onOnlineProcess, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onEndProcess(int result, TransData transData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The result code goes before the presence marker, matching the read order in
                    // onTransact: first the int, then the marker, then the TransData.
                    data.writeInt(result);
                    if (transData != null) {
                        data.writeInt(1);
                        transData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    mRemote.transact(Stub.TRANSACTION_onEndProcess, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onVerifyOfflinePin(int retry, byte[] module, CAPublicKey caPublicKey, OfflinePinVerifyResult offlinePinVerifyResult) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(retry);
                    // A null array is written as length -1, and createByteArray returns null for
                    // it on the receiving side.
                    data.writeByteArray(module);
                    if (caPublicKey != null) {
                        data.writeInt(1);
                        caPublicKey.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    mRemote.transact(Stub.TRANSACTION_onVerifyOfflinePin, data, reply, 0);
                    reply.readException();
                    // A nonzero marker means the peer wrote the result object. Its fields are read
                    // into the caller's own instance, so the output appears in the object that was
                    // passed in.
                    if (reply.readInt() != 0) {
                        offlinePinVerifyResult.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onObtainData(int flag, byte[] tagList) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(flag);
                    // Same array handling as module: a null tag list reaches the implementation as
                    // null.
                    data.writeByteArray(tagList);
                    mRemote.transact(Stub.TRANSACTION_onObtainData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onSendOut(int flag, byte[] transDataBytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(flag);
                    data.writeByteArray(transDataBytes);
                    mRemote.transact(Stub.TRANSACTION_onSendOut, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it, letting
            // callers in the same process skip marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out. A binder owned by this process yields the Stub itself, and any
         * other binder is wrapped in a new Proxy.
         */
        public static EMVEventHandler asInterface(IBinder obj) {
            if (obj == null)
                return null;

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof EMVEventHandler)
                return (EMVEventHandler) iin;
            else
                return new EMVEventHandler.Stub.Proxy(obj);

        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {

                case TRANSACTION_onInitEMV: {
                    // Fails the transaction when the token at the head of the parcel does not
                    // match DESCRIPTOR, so a parcel written for another interface is never parsed
                    // as this one.
                    data.enforceInterface(DESCRIPTOR);
                    this.onInitEMV();
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onWaitCard: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onWaitCard(data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onCardChecked: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onCardChecked(data.readInt());
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onAppSelect: {
                    data.enforceInterface(DESCRIPTOR);

                    boolean reselect = data.readInt() != 0;
                    List<CandidateAID> candidates = data.createTypedArrayList(CandidateAID.CREATOR);
                    this.onAppSelect(reselect, candidates);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onFinalSelect: {
                    data.enforceInterface(DESCRIPTOR);

                    FinalData _arg0;
                    // Mirrors the marker written by Proxy: 0 means the sender passed null.
                    if ((0 != data.readInt())) {
                        _arg0 = FinalData.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    this.onFinalSelect(_arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onReadRecord: {
                    data.enforceInterface(DESCRIPTOR);

                    CardRecord _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = CardRecord.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    this.onReadRecord(_arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onCardHolderVerify: {
                    data.enforceInterface(DESCRIPTOR);

                    CVMMethod _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = CVMMethod.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    this.onCardHolderVerify(_arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onOnlineProcess: {
                    data.enforceInterface(DESCRIPTOR);

                    TransData arg0;
                    if ((0 != data.readInt())) {
                        arg0 = TransData.CREATOR.createFromParcel(data);
                    } else {
                        arg0 = null;
                    }
                    this.onOnlineProcess(arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onEndProcess: {
                    data.enforceInterface(DESCRIPTOR);

                    int _arg0 = data.readInt();

                    TransData _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = TransData.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onEndProcess(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onVerifyOfflinePin: {
                    data.enforceInterface(DESCRIPTOR);

                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    CAPublicKey _arg2;
                    if ((0 != data.readInt())) {
                        _arg2 = CAPublicKey.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    // The proxy sends no result object, so the stub creates an empty one for the
                    // implementation to fill.
                    OfflinePinVerifyResult _arg3 = new OfflinePinVerifyResult();

                    this.onVerifyOfflinePin(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    // The marker is always 1 here, so the proxy always reads the object back.
                    // Write flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                    reply.writeInt(1);
                    _arg3.writeToParcel(reply, 1);
                    return true;
                }

                case TRANSACTION_onObtainData: {
                    data.enforceInterface(DESCRIPTOR);

                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    this.onObtainData(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onSendOut: {
                    data.enforceInterface(DESCRIPTOR);

                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    this.onSendOut(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Answers descriptor queries by writing DESCRIPTOR, with no interface check
                // because the request carries no token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Codes not listed above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
