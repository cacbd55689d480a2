/*
 * Carries one CA public key across a binder call as a Parcelable: seven fields go out through
 * writeToParcel and come back in the same order through readFromParcel, which the Parcel
 * constructor behind CREATOR runs. The accessors read and replace fields with no checks or copies,
 * so an array passed to a setter or taken from a getter is the very array this object holds and
 * later sends.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Certification authority public key loaded into the EMV kernel (index, RID, modulus, exponent, expiry, hash).
 */
public class CAPublicKey implements Parcelable {
    /**
     * Written as a single signed byte, so an index of 0x92 is stored and read back through
     * getIndex as -110.
     */
    private byte index;
    private byte[] rid;
    private byte[] mod;
    private byte[] exp;
    private byte[] expDate;
    private byte[] hash;
    private byte hashFlag;

    public CAPublicKey() {
    }

    protected CAPublicKey(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public void readFromParcel(Parcel in) {
        // The Parcel carries no field names, so every read must match the type and position of the
        // write at the same step; swapping the mod and exp lines would silently load the exponent
        // as the modulus.
        index = in.readByte();
        rid = in.createByteArray();
        mod = in.createByteArray();
        exp = in.createByteArray();
        expDate = in.createByteArray();
        hash = in.createByteArray();
        hashFlag = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(index);
        dest.writeByteArray(rid);
        dest.writeByteArray(mod);
        dest.writeByteArray(exp);
        dest.writeByteArray(expDate);
        dest.writeByteArray(hash);
        dest.writeByte(hashFlag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CAPublicKey> CREATOR = new Creator<CAPublicKey>() {
        @Override
        public CAPublicKey createFromParcel(Parcel in) {
            return new CAPublicKey(in);
        }

        @Override
        public CAPublicKey[] newArray(int size) {
            return new CAPublicKey[size];
        }
    };

    public byte getIndex() {
        return index;
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    public byte[] getRid() {
        return rid;
    }

    public void setRid(byte[] rid) {
        this.rid = rid;
    }

    public byte[] getMod() {
        return mod;
    }

    public void setMod(byte[] mod) {
        this.mod = mod;
    }

    public byte[] getExp() {
        return exp;
    }

    public void setExp(byte[] exp) {
        this.exp = exp;
    }

    public byte[] getExpDate() {
        return expDate;
    }

    public void setExpDate(byte[] expDate) {
        this.expDate = expDate;
    }

    public byte[] getHash() {
        return hash;
    }

    public void setHash(byte[] hash) {
        this.hash = hash;
    }

    public byte getHashFlag() {
        return hashFlag;
    }

    public void setHashFlag(byte hashFlag) {
        this.hashFlag = hashFlag;
    }
}
