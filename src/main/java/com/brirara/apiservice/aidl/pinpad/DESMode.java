/*
 * Holds two bytes describing a DES operation and ships them through a Parcel as mode then subMode,
 * restored in the same order on the receiving side.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DES operation of the PIN pad: algorithm mode and operation flag.
 */
public class DESMode implements Parcelable {
    private byte mode;
    private byte subMode;

    public DESMode() {
    }

    /**
     * No range check: any byte pair is stored and sent as given, so validity is left to whatever
     * interprets mode and subMode.
     */
    public DESMode(byte mode, byte subMode) {
        this.mode = mode;
        this.subMode = subMode;
    }

    protected DESMode(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public void readFromParcel(Parcel in) {
        // Two bytes read in write order; swapping these lines would exchange mode and subMode
        // without any error.
        mode = in.readByte();
        subMode = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(mode);
        dest.writeByte(subMode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DESMode> CREATOR = new Creator<DESMode>() {
        @Override
        public DESMode createFromParcel(Parcel in) {
            return new DESMode(in);
        }

        @Override
        public DESMode[] newArray(int size) {
            return new DESMode[size];
        }
    };

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public byte getSubMode() {
        return subMode;
    }

    public void setSubMode(byte subMode) {
        this.subMode = subMode;
    }
}
