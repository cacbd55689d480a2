/*
 * Carries the three bytes of a PIN verification reply between processes; the Parcel constructor
 * and readFromParcel both read them in the order writeToParcel writes them.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Card reply to an offline PIN verification: result code and status word.
 */
public class PinVerifyResult implements Parcelable {
    private byte APDURet;
    private byte SW1;
    private byte SW2;

    public PinVerifyResult() {
    }

    protected PinVerifyResult(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public void readFromParcel(Parcel in) {
        // Order is APDURet, SW1, SW2 here and in writeToParcel. Each is a signed Java byte, so
        // 0x90 comes back as -112; mask with 0xFF to get the unsigned value.
        APDURet = in.readByte();
        SW1 = in.readByte();
        SW2 = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(APDURet);
        dest.writeByte(SW1);
        dest.writeByte(SW2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PinVerifyResult> CREATOR = new Creator<PinVerifyResult>() {
        @Override
        public PinVerifyResult createFromParcel(Parcel in) {
            return new PinVerifyResult(in);
        }

        @Override
        public PinVerifyResult[] newArray(int size) {
            return new PinVerifyResult[size];
        }
    };

    public byte getAPDURet() {
        return APDURet;
    }

    public void setAPDURet(byte APDURet) {
        this.APDURet = APDURet;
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
}
