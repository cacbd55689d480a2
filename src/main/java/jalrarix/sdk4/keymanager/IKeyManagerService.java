/*
 * Defines a Binder IPC contract for a key manager service that loads, checks and erases keys on
 * named PIN pads and manages key serial numbers. It also holds the Stub and proxy that carry each
 * call across processes. A client gets an instance through Stub.asInterface; when the binder lives
 * in another process, each proxy method packs its arguments into a Parcel in a fixed order, sends
 * it under a numbered transaction code, and reads back an exception marker and the result. On the
 * service side Stub.onTransact switches on that code, unpacks the arguments in the same order and
 * calls the method a subclass implements. The write order in each proxy method, the read order in
 * the matching case and the codes 1 to 16 must stay in step, since a Parcel carries no field
 * names.
 */
package jalrarix.sdk4.keymanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Most methods return an int status from the service; setPackageName returns nothing and
 * pinpadGetTransmitKey returns a string.
 */
public interface IKeyManagerService extends IInterface {
    void setPackageName(String pkgName) throws RemoteException;
    int updateKeyEx(int keySchIndex, int keySch, byte[] baEncGroupKey, byte[] baEncKey, boolean isTDESKey, int nCheckMode, byte[] baCheckValue, String pinpadName, int keyType) throws RemoteException;
    int updateDeviceKeyEx() throws RemoteException;
    int updateKeyWithAlgorithm(int keySchIndex, int keySch, int algorithm, byte[] baEncGroupKey, byte[] baEncKey, boolean isTDESKey, int nCheckMode, byte[] baCheckValue, String pinpadName, int keyType) throws RemoteException;
    int erasePED() throws RemoteException;
    int checkKeyExist(String pinpadName, int keyType) throws RemoteException;
    String pinpadGetTransmitKey() throws RemoteException;
    int pinpadUpdateMasterKey(int mode, String pinpadName) throws RemoteException;
    int UpdateWorkingKey(int nKeySeries, int nMasterKeyIndex, int nMasterKeyType, byte[] baMasterKey, byte[] baWorkingKey, int nKeySize, int nKeyType, byte[] baInitPinKey, byte[] baInitMacKey, int nInitPinKeySize, int nInitMacKeySize, byte[] baCheckPinKey, byte[] baCheckMacKey) throws RemoteException;
    /**
     * baKPPK works as an in-out buffer: only its length reaches the service, and its contents are
     * replaced by the bytes the service returns, while the other arrays are sent as data.
     */
    int InjectKTK(int nANSIXCount, int nANSIXIndex, int nKTKKeySeries, int nKTKIndex, int nKTKUsage, int nTimestamp, byte[] baKTKEncryptKey, int nKTKEncryptKeyLen, byte[] baKTKMac, int nKTKMacLen, int nKTKCripKeyLen, byte[] baKTKCripKey, int nKTKVerLen, byte[] baKTKVer, byte[] baKPPK, String pinpadName) throws RemoteException;
    int InjectIKSN(String pinpadName, int nKeySize, byte[] baIKSN) throws RemoteException;
    /**
     * baPinKSN and nTotalCountArray receive results in place; their lengths set the sizes of the
     * arrays the service fills.
     */
    int GetKSN(String pinpadName, byte[] baPinKSN, int[] nTotalCountArray) throws RemoteException;
    int IncreaseKSN(String pinpadName) throws RemoteException;
    int UpdateKeyEx_br(int nKeySeries, String pinpadName, int nMasterKeyIndex, byte[] baMasterKey, byte[] baWorkingKey, int nKeyType, byte[] baCheckValue, boolean nByContactPINPad, int nByContactPINPadIndex) throws RemoteException;
    int updateKeyEx_ByOtherKeyName(int keySchIndex, int keySch, byte[] baEncGroupKey, byte[] baEncKey, boolean isTDESKey, int nCheckMode, byte[] baCheckValue, String pinpadName, String otherPinpadName, int keyType) throws RemoteException;
    int updateKeyWithAlgorithm_ByOtherKeyName(int keySchIndex, int keySch, int algorithm, byte[] baEncGroupKey, byte[] baEncKey, boolean isTDESKey, int nCheckMode, byte[] baCheckValue, String pinpadName, String otherPinpadName, int keyType) throws RemoteException;

    /**
     * Server-side base: a service subclasses Stub and implements the interface methods, and the
     * Binder framework hands each incoming call to onTransact, which unpacks it and invokes them.
     */
    public static abstract class Stub extends Binder implements IKeyManagerService {
        /**
         * Interface token written first into every request and checked by enforceInterface on
         * arrival, and also the answer to INTERFACE_TRANSACTION queries; both sides must use the
         * same string or every call is rejected.
         */
        private final static String DESCRIPTOR = "jalrarix.sdk4.keymanager.IKeyManagerService";

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface can
            // return the object itself when client and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw binder into the interface: null stays null, a local object registered under
         * DESCRIPTOR is returned directly with no parceling, and any other binder is wrapped in a
         * KeyManagerProxy that marshals each call.
         */
        public static IKeyManagerService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IKeyManagerService))) {
                return ((IKeyManagerService)iin);
            }
            return new KeyManagerProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token, then reads arguments in the order the proxy wrote them; Java
         * evaluates call arguments left to right, so the inline reads inside one call map one to
         * one onto the parameter list. writeNoException is written before any result so the
         * proxy's readException finds a clean header before it reads the values.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Framework query for the interface name, answered without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case 1:  {
                    // enforceInterface throws SecurityException when the token is not DESCRIPTOR,
                    // so a parcel meant for another interface never reaches the implementation.
                    data.enforceInterface(DESCRIPTOR);
                    String pkgName = data.readString();
                    this.setPackageName(pkgName);
                    reply.writeNoException();
                    return true;
                }
                case 2:  {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints: the proxy writes 1 or 0, and any non-zero value
                    // reads as true here.
                    int ret2 = this.updateKeyEx(data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray(), (0 != data.readInt()), data.readInt(), data.createByteArray(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(ret2);
                    return true;
                }
                case 3:  {
                    data.enforceInterface(DESCRIPTOR);
                    int ret3 = this.updateDeviceKeyEx();
                    reply.writeNoException();
                    reply.writeInt(ret3);
                    return true;
                }
                case 4:  {
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as case 2 with the algorithm int inserted after keySch; reading
                    // these fields in case 2's order would shift every value after it.
                    int ret4 = this.updateKeyWithAlgorithm(data.readInt(), data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray(), (0 != data.readInt()), data.readInt(), data.createByteArray(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(ret4);
                    return true;
                }
                case 5:  {
                    data.enforceInterface(DESCRIPTOR);
                    int ret5 = this.erasePED();
                    reply.writeNoException();
                    reply.writeInt(ret5);
                    return true;
                }
                case 6:  {
                    data.enforceInterface(DESCRIPTOR);
                    int ret6 = this.checkKeyExist(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(ret6);
                    return true;
                }
                case 7:  {
                    data.enforceInterface(DESCRIPTOR);
                    // A null string from the implementation is carried as a null string and comes
                    // back as null in the proxy.
                    String ret7 = this.pinpadGetTransmitKey();
                    reply.writeNoException();
                    reply.writeString(ret7);
                    return true;
                }
                case 8:  {
                    data.enforceInterface(DESCRIPTOR);
                    int ret8 = this.pinpadUpdateMasterKey(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(ret8);
                    return true;
                }
                case 9:  {
                    data.enforceInterface(DESCRIPTOR);
                    // Thirteen values in the proxy's order: three ints, two arrays, two ints, two
                    // arrays, two ints, then two arrays.
                    int ret9 = this.UpdateWorkingKey(data.readInt(), data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray(), data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray(), data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(ret9);
                    return true;
                }
                case 10:  {
                    data.enforceInterface(DESCRIPTOR);
                    // Locals hold each field so the KPPK length can be turned into a buffer before
                    // the call; the pinpad name is still read last, inline, matching where the
                    // proxy writes it.
                    int nANSIXCount = data.readInt();
                    int nANSIXIndex = data.readInt();
                    int nKTKKeySeries = data.readInt();
                    int nKTKIndex = data.readInt();
                    int nKTKUsage = data.readInt();
                    int nTimestamp = data.readInt();
                    byte[] baKTKEncryptKey = data.createByteArray();
                    int nKTKEncryptKeyLen = data.readInt();
                    byte[] baKTKMac = data.createByteArray();
                    int nKTKMacLen = data.readInt();
                    int nKTKCripKeyLen = data.readInt();
                    byte[] baKTKCripKey = data.createByteArray();
                    int nKTKVerLen = data.readInt();
                    byte[] baKTKVer = data.createByteArray();
                    // Only the length of the caller's KPPK buffer crosses the boundary, not its
                    // bytes, and -1 marks a null buffer.
                    int baKPPKLength = data.readInt();
                    byte[] baKPPK;
                    // A non-negative length yields a zeroed array for the implementation to fill:
                    // a 16-byte buffer in the caller gives new byte[16] here, a length of 0 gives
                    // an empty array, and -1 passes null.
                    baKPPK =
                            (0 <= baKPPKLength) ?
                                    new byte[baKPPKLength] : null;
                    int ret10 = this.InjectKTK(nANSIXCount, nANSIXIndex, nKTKKeySeries, nKTKIndex, nKTKUsage, nTimestamp, baKTKEncryptKey, nKTKEncryptKeyLen, baKTKMac, nKTKMacLen, nKTKCripKeyLen, baKTKCripKey, nKTKVerLen, baKTKVer, baKPPK, data.readString());
                    reply.writeNoException();
                    reply.writeInt(ret10);
                    // The filled buffer follows the status int, and the proxy reads the two in
                    // that order; a null buffer is written as length -1.
                    reply.writeByteArray(baKPPK);
                    return true;
                }
                case 11:  {
                    data.enforceInterface(DESCRIPTOR);
                    // nKeySize travels separately from the array, and nothing here compares it
                    // with the array's own length.
                    int ret11 = this.InjectIKSN(data.readString(), data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(ret11);
                    return true;
                }
                case 12:  {
                    data.enforceInterface(DESCRIPTOR);
                    String pinpadName = data.readString();
                    // As in case 10, only buffer sizes arrive: each non-negative count becomes a
                    // zeroed array for GetKSN to fill and -1 becomes null. With a 10-byte KSN
                    // buffer and a one-element count array, the proxy sends 10 and 1, and both
                    // arrays come back after the status.
                    int baPinKSNLength = data.readInt();
                    byte[] baPinKSN;
                    baPinKSN = (0 <= baPinKSNLength) ? new byte[baPinKSNLength] : null;
                    int nTotalCountLength = data.readInt();
                    int[] nTotalCountArray;
                    nTotalCountArray = (0 <= nTotalCountLength) ? new int[nTotalCountLength] : null;
                    int ret12 = this.GetKSN(pinpadName, baPinKSN, nTotalCountArray);
                    reply.writeNoException();
                    reply.writeInt(ret12);
                    // Reply order, status then KSN bytes then counts, must match the proxy's
                    // readInt, readByteArray, readIntArray sequence.
                    reply.writeByteArray(baPinKSN);
                    reply.writeIntArray(nTotalCountArray);
                    return true;
                }
                case 13:  {
                    data.enforceInterface(DESCRIPTOR);
                    int ret13 = this.IncreaseKSN(data.readString());
                    reply.writeNoException();
                    reply.writeInt(ret13);
                    return true;
                }
                case 14:  {
                    data.enforceInterface(DESCRIPTOR);
                    // The pinpad name is the second field here rather than a trailing one, and the
                    // boolean is the eighth value, decoded from 1 or 0 like the others.
                    int ret14 = this.UpdateKeyEx_br(data.readInt(), data.readString(), data.readInt(), data.createByteArray(), data.createByteArray(), data.readInt(), data.createByteArray(), (0 != data.readInt()), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(ret14);
                    return true;
                }
                case 15:  {
                    data.enforceInterface(DESCRIPTOR);
                    // pinpadName and otherPinpadName are read back to back, and only their order
                    // tells them apart.
                    int ret15 = this.updateKeyEx_ByOtherKeyName(data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray(), (0 != data.readInt()), data.readInt(), data.createByteArray(), data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(ret15);
                    return true;
                }
                case 16:  {
                    data.enforceInterface(DESCRIPTOR);
                    // Algorithm variant of case 15, with the extra int after keySch as in case 4.
                    int ret16 = this.updateKeyWithAlgorithm_ByOtherKeyName(data.readInt(), data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray(), (0 != data.readInt()), data.readInt(), data.createByteArray(), data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(ret16);
                    return true;
                }
            }
            // Codes other than 1 to 16 and INTERFACE_TRANSACTION fall through to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that holds no state beyond the remote binder. Each method
         * obtains two pooled Parcels, writes the token and arguments, makes a synchronous
         * transact, reads the reply and recycles both parcels in finally.
         */
        private static final class KeyManagerProxy implements IKeyManagerService {
            private android.os.IBinder remote;

            KeyManagerProxy(android.os.IBinder obj) {
                this.remote = obj;
            }

            @Override
            public android.os.IBinder asBinder() {
                return this.remote;
            }

            /**
             * The reply carries only the exception header, so readException is the only read, and
             * a failure reported by the service is rethrown here.
             */
            @Override
            public void setPackageName(String pkgName) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IKeyManagerService.Stub.DESCRIPTOR);
                    data.writeString(pkgName);
                    // Flag 0 makes the call synchronous, so transact blocks until the service's
                    // onTransact has written the reply.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    // Both parcels come from a pool and are released in finally, so an exception
                    // from transact or readException still returns them; neither may be used after
                    // recycle.
                    data.recycle();
                }
            }

            @Override
            public int updateKeyEx(int keySchIndex, int keySch, byte[] baEncGroupKey, byte[] baEncKey, boolean isTDESKey, int nCheckMode, byte[] baCheckValue, String pinpadName, int keyType) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                // Holds the status read from the reply; an exception from transact or
                // readException leaves the method before this value is returned.
                int ret = -1;
                try {
                    data.writeInterfaceToken(IKeyManagerService.Stub.DESCRIPTOR);
                    data.writeInt(keySchIndex);
                    data.writeInt(keySch);
                    data.writeByteArray(baEncGroupKey);
                    data.writeByteArray(baEncKey);
                    // isTDESKey is sent as 1 or 0 because the stub decodes it with a non-zero
                    // test.
                    data.writeInt((isTDESKey ? 1 : 0));
                    data.writeInt(nCheckMode);
                    data.writeByteArray(baCheckValue);
                    data.writeString(pinpadName);
                    data.writeInt(keyType);
                    // Code 2 selects the updateKeyEx case in onTransact, and the nine values above
                    // are written in the order that case reads them.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int updateDeviceKeyEx() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int ret = -1;
                try {
                    data.writeInterfaceToken(IKeyManagerService.Stub.DESCRIPTOR);
                    // Only the token is sent, and the reply holds just the status.
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int updateKeyWithAlgorithm(int keySchIndex, int keySch, int algorithm, byte[] baEncGroupKey, byte[] baEncKey, boolean isTDESKey, int nCheckMode, byte[] baCheckValue, String pinpadName, int keyType) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int ret = -1;
                try {
                    data.writeInterfaceToken(IKeyManagerService.Stub.DESCRIPTOR);
                    data.writeInt(keySchIndex);
                    data.writeInt(keySch);
                    // algorithm goes third, after keySch, mirroring the read order in case 4.
                    data.writeInt(algorithm);
                    data.writeByteArray(baEncGroupKey);
                    data.writeByteArray(baEncKey);
                    data.writeInt((isTDESKey ? 1 : 0));
                    data.writeInt(nCheckMode);
                    data.writeByteArray(baCheckValue);
                    data.writeString(pinpadName);
                    data.writeInt(keyType);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int erasePED() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int ret = -1;
                try {
                    data.writeInterfaceToken(IKeyManagerService.Stub.DESCRIPTOR);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int checkKeyExist(String pinpadName, int keyType) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int ret = -1;
                try {
                    data.writeInterfaceToken(IKeyManagerService.Stub.DESCRIPTOR);
                    data.writeString(pinpadName);
                    data.writeInt(keyType);
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public String pinpadGetTransmitKey() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String ret = "";
                try {
                    data.writeInterfaceToken(IKeyManagerService.Stub.DESCRIPTOR);
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                    // readString returns null if the service wrote a null string.
                    ret = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int pinpadUpdateMasterKey(int mode, String pinpadName) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int ret = -1;
                try {
                    data.writeInterfaceToken(IKeyManagerService.Stub.DESCRIPTOR);
                    data.writeInt(mode);
                    data.writeString(pinpadName);
                    remote.transact(8, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int UpdateWorkingKey(int nKeySeries, int nMasterKeyIndex, int nMasterKeyType, byte[] baMasterKey, byte[] baWorkingKey, int nKeySize, int nKeyType, byte[] baInitPinKey, byte[] baInitMacKey, int nInitPinKeySize, int nInitMacKeySize, byte[] baCheckPinKey, byte[] baCheckMacKey) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int ret = -1;
                try {
                    data.writeInterfaceToken(IKeyManagerService.Stub.DESCRIPTOR);
                    data.writeInt(nKeySeries);
                    data.writeInt(nMasterKeyIndex);
                    data.writeInt(nMasterKeyType);
                    data.writeByteArray(baMasterKey);
                    data.writeByteArray(baWorkingKey);
                    data.writeInt(nKeySize);
                    data.writeInt(nKeyType);
                    data.writeByteArray(baInitPinKey);
                    data.writeByteArray(baInitMacKey);
                    data.writeInt(nInitPinKeySize);
                    data.writeInt(nInitMacKeySize);
                    data.writeByteArray(baCheckPinKey);
                    data.writeByteArray(baCheckMacKey);

                    // Code 9; the thirteen writes above mirror the reads in case 9 one for one.
                    remote.transact(9, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int InjectKTK(int nANSIXCount, int nANSIXIndex, int nKTKKeySeries, int nKTKIndex, int nKTKUsage, int nTimestamp, byte[] baKTKEncryptKey, int nKTKEncryptKeyLen, byte[] baKTKMac, int nKTKMacLen, int nKTKCripKeyLen, byte[] baKTKCripKey, int nKTKVerLen, byte[] baKTKVer, byte[] baKPPK, String pinpadName) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int ret = -1;
                try {
                    data.writeInterfaceToken(IKeyManagerService.Stub.DESCRIPTOR);
                    data.writeInt(nANSIXCount);
                    data.writeInt(nANSIXIndex);
                    data.writeInt(nKTKKeySeries);
                    data.writeInt(nKTKIndex);
                    data.writeInt(nKTKUsage);
                    data.writeInt(nTimestamp);
                    data.writeByteArray(baKTKEncryptKey);
                    data.writeInt(nKTKEncryptKeyLen);
                    data.writeByteArray(baKTKMac);
                    data.writeInt(nKTKMacLen);
                    data.writeInt(nKTKCripKeyLen);
                    data.writeByteArray(baKTKCripKey);
                    data.writeInt(nKTKVerLen);
                    data.writeByteArray(baKTKVer);
                    // Only the size of baKPPK is written, not its contents. The service allocates
                    // its own buffer of that size, so bytes the caller placed in baKPPK are not
                    // seen by the service and are overwritten from the reply.
                    if (null == baKPPK) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(baKPPK.length);
                    }
                    // pinpadName is written after the KPPK size, matching the stub, which reads
                    // the name last inside the call expression.
                    data.writeString(pinpadName);
                    remote.transact(10, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt();
                    // readByteArray copies the returned bytes into the caller's own baKPPK, which
                    // is how the result reaches the caller; the stub allocated exactly the size
                    // sent, so the lengths agree.
                    reply.readByteArray(baKPPK);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int InjectIKSN(String pinpadName, int nKeySize, byte[] baIKSN) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int ret = -1;
                try {
                    data.writeInterfaceToken(IKeyManagerService.Stub.DESCRIPTOR);
                    data.writeString(pinpadName);
                    data.writeInt(nKeySize);
                    data.writeByteArray(baIKSN);
                    remote.transact(11, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int GetKSN(String pinpadName, byte[] baPinKSN, int[] nTotalCountArray) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int ret = -1;
                try {
                    data.writeInterfaceToken(IKeyManagerService.Stub.DESCRIPTOR);

                    data.writeString(pinpadName);
                    // Both buffers are described by length only, with -1 for null; for a 10-byte
                    // baPinKSN and a one-element nTotalCountArray the request carries 10 and 1
                    // after the name.
                    if (null == baPinKSN) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(baPinKSN.length);
                    }
                    if (null == nTotalCountArray) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(nTotalCountArray.length);
                    }

                    remote.transact(12, data, reply, 0);

                    reply.readException();
                    ret = reply.readInt();
                    // Results are copied into the caller's arrays in the order the stub wrote
                    // them: status, then KSN bytes, then counts.
                    reply.readByteArray(baPinKSN);
                    reply.readIntArray(nTotalCountArray);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int IncreaseKSN(String pinpadName) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int ret = -1;
                try {
                    data.writeInterfaceToken(IKeyManagerService.Stub.DESCRIPTOR);
                    data.writeString(pinpadName);
                    remote.transact(13, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int UpdateKeyEx_br(int nKeySeries, String pinpadName, int nMasterKeyIndex, byte[] baMasterKey, byte[] baWorkingKey, int nKeyType, byte[] baCheckValue, boolean nByContactPINPad, int nByContactPINPadIndex) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int ret = -1;
                try {
                    data.writeInterfaceToken(IKeyManagerService.Stub.DESCRIPTOR);
                    data.writeInt(nKeySeries);
                    // pinpadName is written second here, while in the updateKeyEx family it
                    // follows the check value.
                    data.writeString(pinpadName);
                    data.writeInt(nMasterKeyIndex);
                    data.writeByteArray(baMasterKey);
                    data.writeByteArray(baWorkingKey);
                    data.writeInt(nKeyType);
                    data.writeByteArray(baCheckValue);
                    // The contact-pad flag goes eighth, after baCheckValue, as a 1 or 0 int.
                    data.writeInt(nByContactPINPad ? 1 : 0);
                    data.writeInt(nByContactPINPadIndex);
                    remote.transact(14, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int updateKeyEx_ByOtherKeyName(int keySchIndex, int keySch, byte[] baEncGroupKey, byte[] baEncKey, boolean isTDESKey, int nCheckMode, byte[] baCheckValue, String pinpadName,String otherPinpadName, int keyType) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int ret = -1;
                try {
                    data.writeInterfaceToken(IKeyManagerService.Stub.DESCRIPTOR);
                    data.writeInt(keySchIndex);
                    data.writeInt(keySch);
                    data.writeByteArray(baEncGroupKey);
                    data.writeByteArray(baEncKey);
                    data.writeInt((isTDESKey ? 1 : 0));
                    data.writeInt(nCheckMode);
                    data.writeByteArray(baCheckValue);
                    data.writeString(pinpadName);
                    // otherPinpadName follows pinpadName directly; both are plain strings, so
                    // swapping them at a call site is not caught here.
                    data.writeString(otherPinpadName);
                    data.writeInt(keyType);
                    // Code 15 pairs with case 15, which reads these ten values in this order.
                    remote.transact(15, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int updateKeyWithAlgorithm_ByOtherKeyName(int keySchIndex, int keySch, int algorithm, byte[] baEncGroupKey, byte[] baEncKey, boolean isTDESKey, int nCheckMode, byte[] baCheckValue, String pinpadName,String otherPinpadName, int keyType) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                int ret = -1;
                try {
                    data.writeInterfaceToken(IKeyManagerService.Stub.DESCRIPTOR);
                    data.writeInt(keySchIndex);
                    data.writeInt(keySch);
                    data.writeInt(algorithm);
                    data.writeByteArray(baEncGroupKey);
                    data.writeByteArray(baEncKey);
                    data.writeInt((isTDESKey ? 1 : 0));
                    data.writeInt(nCheckMode);
                    data.writeByteArray(baCheckValue);
                    data.writeString(pinpadName);
                    data.writeString(otherPinpadName);
                    data.writeInt(keyType);
                    // Code 16 pairs with case 16, which reads these eleven values in this order.
                    remote.transact(16, data, reply, 0);
                    reply.readException();
                    ret = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }
        }
    }
}
