/*
 * Sends one revoked-certificate entry through a Parcel as a byte followed by two byte arrays, and
 * rebuilds it by reading the same three values in the same order.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Revoked issuer certificate: CA key index, RID and certificate serial number.
 */
public class RecoverCert implements Parcelable {
    /**
     * A single signed byte on the wire, so an index of 0xF8 is stored and returned as -8.
     */
    private byte index;
    private byte[] RID;
    private byte[] SN;

    public RecoverCert() {
    }

    protected RecoverCert(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public void readFromParcel(Parcel in) {
        index = in.readByte();
        // RID and SN are separate length-prefixed arrays, so their lengths need not match; an
        // entry sent with a null SN is read back with SN null.
        RID = in.createByteArray();
        SN = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(index);
        dest.writeByteArray(RID);
        dest.writeByteArray(SN);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecoverCert> CREATOR = new Creator<RecoverCert>() {
        @Override
        public RecoverCert createFromParcel(Parcel in) {
            return new RecoverCert(in);
        }

        @Override
        public RecoverCert[] newArray(int size) {
            return new RecoverCert[size];
        }
    };

    public byte getIndex() {
        return index;
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    public byte[] getRID() {
        return RID;
    }

    public void setRID(byte[] RID) {
        this.RID = RID;
    }

    public byte[] getSN() {
        return SN;
    }

    public void setSN(byte[] SN) {
        this.SN = SN;
    }
}
