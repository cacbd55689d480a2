/*
 * A Parcelable key record: a byte array plus three int settings, with int constants for the
 * chaining and crypt fields. Its Parcel layout is key, chainingMode, cryptMode, keyVersion.
 * UMifareKeyManager returns instances through this layout and rebuilds them with CREATOR.
 */
package com.brirara.apiservice.aidl.mifare;

import android.os.Parcel;
import android.os.Parcelable;

public class MifareKey implements Parcelable {

    /**
     * Plain int constants. The setters accept any int, and nothing in this class ties chainingMode
     * or cryptMode to these values.
     */
    public static final int CHAINING_CBC_MODE = 0;
    public static final int CHAINING_DESFIRE_CBCMODE = 1;

    public static final int CRYPT_MODE_DESFIRE_DES = 0;
    public static final int CRYPT_MODE_DESFIRE_3DES = 1;
    public static final int CRYPT_MODE_DESFIRE_3K3DES = 2;
    public static final int CRYPT_MODE_DESFIRE_AES = 3;

    private byte[] key;
    private int chainingMode;
    private int cryptMode;
    private int keyVersion;

    public MifareKey() {
    }

    /**
     * Reads in the order writeToParcel writes; a null key that was written comes back null.
     */
    protected MifareKey(Parcel in) {
        key = in.createByteArray();
        chainingMode = in.readInt();
        cryptMode = in.readInt();
        keyVersion = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(key);
        dest.writeInt(chainingMode);
        dest.writeInt(cryptMode);
        dest.writeInt(keyVersion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * UMifareKeyManager's Proxy calls createFromParcel on this directly, because the Stub writes
     * the fields without a class name.
     */
    public static final Creator<MifareKey> CREATOR = new Creator<MifareKey>() {
        @Override
        public MifareKey createFromParcel(Parcel in) {
            return new MifareKey(in);
        }

        @Override
        public MifareKey[] newArray(int size) {
            return new MifareKey[size];
        }
    };

    /**
     * Returns the stored array itself rather than a copy, so writes to it change this key.
     */
    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public int getChainingMode() {
        return chainingMode;
    }

    public void setChainingMode(int chainingMode) {
        this.chainingMode = chainingMode;
    }

    public int getCryptMode() {
        return cryptMode;
    }

    public void setCryptMode(int cryptMode) {
        this.cryptMode = cryptMode;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }
}
