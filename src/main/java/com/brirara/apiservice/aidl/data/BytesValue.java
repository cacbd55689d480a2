package com.brirara.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A byte array the device service fills in for an [out] parameter.
 */
public class BytesValue implements Parcelable {
    private byte[] data;

    public BytesValue() {
    }

    public BytesValue(byte[] data) {
        this.data = data;
    }

    protected BytesValue(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public void readFromParcel(Parcel in) {
        // A null array written by writeByteArray comes back null, and an empty array stays empty.
        data = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds the type through this public static CREATOR field. An AIDL out parameter is
     * filled through readFromParcel on the caller's object.
     */
    public static final Creator<BytesValue> CREATOR = new Creator<BytesValue>() {
        @Override
        public BytesValue createFromParcel(Parcel in) {
            return new BytesValue(in);
        }

        @Override
        public BytesValue[] newArray(int size) {
            return new BytesValue[size];
        }
    };

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
