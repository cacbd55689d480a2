/*
 * Holds one offline-PIN public key as raw fields and moves it between processes as a Parcelable.
 * CREATOR rebuilds an instance through the Parcel constructor, which delegates to readFromParcel,
 * so both paths share one read order.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Public key the PIN pad enciphers an offline PIN with.
 */
public class PinPublicKey implements Parcelable {
    private byte index;
    private byte[] rid;
    private byte[] mod;
    private byte[] exp;
    private byte[] expiredDate;
    private byte[] hash;
    private byte hasHash;

    public PinPublicKey() {
    }

    protected PinPublicKey(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public void readFromParcel(Parcel in) {
        // Order must mirror writeToParcel exactly: one byte, five byte arrays, one byte. Swapping
        // two arrays would not raise an error; the values would just land in the wrong fields.
        index = in.readByte();
        // createByteArray returns null when null was written, so unset arrays survive the round
        // trip as null.
        rid = in.createByteArray();
        mod = in.createByteArray();
        exp = in.createByteArray();
        expiredDate = in.createByteArray();
        hash = in.createByteArray();
        // hasHash is stored apart from hash, and no code here derives one from the other.
        hasHash = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(index);
        dest.writeByteArray(rid);
        dest.writeByteArray(mod);
        dest.writeByteArray(exp);
        dest.writeByteArray(expiredDate);
        dest.writeByteArray(hash);
        dest.writeByte(hasHash);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel framework looks up this field by name to unmarshal the class, so it must stay
     * public static final.
     */
    public static final Creator<PinPublicKey> CREATOR = new Creator<PinPublicKey>() {
        @Override
        public PinPublicKey createFromParcel(Parcel in) {
            return new PinPublicKey(in);
        }

        @Override
        public PinPublicKey[] newArray(int size) {
            return new PinPublicKey[size];
        }
    };

    public byte getIndex() {
        return index;
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    /**
     * Getters and setters pass array references through without copying, so writing into a
     * returned array changes this key.
     */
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

    public byte[] getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(byte[] expiredDate) {
        this.expiredDate = expiredDate;
    }

    public byte[] getHash() {
        return hash;
    }

    public void setHash(byte[] hash) {
        this.hash = hash;
    }

    public byte getHasHash() {
        return hasHash;
    }

    public void setHasHash(byte hasHash) {
        this.hasHash = hasHash;
    }
}
