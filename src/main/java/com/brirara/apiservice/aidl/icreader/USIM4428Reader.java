/*
 * Exposes a smart-card reader across processes through Android Binder, with calls to power a slot
 * up or down, verify and change a password, read and write card memory areas, lock the card, read
 * status and errors, and exchange raw APDU data. A caller gets a USIM4428Reader from
 * Stub.asInterface and then calls plain Java methods; outside the service's process these go
 * through Proxy, which packs each call into a Parcel and sends it to the remote Stub.
 * Stub.onTransact unpacks the call, runs the service's implementation and writes the reply. Every
 * method returns an int status, and output values travel back in BytesValue or IntValue holders.
 * Proxy and Stub must write and read the token, arguments, result, presence flag and holder in the
 * same order, under the same transaction code.
 */
package com.brirara.apiservice.aidl.icreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.BytesValue;
import com.brirara.apiservice.aidl.data.IntValue;

/**
 * Contract shared by the service implementation, which extends Stub, and by clients, which receive
 * a Proxy or the local Stub; every call may throw RemoteException when the Binder link fails.
 */
public interface USIM4428Reader extends IInterface
{
    /**
     * 复位得到指定插槽的响应包
     * @param slot [in] 插槽号
     * @param atr [out] 响应包数据
     * @return 0，成功
     */
    int powerUp(int slot, BytesValue atr) throws RemoteException;

    /**
     * 下电
     * @return 0，成功
     */
    int powerDown() throws RemoteException;

    /**
     * 验证密码
     * @param psw [in]验证密码PSW1或PSW2
     * @param retCode [out] 下一次验证提示。
     * @return 0，成功
     */
    int verify(byte[] psw, IntValue retCode) throws RemoteException;

    /**
     * 更换安全密码
     * @param newKey [in] 密码数据
     * @return 0，成功
     */
    int changeKey(byte[] newKey) throws RemoteException;

    /**
     * Has no input; Stub hands the implementation a fresh IntValue, and whatever the
     * implementation stores in it is copied back into the caller's holder.
     */
    int readError(IntValue retCode) throws RemoteException;

    /**
     * Takes no arguments and returns only the int status; nothing besides that int is sent back.
     */
    int lockCard() throws RemoteException;

    /**
     * 读卡上多字节数据
     * @param area [in] AC() 安全编码数存储区；AC() 密码存储区；MainM() 主存储区。
     * @param offset [in] 偏移地址
     * @param rspData [out] 数据
     * @return 0，成功
     */
    int read(int area, int offset, BytesValue rspData) throws RemoteException;

    /**
     * Sends area, offset and the byte array in that order and returns only the int status; the
     * array goes one way, so changes made to it on the service side never reach the caller.
     */
    int write(int area, int offset, byte[] rspData) throws RemoteException;

    /**
     * 读卡的状态字
     * @param retCode [in] 读卡的状态字
     * @param intValue [out] 状态字结果。
     * @return 0，成功
     */
    int readStatus(int retCode, IntValue intValue) throws RemoteException;

    /**
     * The slot travels as an int and scType as a single byte, read back on the service side with
     * readByte.
     */
    int checkData(int slot, byte scType) throws RemoteException;

    /**
     * 发送apdu指令.
     * @param slotNo [in] 指定的插槽号。
     * @param sendApduData [in] 发送APDU的数据
     * @param receiveApduData [out] 返回APDU的数据
     * @return 0，成功
     */
    int ioControl(int slotNo, byte[] sendApduData, BytesValue receiveApduData) throws RemoteException;

    /**
     * Service-side base class: a subclass supplies the card operations and Binder delivers
     * incoming calls to it through onTransact.
     */
    abstract class Stub extends Binder implements USIM4428Reader
    {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface in
         * every Stub case, so both ends must use exactly this string.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.icreader.USIM4428Reader";

        /**
         * Codes number from 1, the value of IBinder.FIRST_CALL_TRANSACTION; a Proxy call and its
         * Stub case are paired only by these numbers, so client and service must agree on each
         * one.
         */
        static final int TRANSACTION_powerUp = 1;
        static final int TRANSACTION_powerDown = 2;
        static final int TRANSACTION_verify = 3;
        static final int TRANSACTION_changeKey = 4;
        static final int TRANSACTION_readError = 5;
        static final int TRANSACTION_lockCard = 6;
        static final int TRANSACTION_read = 7;
        static final int TRANSACTION_write = 8;
        static final int TRANSACTION_readStatus = 9;
        static final int TRANSACTION_checkData = 10;
        static final int TRANSACTION_ioControl = 11;

        public Stub()
        {
            // Registers this object under DESCRIPTOR, which lets queryLocalInterface in
            // asInterface find it when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a Binder handle into a USIM4428Reader: null gives null, a same-process Stub is
         * returned as-is so calls skip parceling, and any other binder is wrapped in a new Proxy.
         */
        public static USIM4428Reader asInterface(IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            // Returns null for a binder from another process, so the instanceof check fails and
            // the code drops through to the Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof USIM4428Reader)))
            {
                return ((USIM4428Reader) iin);
            }
            return new Proxy(obj);
        }

        /**
         * Each case checks the token, reads the arguments in the order Proxy wrote them, calls the
         * implementation, then writes the no-exception header and the int result; the cases with
         * an output holder also write a 1 flag followed by the holder.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                // Answers a query for the interface name; this case does no token check and calls
                // no card method.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_powerUp:
                    data.enforceInterface(DESCRIPTOR);
                    // A new holder is made for every call; the caller's own holder never crosses
                    // the process boundary, and only this one's contents are sent back.
                    BytesValue atr = new BytesValue();
                    int powerUpRet = powerUp(data.readInt(), atr);
                    reply.writeNoException();
                    reply.writeInt(powerUpRet);
                    // The 1 is the presence flag that Proxy tests before reading the holder; the 1
                    // passed to writeToParcel is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking
                    // the holder as a return value.
                    reply.writeInt(1);
                    atr.writeToParcel(reply, 1);
                    return true;

                case TRANSACTION_powerDown:
                    data.enforceInterface(DESCRIPTOR);
                    int powerDownRet = powerDown();
                    reply.writeNoException();
                    reply.writeInt(powerDownRet);
                    return true;

                case TRANSACTION_verify:
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray gives back null when the client passed a null array, so
                    // verify may receive null.
                    byte[] psw = data.createByteArray();
                    IntValue intValue = new IntValue();
                    int verifyRet = verify(psw, intValue);
                    reply.writeNoException();
                    reply.writeInt(verifyRet);
                    reply.writeInt(1);
                    intValue.writeToParcel(reply, 1);
                    return true;

                case TRANSACTION_changeKey:
                    data.enforceInterface(DESCRIPTOR);
                    byte[] newKey = data.createByteArray();
                    int changeKeyRet = changeKey(newKey);
                    reply.writeNoException();
                    reply.writeInt(changeKeyRet);
                    return true;

                case TRANSACTION_readError:
                    data.enforceInterface(DESCRIPTOR);
                    IntValue errorNum = new IntValue();
                    int readErrorRet = readError(errorNum);
                    reply.writeNoException();
                    reply.writeInt(readErrorRet);
                    reply.writeInt(1);
                    errorNum.writeToParcel(reply, 1);
                    return true;

                case TRANSACTION_lockCard:
                    data.enforceInterface(DESCRIPTOR);
                    int lockCardRet = lockCard();
                    reply.writeNoException();
                    reply.writeInt(lockCardRet);
                    return true;

                case TRANSACTION_read:
                    data.enforceInterface(DESCRIPTOR);
                    // Area is read before address because Proxy.read writes area first; swapping
                    // these reads would swap the two values.
                    int readAreaType = data.readInt();
                    int readAddress = data.readInt();
                    BytesValue bytesValue = new BytesValue();
                    int readRet = read(readAreaType, readAddress, bytesValue);
                    reply.writeNoException();
                    reply.writeInt(readRet);
                    reply.writeInt(1);
                    bytesValue.writeToParcel(reply, 1);
                    return true;

                case TRANSACTION_write:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readInt yields area,
                    // the second yields offset, and the byte array comes last, matching
                    // Proxy.write.
                    int writeData = write(data.readInt(), data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(writeData);
                    return true;

                case TRANSACTION_readStatus:
                    data.enforceInterface(DESCRIPTOR);
                    int statusType = data.readInt();
                    IntValue statusValue = new IntValue();
                    int readStatusRet = readStatus(statusType, statusValue);
                    reply.writeNoException();
                    reply.writeInt(readStatusRet);
                    reply.writeInt(1);
                    statusValue.writeToParcel(reply, 1);
                    return true;

                case TRANSACTION_checkData:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads an int then a byte, the same order and widths Proxy.checkData writes.
                    int checkDataRet = checkData(data.readInt(), data.readByte());
                    reply.writeNoException();
                    reply.writeInt(checkDataRet);
                    return true;

                case TRANSACTION_ioControl:
                    data.enforceInterface(DESCRIPTOR);

                    int slotNo = data.readInt();
                    // The command bytes follow the slot number, matching the order in
                    // Proxy.ioControl.
                    byte[] cmd = data.createByteArray();
                    BytesValue bytesValue4GT = new BytesValue();
                    int ret = ioControl(slotNo, cmd, bytesValue4GT);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    reply.writeInt(1);
                    bytesValue4GT.writeToParcel(reply, 1);
                    return true;
            }

            // Codes not handled above go to Binder's own handling, which returns false for codes
            // it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder()
        {
            // The stub object is itself the Binder that clients reach.
            return this;
        }

        private static class Proxy implements USIM4428Reader
        {
            /**
             * Handle to the service's Binder; every call goes through it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                // Returns the remote handle, not this object, so the service's binder can be
                // passed on to others.
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                // Reports the same name the Stub answers for INTERFACE_TRANSACTION.
                return DESCRIPTOR;
            }

            @Override
            public int powerUp(int slot, BytesValue atr) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(slot);
                    // Flag 0 makes a two-way call: the thread blocks until the service has filled
                    // _reply.
                    mRemote.transact(TRANSACTION_powerUp, _data, _reply, 0);
                    // Must come first: it reads the header written by writeNoException and
                    // rethrows any exception the service reported, before the result is read.
                    _reply.readException();
                    int result = _reply.readInt();
                    // A zero flag leaves atr unchanged; the shown Stub always writes 1 here. atr
                    // must not be null, because readFromParcel is called on it when the flag is
                    // set.
                    if (0 != _reply.readInt())
                    {
                        atr.readFromParcel(_reply);
                    }
                    return result;
                }
                finally
                {
                    // Both parcels go back to the pool on every path, including a RemoteException
                    // from transact.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int powerDown() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_powerDown, _data, _reply, 0);
                    _reply.readException();
                    // The reply holds just the status int, with no flag or holder after it.
                    return _reply.readInt();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int verify(byte[] psw, IntValue retCode) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeByteArray stores the length and then the bytes; a null array is stored
                    // as length -1 and arrives as null.
                    _data.writeByteArray(psw);
                    mRemote.transact(TRANSACTION_verify, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    // Same flag-then-holder layout as powerUp; retCode must not be null when the
                    // flag is set.
                    if (0 != _reply.readInt())
                    {
                        retCode.readFromParcel(_reply);
                    }
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int changeKey(byte[] newKey) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(newKey);
                    mRemote.transact(TRANSACTION_changeKey, _data, _reply, 0);
                    _reply.readException();
                    // Returns the status only; newKey is never written back to the caller.
                    return _reply.readInt();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int readError(IntValue errorNum) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_readError, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    // The reply is the int result, the presence flag, then the IntValue written by
                    // the Stub's readError case.
                    if (0 != _reply.readInt())
                    {
                        errorNum.readFromParcel(_reply);
                    }
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int lockCard() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_lockCard, _data, _reply, 0);
                    _reply.readException();
                    // Only the int status comes back for lockCard.
                    return _reply.readInt();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int read(int area, int offset, BytesValue rspData) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    // Offset follows area, the order in which the Stub's read case reads them.
                    _data.writeInt(offset);
                    mRemote.transact(TRANSACTION_read, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    if (0 != _reply.readInt())
                    {
                        // rspData receives the bytes the Stub stored in its fresh BytesValue;
                        // rspData must not be null when the flag is set.
                        rspData.readFromParcel(_reply);
                    }
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int write(int area, int offset, byte[] rspData) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(area);
                    _data.writeInt(offset);
                    // Written last, after the two ints, so the Stub's createByteArray reads it
                    // after both readInt calls.
                    _data.writeByteArray(rspData);
                    mRemote.transact(TRANSACTION_write, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int readStatus(int retCode, IntValue intValue) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // retCode is sent only as an input int; the status result comes back in
                    // intValue, not in retCode.
                    _data.writeInt(retCode);
                    mRemote.transact(TRANSACTION_readStatus, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();
                    if (0 != _reply.readInt())
                    {
                        intValue.readFromParcel(_reply);
                    }
                    return result;
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int checkData(int slot, byte scType) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(slot);
                    // writeByte pairs with readByte in the Stub, so scType keeps its one-byte
                    // width on the wire.
                    _data.writeByte(scType);
                    mRemote.transact(TRANSACTION_checkData, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int ioControl(int slotNo, byte[] sendApduData, BytesValue receiveApduData) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(slotNo);
                    // The APDU bytes follow the slot number; a null array goes out as length -1.
                    _data.writeByteArray(sendApduData);
                    mRemote.transact(TRANSACTION_ioControl, _data, _reply, 0);
                    _reply.readException();
                    int result = _reply.readInt();

                    // Skips the holder when the flag is zero; otherwise receiveApduData, which
                    // must not be null, is filled with the returned APDU bytes.
                    if (0 != _reply.readInt())
                    {
                        receiveApduData.readFromParcel(_reply);
                    }

                    return result;
                }
                finally
                {
                    // Recycling in finally keeps the parcel pool from leaking when the service
                    // throws or the link fails.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
