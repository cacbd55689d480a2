package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outcome of an offline PIN verification handed back to the EMV kernel: the result code and the
 * card's status word.
 */
public class OfflinePinVerifyResult implements Parcelable {
    private int result;
    private byte SW1;
    private byte SW2;

    public OfflinePinVerifyResult() {
    }

    protected OfflinePinVerifyResult(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public void readFromParcel(Parcel in) {
        // The int result comes first, then SW1 and SW2, matching writeToParcel.
        result = in.readInt();
        SW1 = in.readByte();
        SW2 = in.readByte();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeByte(SW1);
        dest.writeByte(SW2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds the type through this public static field named CREATOR.
     */
    public static final Creator<OfflinePinVerifyResult> CREATOR = new Creator<OfflinePinVerifyResult>() {
        @Override
        public OfflinePinVerifyResult createFromParcel(Parcel in) {
            return new OfflinePinVerifyResult(in);
        }

        @Override
        public OfflinePinVerifyResult[] newArray(int size) {
            return new OfflinePinVerifyResult[size];
        }
    };

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public byte getSW1() {
        return SW1;
    }

    public byte getSW2() {
        return SW2;
    }

    /** The status word, SW1 then SW2. */
    public void setSW(byte sw1, byte sw2) {
        // Both halves are set in one call, so a caller cannot set SW1 or SW2 alone.
        this.SW1 = sw1;
        this.SW2 = sw2;
    }
}
