package com.brirara.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An int the device service fills in for an [out] parameter.
 */
public class IntValue implements Parcelable {
    private int data;

    public IntValue() {
    }

    public IntValue(int data) {
        this.data = data;
    }

    protected IntValue(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public void readFromParcel(Parcel in) {
        // readFromParcel stays public because AIDL fills an out parameter through it on the
        // caller's object.
        data = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds the type through this public static field named CREATOR.
     */
    public static final Creator<IntValue> CREATOR = new Creator<IntValue>() {
        @Override
        public IntValue createFromParcel(Parcel in) {
            return new IntValue(in);
        }

        @Override
        public IntValue[] newArray(int size) {
            return new IntValue[size];
        }
    };

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
