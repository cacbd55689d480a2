/*
 * Defines a Binder interface through which a client process asks a service to read and change
 * device settings such as time zone, screen and lock timeouts, language, input method, boot
 * animation, lock screen and USB debugging. Every call returns an int status, and getters deliver
 * data by filling an object or list that the caller passes in. On the service side, Stub receives
 * each transaction, decodes the arguments, calls the abstract method an implementation supplies,
 * and writes the status and any output back. Proxy does the reverse on the client side.
 * asInterface chooses between the local object and a Proxy. Both ends must agree on the
 * descriptor, the transaction numbers and the order in which each call's values are written and
 * read.
 */
package com.brirara.apiservice.aidl.system.setting;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.BooleanValue;
import com.brirara.apiservice.aidl.data.IntValue;
import com.brirara.apiservice.aidl.data.StringValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method returns an int whose meaning is left to the implementation; this layer only carries
 * it back unchanged alongside any output.
 */
public interface USetting extends IInterface {
    /**
     * Fills out with the time zones the service sends; across processes the caller's list is made
     * to match the sent list, so entries it held before are replaced or removed rather than kept.
     */
    int getAvailableTimeZones(List<TimeZone> out) throws RemoteException;

    /**
     * The TimeZone passed in is never sent to the service; its fields are set from the reply
     * through readFromParcel once the call returns.
     */
    int getTimeZone(TimeZone out) throws RemoteException;

    /**
     * id travels as a String with no check in this layer, so a null or unknown id reaches the
     * implementation as it was given.
     */
    int setTimeZone(String id) throws RemoteException;

    /**
     * Encoded as 1 or 0 by the proxy, and the stub reads any nonzero int as true.
     */
    int setAutoTimeZoneEnabled(boolean enabled) throws RemoteException;

    /**
     * The three values are written and read in the order hour, minute, second with no range check,
     * so a value such as hour 25 reaches the implementation and any limits are its concern.
     */
    int setSelfExamTime(int hour, int minute, int second) throws RemoteException;

    /**
     * Comes back as a StringValue rather than three ints, so the text format of the time is set by
     * the implementation, not by this interface.
     */
    int getSelfExamTime(StringValue out) throws RemoteException;

    /**
     * timeout is passed as a raw int; its unit and allowed values are not fixed by this layer.
     */
    int setScreenTimeout(int timeout) throws RemoteException;

    /**
     * The status int and the value written into out are separate results, so the status should be
     * checked before relying on out.
     */
    int getScreenTimeout(IntValue out) throws RemoteException;

    /**
     * Each entry arrives as an IntValue element in out, in the order the service wrote them.
     */
    int getAvailableScreenTimeouts(List<IntValue> out) throws RemoteException;

    /**
     * language and country are two separate Strings written and read in that order; swapping them
     * on either side would silently swap the values.
     */
    int setSystemLanguage(String language, String country) throws RemoteException;

    /**
     * Fills out with LanguageInfo entries that are rebuilt through LanguageInfo.CREATOR on the
     * client side.
     */
    int getLanguageList(List<LanguageInfo> out) throws RemoteException;

    /**
     * Like getTimeZone, fills the given IMEInfo from the reply instead of returning a new object.
     */
    int getCurrentIME(IMEInfo out) throws RemoteException;

    /**
     * packageName is written before id, and the stub reads them in that same order.
     */
    int setCurrentIME(String packageName, String id) throws RemoteException;

    /**
     * Follows the same list pattern as getLanguageList, with IMEInfo.CREATOR building each entry.
     */
    int getInstalledIMEList(List<IMEInfo> out) throws RemoteException;

    /**
     * The boolean is sent as 1 or 0, as in setAutoTimeZoneEnabled.
     */
    int setAutomaticTimeEnabled(boolean enabled) throws RemoteException;

    /**
     * Only the path String is sent; no file content crosses the Binder call.
     */
    int setCustomBootAnimation(String zipPath) throws RemoteException;

    /**
     * Takes no arguments, so the request carries only the interface token.
     */
    int resetBootAnimation() throws RemoteException;

    /**
     * Also takes no arguments; the only result is the status int.
     */
    int clearScreenLock() throws RemoteException;

    /**
     * disabled is encoded as 1 or 0, and any nonzero value read by the stub counts as true.
     */
    int setLockScreenDisabled(boolean disabled) throws RemoteException;

    /**
     * The password is written into the request as a String, and the stub hands it to the
     * implementation without any check.
     */
    int setPinLockScreenPassword(String password) throws RemoteException;

    /**
     * Fills the value in out's IntValue; it is read with the same presence-flag layout as
     * getScreenTimeout.
     */
    int getCurrentLockTimeout(IntValue out) throws RemoteException;

    /**
     * timeout is a raw int passed straight through to the implementation.
     */
    int setLockTimeout(int timeout) throws RemoteException;

    /**
     * Fills out with IntValue entries, in the same way as getAvailableScreenTimeouts.
     */
    int getLockTimeoutList(List<IntValue> out) throws RemoteException;

    /**
     * enabled is encoded as 1 or 0.
     */
    int setUSBDebugEnabled(boolean enabled) throws RemoteException;

    /**
     * The flag comes back inside a BooleanValue, while the int return value remains a status code
     * like every other method's.
     */
    int isUSBDebugEnabled(BooleanValue out) throws RemoteException;

    /**
     * time is sent as a 64-bit long through writeLong; its epoch and unit are decided by the
     * implementation.
     */
    int setSystemTime(long time) throws RemoteException;

    /**
     * Service-side base class. An implementation extends Stub, supplies the abstract methods and
     * hands the Stub out as its IBinder, and incoming calls are then routed through onTransact.
     */
    abstract class Stub extends Binder implements USetting {
        /**
         * Every request starts with this token. enforceInterface compares it with the token the
         * proxy wrote, and asInterface uses it to look up a local object.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.setting.USetting";
        /**
         * Transaction codes shared by Stub and Proxy. They start at 1, the value of
         * IBinder.FIRST_CALL_TRANSACTION, and renumbering any of them breaks clients built against
         * the old numbers.
         */
        static final int TRANSACTION_getAvailableTimeZones = 1;
        static final int TRANSACTION_getTimeZone = 2;
        static final int TRANSACTION_setTimeZone = 3;
        static final int TRANSACTION_setAutoTimeZoneEnabled = 4;
        static final int TRANSACTION_setSelfExamTime = 5;
        static final int TRANSACTION_getSelfExamTime = 6;
        static final int TRANSACTION_setScreenTimeout = 7;
        static final int TRANSACTION_getScreenTimeout = 8;
        static final int TRANSACTION_getAvailableScreenTimeouts = 9;
        static final int TRANSACTION_setSystemLanguage = 10;
        static final int TRANSACTION_getLanguageList = 11;
        static final int TRANSACTION_getCurrentIME = 12;
        static final int TRANSACTION_setCurrentIME = 13;
        static final int TRANSACTION_getInstalledIMEList = 14;
        static final int TRANSACTION_setAutomaticTimeEnabled = 15;
        static final int TRANSACTION_setCustomBootAnimation = 16;
        static final int TRANSACTION_resetBootAnimation = 17;
        static final int TRANSACTION_clearScreenLock = 18;
        static final int TRANSACTION_setLockScreenDisabled = 19;
        static final int TRANSACTION_setPinLockScreenPassword = 20;
        static final int TRANSACTION_getCurrentLockTimeout = 21;
        static final int TRANSACTION_setLockTimeout = 22;
        static final int TRANSACTION_getLockTimeoutList = 23;
        static final int TRANSACTION_setUSBDebugEnabled = 24;
        static final int TRANSACTION_isUSBDebugEnabled = 25;
        static final int TRANSACTION_setSystemTime = 26;

        /**
         * attachInterface records this object under DESCRIPTOR, which lets queryLocalInterface in
         * asInterface find it when caller and service share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw IBinder into a USetting. A null binder gives null, and an object in the same
         * process is returned directly so calls skip parceling. Anything else is wrapped in a
         * Proxy that parcels each call.
         */
        public static USetting asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                // The cast is made only when the local object is a USetting; otherwise the binder
                // is treated as remote.
                return (iInterface != null && iInterface instanceof USetting) ? (USetting) iInterface : new USetting.Stub.Proxy(binder);
            }
        }

        /**
         * Stub is itself the Binder, so it returns itself.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches by code, and every known call keeps a fixed order: enforceInterface, read
         * arguments, invoke the method, writeNoException, the int status, then any output. Proxy
         * reads in exactly this order, so adding or moving a write here needs the same change in
         * Proxy.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Stays true for every handled code, telling Binder that the transaction was
            // recognised.
            boolean result = true;
            int ret;
            // Holders are declared once for the whole switch, and each case assigns a fresh one,
            // so nothing carries over from one call to the next.
            List<TimeZone> timeZoneList;
            TimeZone timeZone;
            StringValue stringValue;
            List<IntValue> intValueList;
            IntValue intValue;
            List<LanguageInfo> languageInfoList;
            IMEInfo imeInfo;
            List<IMEInfo> imeInfoList;
            List<IntValue> valueList;
            BooleanValue booleanValue;
            switch (code) {
                case TRANSACTION_getAvailableTimeZones: {
                    // enforceInterface throws SecurityException when the request's token differs
                    // from DESCRIPTOR, so a mismatched request never reaches the implementation.
                    data.enforceInterface(DESCRIPTOR);
                    // A fresh empty list is handed to the implementation to fill; the client's
                    // list itself never crosses over.
                    timeZoneList = new ArrayList<TimeZone>();
                    ret = this.getAvailableTimeZones(timeZoneList);
                    // writeNoException writes the header that reply.readException on the proxy
                    // side checks before any data is read.
                    reply.writeNoException();
                    reply.writeInt(ret);
                    // Written after the status, so the proxy must read the int first and the list
                    // second.
                    reply.writeTypedList(timeZoneList);
                    return result;
                }
                case TRANSACTION_getTimeZone: {
                    data.enforceInterface(DESCRIPTOR);
                    timeZone = new TimeZone();
                    ret = this.getTimeZone(timeZone);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    // The 1 is a presence flag, and the proxy calls readFromParcel only when it
                    // reads a nonzero value here. Because the stub always creates the object, this
                    // flag is always 1.
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE marks this write as the output of a call.
                    timeZone.writeToParcel(reply, TimeZone.PARCELABLE_WRITE_RETURN_VALUE);
                    return result;
                }
                case TRANSACTION_setTimeZone: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString yields null when the proxy wrote null, and that null is passed on
                    // unchanged.
                    ret = this.setTimeZone(data.readString());
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return result;
                }
                case TRANSACTION_setAutoTimeZoneEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int becomes true, so 1 and 5 both enable; only 0 gives false.
                    ret = this.setAutoTimeZoneEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return result;
                }
                case TRANSACTION_setSelfExamTime: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the three readInt calls take
                    // hour, minute and second in the order the proxy wrote them.
                    ret = this.setSelfExamTime(data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return result;
                }
                case TRANSACTION_getSelfExamTime: {
                    data.enforceInterface(DESCRIPTOR);
                    stringValue = new StringValue();
                    ret = this.getSelfExamTime(stringValue);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    reply.writeInt(1);
                    // Uses the same flag-then-object layout as getTimeZone.
                    stringValue.writeToParcel(reply, StringValue.PARCELABLE_WRITE_RETURN_VALUE);
                    return result;
                }
                case TRANSACTION_setScreenTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int is passed on as read, with no range check.
                    ret = this.setScreenTimeout(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return result;
                }
                case TRANSACTION_getScreenTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    intValue = new IntValue();
                    ret = this.getScreenTimeout(intValue);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    reply.writeInt(1);
                    intValue.writeToParcel(reply, StringValue.PARCELABLE_WRITE_RETURN_VALUE);
                    return result;
                }
                case TRANSACTION_getAvailableScreenTimeouts: {
                    data.enforceInterface(DESCRIPTOR);
                    intValueList = new ArrayList<>();
                    ret = this.getAvailableScreenTimeouts(intValueList);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    reply.writeTypedList(intValueList);
                    return result;
                }
                case TRANSACTION_setSystemLanguage: {
                    data.enforceInterface(DESCRIPTOR);
                    // The first readString is language and the second is country, matching the
                    // proxy's write order.
                    ret = this.setSystemLanguage(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return result;
                }
                case TRANSACTION_getLanguageList: {
                    data.enforceInterface(DESCRIPTOR);
                    languageInfoList = new ArrayList<LanguageInfo>();
                    ret = this.getLanguageList(languageInfoList);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    // Each LanguageInfo is written in list order after the status.
                    reply.writeTypedList(languageInfoList);
                    return result;
                }
                case TRANSACTION_getCurrentIME: {
                    data.enforceInterface(DESCRIPTOR);
                    imeInfo = new IMEInfo();
                    ret = this.getCurrentIME(imeInfo);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    reply.writeInt(1);
                    // IMEInfo follows its presence flag, as in the other single-object replies.
                    imeInfo.writeToParcel(reply, IMEInfo.PARCELABLE_WRITE_RETURN_VALUE);
                    return result;
                }
                case TRANSACTION_setCurrentIME: {
                    data.enforceInterface(DESCRIPTOR);
                    // packageName is read first, then id.
                    ret = this.setCurrentIME(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return result;
                }
                case TRANSACTION_getInstalledIMEList: {
                    data.enforceInterface(DESCRIPTOR);
                    imeInfoList = new ArrayList<>();
                    ret = this.getInstalledIMEList(imeInfoList);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    reply.writeTypedList(imeInfoList);
                    return result;
                }
                case TRANSACTION_setAutomaticTimeEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    ret = this.setAutomaticTimeEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return result;
                }
                case TRANSACTION_setCustomBootAnimation: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only the path string is read from the request.
                    ret = this.setCustomBootAnimation(data.readString());
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return result;
                }
                case TRANSACTION_resetBootAnimation: {
                    data.enforceInterface(DESCRIPTOR);
                    // There are no arguments to read after the token check.
                    ret = this.resetBootAnimation();
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return result;
                }
                case TRANSACTION_clearScreenLock: {
                    data.enforceInterface(DESCRIPTOR);
                    ret = this.clearScreenLock();
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return result;
                }
                case TRANSACTION_setLockScreenDisabled: {
                    data.enforceInterface(DESCRIPTOR);
                    ret = this.setLockScreenDisabled(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return result;
                }
                case TRANSACTION_setPinLockScreenPassword: {
                    data.enforceInterface(DESCRIPTOR);
                    // The password string goes to the implementation exactly as received.
                    ret = this.setPinLockScreenPassword(data.readString());
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return result;
                }
                case TRANSACTION_getCurrentLockTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    intValue = new IntValue();
                    ret = this.getCurrentLockTimeout(intValue);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    reply.writeInt(1);
                    intValue.writeToParcel(reply, StringValue.PARCELABLE_WRITE_RETURN_VALUE);
                    return result;
                }
                case TRANSACTION_setLockTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    // The timeout int is passed on unchanged.
                    ret = this.setLockTimeout(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return result;
                }
                case TRANSACTION_getLockTimeoutList: {
                    data.enforceInterface(DESCRIPTOR);
                    valueList = new ArrayList<>();
                    ret = this.getLockTimeoutList(valueList);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    // The lock timeout entries follow the status, in the same layout as the screen
                    // timeout list.
                    reply.writeTypedList(valueList);
                    return result;
                }
                case TRANSACTION_setUSBDebugEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    ret = this.setUSBDebugEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return result;
                }
                case TRANSACTION_isUSBDebugEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    booleanValue = new BooleanValue();
                    ret = this.isUSBDebugEnabled(booleanValue);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    reply.writeInt(1);
                    // BooleanValue is written after its presence flag, as with the other
                    // single-object outputs.
                    booleanValue.writeToParcel(reply, StringValue.PARCELABLE_WRITE_RETURN_VALUE);
                    return result;
                }
                case TRANSACTION_setSystemTime: {
                    data.enforceInterface(DESCRIPTOR);
                    // readLong pairs with the proxy's writeLong and keeps all 64 bits of the time.
                    ret = this.setSystemTime(data.readLong());
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return result;
                }
                // Answers the platform's descriptor query by writing DESCRIPTOR, with no token
                // check because this query carries none.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return result;
                // Codes not listed here go to Binder's own handling, which returns false for any
                // code it does not know.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation used when the service lives in another process. Each method
         * packs its arguments into a Parcel, makes a blocking transact call on mRemote and unpacks
         * the reply.
         */
        private static class Proxy implements USetting {
            /**
             * The remote binder that every call is sent through; it is set once in the
             * constructor.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public int getAvailableTimeZones(List<TimeZone> out) throws RemoteException {
                // Parcels come from the platform pool and are returned in finally, even when
                // transact or readException throws; neither may be used after recycle.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    // Writes the token that enforceInterface checks on the service side.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a two-way call, so the thread waits until the service has
                    // written the reply.
                    this.mRemote.transact(TRANSACTION_getAvailableTimeZones, data, reply, 0);
                    // Rethrows an exception that the service side wrote in place of
                    // writeNoException, before any result is read.
                    reply.readException();
                    result = reply.readInt();
                    // readTypedList builds each entry with TimeZone.CREATOR and makes the caller's
                    // list match the sent one in size, replacing and trimming existing elements.
                    reply.readTypedList(out, TimeZone.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getTimeZone(TimeZone out) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getTimeZone, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    // Reads the presence flag. When it is 0, out is left as the caller passed it
                    // and only the status is returned.
                    if (reply.readInt() != 0) {
                        out.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setTimeZone(String id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null id is written as a null string and arrives as null.
                    data.writeString(id);
                    this.mRemote.transact(TRANSACTION_setTimeZone, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setAutoTimeZoneEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // true becomes 1 and false becomes 0.
                    data.writeInt((enabled) ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setAutoTimeZoneEnabled, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setSelfExamTime(int hour, int minute, int second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The order hour, minute, second must match the three readInt calls in the
                    // stub.
                    data.writeInt(hour);
                    data.writeInt(minute);
                    data.writeInt(second);
                    this.mRemote.transact(TRANSACTION_setSelfExamTime, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getSelfExamTime(StringValue out) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getSelfExamTime, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    // Same presence-flag check as getTimeZone, here filling a StringValue.
                    if (reply.readInt() != 0) {
                        out.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setScreenTimeout(int timeout) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(timeout);
                    this.mRemote.transact(TRANSACTION_setScreenTimeout, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getScreenTimeout(IntValue out) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getScreenTimeout, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    // Fills out's IntValue only when the flag is nonzero.
                    if (reply.readInt() != 0) {
                        out.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getAvailableScreenTimeouts(List<IntValue> out) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getAvailableScreenTimeouts, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    // IntValue.CREATOR rebuilds each entry of the list.
                    reply.readTypedList(out, IntValue.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setSystemLanguage(String language, String country) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // language is written before country.
                    data.writeString(language);
                    data.writeString(country);
                    this.mRemote.transact(TRANSACTION_setSystemLanguage, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getLanguageList(List<LanguageInfo> out) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getLanguageList, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    // LanguageInfo.CREATOR creates each entry of the list.
                    reply.readTypedList(out, LanguageInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCurrentIME(IMEInfo out) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getCurrentIME, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    // The IMEInfo is filled only when the presence flag is nonzero.
                    if (reply.readInt() != 0) {
                        out.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setCurrentIME(String packageName, String id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // packageName is written before id.
                    data.writeString(packageName);
                    data.writeString(id);
                    this.mRemote.transact(TRANSACTION_setCurrentIME, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getInstalledIMEList(List<IMEInfo> out) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getInstalledIMEList, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    // IMEInfo.CREATOR builds each entry of the list.
                    reply.readTypedList(out, IMEInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setAutomaticTimeEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt((enabled) ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setAutomaticTimeEnabled, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setCustomBootAnimation(String zipPath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the path string is written after the token.
                    data.writeString(zipPath);
                    this.mRemote.transact(TRANSACTION_setCustomBootAnimation, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int resetBootAnimation() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The request holds nothing but the token.
                    this.mRemote.transact(TRANSACTION_resetBootAnimation, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int clearScreenLock() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_clearScreenLock, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setLockScreenDisabled(boolean disabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt((disabled) ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setLockScreenDisabled, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setPinLockScreenPassword(String password) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The password string is written after the token.
                    data.writeString(password);
                    this.mRemote.transact(TRANSACTION_setPinLockScreenPassword, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCurrentLockTimeout(IntValue out) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getCurrentLockTimeout, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    // Fills out's IntValue only when the presence flag is nonzero.
                    if (reply.readInt() != 0) {
                        out.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setLockTimeout(int timeout) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(timeout);
                    this.mRemote.transact(TRANSACTION_setLockTimeout, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getLockTimeoutList(List<IntValue> out) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getLockTimeoutList, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    // IntValue.CREATOR rebuilds each lock timeout entry.
                    reply.readTypedList(out, IntValue.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setUSBDebugEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt((enabled) ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setUSBDebugEnabled, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int isUSBDebugEnabled(BooleanValue out) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_isUSBDebugEnabled, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                    // The BooleanValue is filled only when the presence flag is nonzero.
                    if (reply.readInt() != 0) {
                        out.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setSystemTime(long time) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeLong keeps all 64 bits, and the stub reads the value back with
                    // readLong.
                    data.writeLong(time);
                    this.mRemote.transact(TRANSACTION_setSystemTime, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the remote binder, not this Proxy, so the result can be passed to
             * asInterface again.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the same DESCRIPTOR that the stub checks.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
