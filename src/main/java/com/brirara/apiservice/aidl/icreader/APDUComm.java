/*
 * Carries the seven single-byte fields of an APDU command across Binder as a Parcelable. The
 * Parcel constructor, readFromParcel and writeToParcel all move the same bytes in the same order,
 * CLA through LeFlag, and CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.brirara.apiservice.aidl.icreader;

import android.os.Parcel;
import android.os.Parcelable;

public class APDUComm implements Parcelable {

    public byte CLA;
    public byte INS;
    public byte P1;
    public byte P2;
    public byte Lc;
    public byte Le;
    public byte LeFlag;

    public APDUComm() {
    }

    protected APDUComm(Parcel in) {
        CLA = in.readByte();
        INS = in.readByte();
        P1 = in.readByte();
        P2 = in.readByte();
        Lc = in.readByte();
        Le = in.readByte();
        LeFlag = in.readByte();
    }

    /**
     * Overwrites every field of an existing instance; it must read in the exact order
     * writeToParcel writes, or each byte lands in the wrong field.
     */
    public void readFromParcel(Parcel in) {
        CLA = in.readByte();
        INS = in.readByte();
        P1 = in.readByte();
        P2 = in.readByte();
        Lc = in.readByte();
        Le = in.readByte();
        LeFlag = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(CLA);
        dest.writeByte(INS);
        dest.writeByte(P1);
        dest.writeByte(P2);
        dest.writeByte(Lc);
        dest.writeByte(Le);
        dest.writeByte(LeFlag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<APDUComm> CREATOR = new Creator<APDUComm>() {
        @Override
        public APDUComm createFromParcel(Parcel in) {
            return new APDUComm(in);
        }

        @Override
        public APDUComm[] newArray(int size) {
            return new APDUComm[size];
        }
    };
}
