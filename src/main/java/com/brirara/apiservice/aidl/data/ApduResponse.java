package com.brirara.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of a card to one APDU: the data, the status word (SW1 SW2) and the reader's result code.
 */
public class ApduResponse implements Parcelable {
    private byte[] data;
    private byte SW1;
    private byte SW2;
    private int APDURet;

    public ApduResponse() {
    }

    public ApduResponse(byte[] data, byte SW1, byte SW2, int APDURet) {
        this.data = data;
        this.SW1 = SW1;
        this.SW2 = SW2;
        this.APDURet = APDURet;
    }

    protected ApduResponse(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public void readFromParcel(Parcel in) {
        // Fields go by position, not by name. Changing the order here or in writeToParcel alone
        // breaks the other side.
        data = in.createByteArray();
        SW1 = in.readByte();
        SW2 = in.readByte();
        APDURet = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null data array is written with length -1 and read back as null.
        dest.writeByteArray(data);
        dest.writeByte(SW1);
        dest.writeByte(SW2);
        dest.writeInt(APDURet);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcel finds the type through this public static field named CREATOR.
     */
    public static final Creator<ApduResponse> CREATOR = new Creator<ApduResponse>() {
        @Override
        public ApduResponse createFromParcel(Parcel in) {
            return new ApduResponse(in);
        }

        @Override
        public ApduResponse[] newArray(int size) {
            return new ApduResponse[size];
        }
    };

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte getSW1() {
        return SW1;
    }

    public void setSW1(byte SW1) {
        this.SW1 = SW1;
    }

    public byte getSW2() {
        return SW2;
    }

    public void setSW2(byte SW2) {
        this.SW2 = SW2;
    }

    public int getAPDURet() {
        return APDURet;
    }

    public void setAPDURet(int APDURet) {
        this.APDURet = APDURet;
    }
}
