package com.brirara.apiservice.aidl.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Terminal unique serial number (TUSN) block returned by UDeviceManager.getTUSN; no caller reads it.
 */
public class TusnData implements Parcelable {
    public TusnData() {
    }

    protected TusnData(Parcel in) {
        // Nothing is read, just as writeToParcel writes nothing. A field added later must go into
        // both methods, in the same order.
        readFromParcel(in);
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public void readFromParcel(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TusnData> CREATOR = new Creator<TusnData>() {
        @Override
        public TusnData createFromParcel(Parcel in) {
            return new TusnData(in);
        }

        @Override
        public TusnData[] newArray(int size) {
            return new TusnData[size];
        }
    };
}
