package com.brirara.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A boolean the device service fills in for an [out] parameter.
 */
public class BooleanValue implements Parcelable {
    private boolean data;

    public BooleanValue() {
    }

    public BooleanValue(boolean data) {
        this.data = data;
    }

    protected BooleanValue(Parcel in) {
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public void readFromParcel(Parcel in) {
        // Any nonzero int reads as true.
        data = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(data ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds the type through this public static CREATOR field. An AIDL out parameter is
     * filled through readFromParcel on the caller's object.
     */
    public static final Creator<BooleanValue> CREATOR = new Creator<BooleanValue>() {
        @Override
        public BooleanValue createFromParcel(Parcel in) {
            return new BooleanValue(in);
        }

        @Override
        public BooleanValue[] newArray(int size) {
            return new BooleanValue[size];
        }
    };

    public boolean getData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
